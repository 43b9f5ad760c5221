/*
 * A GLSurfaceView that asks for an OpenGL ES 2.0 context, chooses its framebuffer configuration
 * through ConfigChooser, and hands drawing to a MiriLorRenderer that redraws continuously.
 */
package com.mirilor.daydreaming;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.mirilor.renderer.MiriLorRenderer;

public class DreamGlSurfaceView extends GLSurfaceView {

    private MiriLorRenderer mRenderer;

    DreamGlSurfaceView(Context c) {
        super(c);

        // Both this and the config chooser must be set before setRenderer, which GLSurfaceView
        // requires.
        setEGLContextClientVersion(2);

       setEGLConfigChooser(new ConfigChooser(5, 6, 5,
                0, 16, 0, false));

        mRenderer = new MiriLorRenderer(c);
        setRenderer(mRenderer);
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }
}

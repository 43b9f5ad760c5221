/*
 * Serves GLSurfaceView's EGL config selection from sizes fixed at construction. chooseConfig turns
 * them into an attribute list, asks eglChooseConfig once for the match count and again for the
 * configs, then checks each returned config itself through value, since EGL may return configs
 * larger than asked for. When no candidate passes, EGL's first choice is used.
 */
package com.mirilor.daydreaming;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an ES 2.0 EGL config with exactly the given colour sizes and at least the given depth
 * and stencil sizes; sample buffers are asked for only when multisampling is on.
 */
public class ConfigChooser implements GLSurfaceView.EGLConfigChooser {

    // EGL14.EGL_OPENGL_ES2_BIT, which EGL10 lacks.
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final int mRedSize, mGreenSize, mBlueSize, mAlphaSize, mDepthSize, mStencilSize;
    private final boolean mMultisampling;

    public ConfigChooser(int r, int g, int b, int a, int depth, int stencil, boolean multisampling) {
        mRedSize = r;
        mGreenSize = g;
        mBlueSize = b;
        mAlphaSize = a;
        mDepthSize = depth;
        mStencilSize = stencil;
        mMultisampling = multisampling;
    }

    @Override
    public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // Key/value pairs ending at EGL_NONE; index 14 holds the EGL_SAMPLE_BUFFERS key of the
        // eighth pair, which with the next pair asks for one buffer of 4 samples.
        int[] spec = {
                EGL10.EGL_RED_SIZE, mRedSize,
                EGL10.EGL_GREEN_SIZE, mGreenSize,
                EGL10.EGL_BLUE_SIZE, mBlueSize,
                EGL10.EGL_ALPHA_SIZE, mAlphaSize,
                EGL10.EGL_DEPTH_SIZE, mDepthSize,
                EGL10.EGL_STENCIL_SIZE, mStencilSize,
                EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT,
                EGL10.EGL_SAMPLE_BUFFERS, 1,
                EGL10.EGL_SAMPLES, 4,
                EGL10.EGL_NONE };
        if (!mMultisampling) {
            // Ends the list before the sample buffer request.
            spec[14] = EGL10.EGL_NONE;
        }

        // The first call passes no array and only fills count, which then sizes the array for the
        // second call.
        int[] count = new int[1];
        egl.eglChooseConfig(display, spec, null, 0, count);
        if (count[0] <= 0) {
            throw new IllegalArgumentException("No EGL config matches the requested sizes");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        egl.eglChooseConfig(display, spec, configs, configs.length, count);

        // Colour sizes must match exactly while depth and stencil need only reach the request:
        // asking for 5,6,5,0 with 16 depth bits skips an 8,8,8,8 config but takes a 5,6,5,0 one
        // with 24 depth bits.
        for (EGLConfig config : configs) {
            if (value(egl, display, config, EGL10.EGL_RED_SIZE) == mRedSize
                    && value(egl, display, config, EGL10.EGL_GREEN_SIZE) == mGreenSize
                    && value(egl, display, config, EGL10.EGL_BLUE_SIZE) == mBlueSize
                    && value(egl, display, config, EGL10.EGL_ALPHA_SIZE) == mAlphaSize
                    && value(egl, display, config, EGL10.EGL_DEPTH_SIZE) >= mDepthSize
                    && value(egl, display, config, EGL10.EGL_STENCIL_SIZE) >= mStencilSize) {
                return config;
            }
        }
        // None has exactly those colour sizes: EGL's own best match comes first.
        return configs[0];
    }

    /**
     * Gives 0 when the query fails, so a failed depth or stencil read passes only a request of 0.
     */
    private static int value(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
    }
}

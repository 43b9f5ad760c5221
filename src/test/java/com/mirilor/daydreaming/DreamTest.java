/*
 * Checks the daydream and ConfigChooser under Robolectric. The dream test builds the dream
 * service, hands it a window borrowed from a set-up activity, attaches it and drives the start and
 * stop of dreaming, with a GLSurfaceView shadow that records pause and resume and with the
 * renderer's GL callbacks called by hand. The chooser test feeds ConfigChooser a fake EGL and
 * checks the config picked and whether sample buffers were requested.
 */
package com.mirilor.daydreaming;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;
import android.view.Window;

import com.mirilor.renderer.MiriLorRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLSurfaceView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DreamTest.PauseRecordingGLSurfaceView.class)
public class DreamTest {

    /** Robolectric's GLSurfaceView ignores pause and resume; this one remembers the last call. */
    @Implements(GLSurfaceView.class)
    public static class PauseRecordingGLSurfaceView extends ShadowGLSurfaceView {
        /**
         * Static so the test can read it without reaching the shadow instance; it holds the last
         * of onPause or onResume over every GLSurfaceView.
         */
        static boolean paused;

        @Implementation
        protected void onPause() {
            paused = true;
        }

        @Implementation
        protected void onResume() {
            paused = false;
        }
    }

    @Test
    public void dreamShowsTheSceneDimmedAndPausesWhenItStops() {
        dream dream = Robolectric.buildService(dream.class).create().get();
        Window window = Robolectric.buildActivity(Activity.class).setup().get().getWindow();
        // Called by reflection so the dream has the activity's window before it is attached; the
        // content-view check below looks in that window.
        ReflectionHelpers.callInstanceMethod(dream, "onWindowCreated", ClassParameter.from(Window.class, window));

        dream.onAttachedToWindow();
        assertTrue(dream.view instanceof DreamGlSurfaceView);
        // The view must be the first child of the window's content frame, showing the dream made
        // it its content.
        assertSame(dream.view, ((ViewGroup) window.findViewById(android.R.id.content)).getChildAt(0));
        // Read from the view's private field so its GL callbacks can be driven directly.
        MiriLorRenderer renderer = ReflectionHelpers.getField(dream.view, "mRenderer");

        // Set to true first so the next assertion proves onDreamingStarted resumed the view rather
        // than finding it already unpaused.
        PauseRecordingGLSurfaceView.paused = true;
        dream.onDreamingStarted();
        // False means the dream asked for a dimmed screen.
        assertFalse(dream.isScreenBright());
        assertFalse(PauseRecordingGLSurfaceView.paused);

        // vertices is static; clearing it keeps a mesh left by another test from counting here.
        MiriLorRenderer.vertices = null;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 480, 800);
        renderer.onDrawFrame(null);
        // Under a dream the renderer has no wallpaper engine, yet the frame still loads all three
        // objects.
        assertNull(renderer.getEngine());
        assertEquals(3, MiriLorRenderer.objectAdresses.length);

        dream.onDreamingStopped();
        assertTrue(PauseRecordingGLSurfaceView.paused);
    }

    @Test
    public void configChooserPicksTheRequestedSizes() {
        // The fake returns its 8888 config before its 565 one for any request, so which is picked
        // rests on the chooser's own checks.
        FakeEgl egl = new FakeEgl();

        // For 5,6,5,0 the 8888 config fails the exact red check and the 565 one passes with 24
        // depth bits against 16; without multisampling the list stops before EGL_SAMPLE_BUFFERS.
        assertSame(egl.rgb565, new ConfigChooser(5, 6, 5, 0, 16, 0, false).chooseConfig(egl, null));
        assertFalse(requestsSampleBuffers(egl.requested));

        assertSame(egl.argb8888, new ConfigChooser(8, 8, 8, 8, 16, 0, true).chooseConfig(egl, null));
        assertTrue(requestsSampleBuffers(egl.requested));
    }

    /**
     * Walks the list two entries at a time, key then value, up to EGL_NONE, and reports whether
     * one sample buffer was asked for.
     */
    private static boolean requestsSampleBuffers(int[] spec) {
        for (int i = 0; spec[i] != EGL10.EGL_NONE; i += 2) {
            if (spec[i] == EGL10.EGL_SAMPLE_BUFFERS) {
                return spec[i + 1] == 1;
            }
        }
        return false;
    }

    /** An EGL that offers an ARGB 8888 config, then an RGB 565 one, both with 24 depth bits. */
    private static class FakeEgl implements EGL10 {
        final EGLConfig argb8888 = new EGLConfig() { };
        final EGLConfig rgb565 = new EGLConfig() { };
        int[] requested;

        /**
         * Reports two matches on every call and fills the array only when one is given, fitting
         * the chooser's count-then-fetch calls; it keeps the last list for the test.
         */
        public boolean eglChooseConfig(EGLDisplay display, int[] spec, EGLConfig[] configs, int size, int[] count) {
            requested = spec;
            if (configs != null) {
                configs[0] = argb8888;
                configs[1] = rgb565;
            }
            count[0] = 2;
            return true;
        }

        public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
            boolean is565 = config == rgb565;
            // Only colour and depth sizes are given; every other attribute, stencil included,
            // reads 0.
            value[0] = attribute == EGL_RED_SIZE || attribute == EGL_BLUE_SIZE ? (is565 ? 5 : 8)
                    : attribute == EGL_GREEN_SIZE ? (is565 ? 6 : 8)
                    : attribute == EGL_ALPHA_SIZE ? (is565 ? 0 : 8)
                    : attribute == EGL_DEPTH_SIZE ? 24 : 0;
            return true;
        }

        public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
        public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return null; }
        public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return null; }
        public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return null; }
        public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return null; }
        public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
        public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] n) { return false; }
        public EGLContext eglGetCurrentContext() { return null; }
        public EGLDisplay eglGetCurrentDisplay() { return null; }
        public EGLSurface eglGetCurrentSurface(int readdraw) { return null; }
        public EGLDisplay eglGetDisplay(Object nativeDisplay) { return null; }
        public int eglGetError() { return EGL_SUCCESS; }
        public boolean eglInitialize(EGLDisplay d, int[] version) { return false; }
        public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
        public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { return false; }
        public String eglQueryString(EGLDisplay d, int name) { return null; }
        public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { return false; }
        public boolean eglReleaseThread() { return false; }
        public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
        public boolean eglTerminate(EGLDisplay d) { return false; }
        public boolean eglWaitGL() { return false; }
        public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
    }
}

/*
 * Drives MiriLorWallpaper's engine and renderer under Robolectric with a GLES20 shadow that
 * records viewport and renderbuffer sizes. Each test gets a fresh service with an accelerometer
 * added before the engine is created, calls the renderer's GL callbacks by hand in the order the
 * GL thread would, and destroys the surface and engine afterwards. Preferences are changed by
 * writing the helectronsharedprefs file directly, and results are read from the renderer's static
 * fields, from private fields by reflection, or from the recorded sizes.
 */
package com.mirilor.livewallpaper.reflections.hd.classes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.opengl.GLES20;
import android.os.SystemClock;
import android.view.Surface;
import android.view.WindowManager;

import com.mirilor.commons.Commons;
import com.mirilor.renderer.MiriLorRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowGLES20;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MiriLorWallpaperTest.SizeRecordingGLES20.class)
public class MiriLorWallpaperTest {

    /** Robolectric's GLES20, which also remembers the viewports and the depth buffer size it was given. */
    @Implements(GLES20.class)
    public static class SizeRecordingGLES20 extends ShadowGLES20 {
        /**
         * Only width and height are kept, in call order; the resize test clears it before the
         * frame it measures.
         */
        static final List<List<Integer>> viewports = new ArrayList<List<Integer>>();
        static List<Integer> depthBuffer;

        @Implementation
        protected static void glViewport(int x, int y, int width, int height) {
            viewports.add(Arrays.asList(width, height));
        }

        @Implementation
        protected static void glRenderbufferStorage(int target, int format, int width, int height) {
            // Holds only the latest storage call, so after a frame it shows the last renderbuffer
            // sized.
            depthBuffer = Arrays.asList(width, height);
        }
    }

    private MiriLorWallpaper service;
    private SensorManager sensorManager;
    private MiriLorWallpaper.MiriLorEngine engine;
    private MiriLorRenderer renderer;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MiriLorWallpaper.class).create().get();
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        // Added before the engine exists, because the engine looks for the accelerometer once, in
        // onCreate.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        engine = (MiriLorWallpaper.MiriLorEngine) service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        renderer = engine.renderer;
    }

    @After
    public void tearDown() {
        engine.onSurfaceDestroyed(engine.getSurfaceHolder());
        engine.onDestroy();
    }

    /** Drives the renderer as the GL thread does once the surface exists. */
    private void startGl(int width, int height) {
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, width, height);
    }

    @Test
    public void engineDrawsTheMeshFromRawResources() {
        assertSame(engine, renderer.getEngine());
        // Clearing the static vertex buffer keeps one left by another test from passing the
        // capacity check.
        MiriLorRenderer.vertices = null;

        startGl(480, 800);
        renderer.onDrawFrame(null);

        assertEquals(3, MiriLorRenderer.objectAdresses.length);
        int floats = 0;
        // Objects lie end to end in one buffer: each entry's first value is its start and second
        // its float count, so an object of 300 floats starting at 0 puts the next at 300, and the
        // sum is the buffer's capacity.
        for (int[] address : MiriLorRenderer.objectAdresses) {
            assertEquals(floats, address[0]);
            floats += address[1];
        }
        assertEquals(floats, MiriLorRenderer.vertices.capacity());
        // Material arrays hold groups of three values; objects 1 and 2 are expected to have four
        // and one.
        assertEquals(4, MiriLorRenderer.objectsMaterials[1][1].length / 3);
        assertEquals(1, MiriLorRenderer.objectsMaterials[2][1].length / 3);
    }

    @Test
    public void reflectionQualityChangeResizesTheOffscreenTargets() {
        startGl(480, 800);
        service.getSharedPreferences("helectronsharedprefs", 0).edit().putString("reflectionsq", "2").commit();

        SizeRecordingGLES20.viewports.clear();
        renderer.onDrawFrame(null);
        // Quality 2 halves 480x800 to 240x400; the frame's first viewport and the depth
        // renderbuffer must both have that size.
        assertEquals(Arrays.asList(240, 400), SizeRecordingGLES20.viewports.get(0));
        assertEquals(SizeRecordingGLES20.viewports.get(0), SizeRecordingGLES20.depthBuffer);
    }

    /** Degrees that the last drawn object has turned about Y, read from its model matrix. */
    private static double spin() {
        // With OpenGL's column-major layout, a turn of θ about Y puts cos θ at index 0 and sin θ
        // at index 8.
        return Math.toDegrees(Math.atan2(Commons.MMatrix[8], Commons.MMatrix[0]));
    }

    @Test
    public void objectsTurnEveryMillisecondAfterDaysOfUptime() {
        startGl(480, 800);
        // Both offsets are static, so they are reset to keep values from another test out of these
        // frames.
        MiriLorRenderer.mEngineOffsetx = MiriLorRenderer.onOffsetsChangedx = 0f;
        // 2^28 ms, about three days: past it a float holds uptime only in steps of 32 ms.
        long start = 1L << 28;
        // The last object drawn is the sphere, turning 0.032 degrees a millisecond, or without
        // spheres the centre object, turning 0.012.
        for (boolean spheres : new boolean[] {true, false}) {
            service.getSharedPreferences("helectronsharedprefs", 0).edit().putBoolean("spheres", spheres).commit();
            SystemClock.setCurrentTimeMillis(start);
            renderer.onDrawFrame(null);
            double before = spin();
            SystemClock.setCurrentTimeMillis(start + 5);
            renderer.onDrawFrame(null);
            // Expected turns over 5 ms are 0.16 and 0.06 degrees, allowed to be off by one
            // millisecond's turn.
            assertEquals((spheres ? 0.032 : 0.012) * 5, Math.abs(spin() - before), spheres ? 0.032 : 0.012);
            // The next pass starts 64 ms later, still on a 32 ms step and clear of this pass's
            // times.
            start += 64;
        }
    }

    @Test
    public void offsetChangeIsEasedTowardOverTheNextFrames() {
        startGl(480, 800);
        MiriLorRenderer.mEngineOffsetx = 0f;

        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        renderer.onDrawFrame(null);
        // Each frame is expected to close a tenth of the gap to the new offset of 1: 0 + 0.1 × 1 =
        // 0.1, then 0.1 + 0.1 × 0.9 = 0.19.
        assertEquals(0.1f, MiriLorRenderer.mEngineOffsetx, 1e-6f);
        renderer.onDrawFrame(null);
        assertEquals(0.19f, MiriLorRenderer.mEngineOffsetx, 1e-6f);
    }

    @Test
    public void accelerometerEventReachesTheRenderer() {
        float[] values = {1.5f, -2f, 9.8f};
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(values).build());

        // The event values must arrive unchanged in the renderer's static SensorData.
        assertArrayEquals(values, MiriLorRenderer.SensorData, 0f);
    }

    @Test
    public void hidingStopsAndShowingRestartsTheFrameTimer() {
        engine.onVisibilityChanged(true);
        // mTimer is private, so it is read by reflection; it must exist while visible and be gone
        // when hidden.
        assertNotNull(ReflectionHelpers.getField(renderer, "mTimer"));
        engine.onVisibilityChanged(false);
        assertNull(ReflectionHelpers.getField(renderer, "mTimer"));
        engine.onVisibilityChanged(true);
        assertNotNull(ReflectionHelpers.getField(renderer, "mTimer"));
    }

    @Test
    public void displayRotationReachesTheRendererOnSurfaceChange() {
        shadowOf(((WindowManager) service.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay())
                .setRotation(Surface.ROTATION_90);

        // The engine reads the display rotation before the base onSurfaceChanged, so it is set
        // before the renderer's onSurfaceChanged below reads it.
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGB_565, 800, 480);
        assertEquals(Surface.ROTATION_90, engine.displayorientation);
        startGl(800, 480);
        assertEquals(Surface.ROTATION_90, renderer.mdisplayorientation);
    }

    @Test
    public void eachThemeFindsItsTwoTextures() throws Exception {
        Resources res = service.getResources();
        Set<String> shown = new HashSet<String>();
        for (int theme = 0; theme < 30; theme++) {
            service.getSharedPreferences("helectronsharedprefs", 0).edit().putInt("Theme", theme).commit();

            // currdrawables is expected to follow the Theme preference as soon as it is written,
            // without a frame.
            int[] textures = ReflectionHelpers.getField(renderer, "currdrawables");
            String sharp = res.getResourceEntryName(textures[0]);
            // An odd theme is the blurred variant: the sharp image, then its blurred one.
            assertEquals(theme % 2 == 1 ? sharp + "bl" : sharp, res.getResourceEntryName(textures[1]));
            shown.add(res.getResourceEntryName(textures[1]));
            for (int texture : textures) {
                InputStream in = res.openRawResource(texture);
                byte[] magic = new byte[4];
                assertEquals(4, in.read(magic));
                // Each texture must begin with the four-byte PKM header of an ETC1 file.
                assertEquals("PKM ", new String(magic, "US-ASCII"));
                in.close();
            }
        }
        // Thirty distinct second textures mean no two themes share one.
        assertEquals(30, shown.size());
    }
}

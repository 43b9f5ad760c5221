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
import android.view.Surface;
import android.view.WindowManager;

import com.mirilor.renderer.MiriLorRenderer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MiriLorWallpaperTest {

    private MiriLorWallpaper service;
    private SensorManager sensorManager;
    private MiriLorWallpaper.MiriLorEngine engine;
    private MiriLorRenderer renderer;

    @Before
    public void setUp() {
        service = Robolectric.buildService(MiriLorWallpaper.class).create().get();
        sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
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
        MiriLorRenderer.vertices = null;

        startGl(480, 800);
        renderer.onDrawFrame(null);

        assertEquals(3, MiriLorRenderer.objectAdresses.length);
        int floats = 0;
        for (int[] address : MiriLorRenderer.objectAdresses) {
            assertEquals(floats, address[0]);
            floats += address[1];
        }
        assertEquals(floats, MiriLorRenderer.vertices.capacity());
        assertEquals(4, MiriLorRenderer.objectsMaterials[1][1].length / 3);
        assertEquals(1, MiriLorRenderer.objectsMaterials[2][1].length / 3);
    }

    @Test
    public void offsetChangeIsEasedTowardOverTheNextFrames() {
        startGl(480, 800);
        MiriLorRenderer.mEngineOffsetx = 0f;

        engine.onOffsetsChanged(1f, 0f, 0.25f, 0f, 0, 0);
        renderer.onDrawFrame(null);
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

        assertArrayEquals(values, MiriLorRenderer.SensorData, 0f);
    }

    @Test
    public void hidingStopsAndShowingRestartsTheFrameTimer() {
        engine.onVisibilityChanged(true);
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

            int[] textures = ReflectionHelpers.getField(renderer, "currdrawables");
            String sharp = res.getResourceEntryName(textures[0]);
            // An odd theme is the blurred variant: the sharp image, then its blurred one.
            assertEquals(theme % 2 == 1 ? sharp + "bl" : sharp, res.getResourceEntryName(textures[1]));
            shown.add(res.getResourceEntryName(textures[1]));
            for (int texture : textures) {
                InputStream in = res.openRawResource(texture);
                byte[] magic = new byte[4];
                assertEquals(4, in.read(magic));
                assertEquals("PKM ", new String(magic, "US-ASCII"));
                in.close();
            }
        }
        assertEquals(30, shown.size());
    }
}

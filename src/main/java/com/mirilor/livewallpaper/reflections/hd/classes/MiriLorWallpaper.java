/*
 * Runs the wallpaper through GLWallpaperService: each MiriLorEngine sets up an ES 2.0 renderer on
 * creation, forwards the engine's offset, visibility, surface and touch callbacks to it, and
 * passes accelerometer readings on to the renderer class. Any sensor listener registered in
 * onCreate is removed in onDestroy.
 */
package com.mirilor.livewallpaper.reflections.hd.classes;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.mirilor.engine.GLWallpaperService;
import com.mirilor.renderer.MiriLorRenderer;

/**
 * The live wallpaper: each engine draws the scene with its own MiriLorRenderer.
 */
public class MiriLorWallpaper extends GLWallpaperService {

	@Override
	public Engine onCreateEngine() {
		return new MiriLorEngine();
	}

	class MiriLorEngine extends GLEngine implements SensorEventListener {

		MiriLorRenderer renderer;
		private SensorManager sensorManager;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			// GLSurfaceView accepts the client version only before setRenderer is called, so this
			// order must stay.
			setEGLContextClientVersion(2);
			renderer = new MiriLorRenderer(MiriLorWallpaper.this);
			renderer.setEngine(this);
			setRenderer(renderer);
			// The renderer's own timer requests each frame at the chosen frame rate.
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			MiriLorRenderer.setDensity(getResources().getDisplayMetrics().density);

			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			// Devices without an accelerometer get no listener, and the renderer then receives no
			// sensor data from this engine.
			if (accelerometer != null) {
				sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
			}
		}

		@Override
		public void onDestroy() {
			// Unregistering by listener alone removes this engine from every sensor, and is
			// harmless when none was registered.
			sensorManager.unregisterListener(this);
			super.onDestroy();
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
				float yOffsetStep, int xPixelOffset, int yPixelOffset) {
			renderer.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			// The base call resumes or pauses the GL view first; the renderer is told afterwards.
			super.onVisibilityChanged(visible);
			renderer.onVisibilityChanged(visible);
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			super.onSurfaceDestroyed(holder);
			renderer.onSurfaceDestroyed();
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			super.onTouchEvent(event);
			renderer.onTouchEvent(event);
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// Readings go through a static call on the renderer class, not through this engine's
			// renderer.
			MiriLorRenderer.setSensorData(event.values);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	}
}

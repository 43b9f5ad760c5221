package com.mirilor.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;
import android.view.WindowManager;

/**
 * A wallpaper service whose engines render through GL on their own surface.
 */
public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {

        /**
         * Rotation of the default display, set on each surface change before the renderer hears of
         * it.
         */
        public int displayorientation;

        private WallpaperGLSurfaceView mGLSurfaceView;

        /**
         * A GLSurfaceView that draws on the engine's surface: it hands out the engine's holder, so
         * the engine's surface created, changed and destroyed callbacks reach its GL thread.
         */
        class WallpaperGLSurfaceView extends GLSurfaceView {

            WallpaperGLSurfaceView(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return getSurfaceHolder();
            }

            // Ends the GL thread, as detaching from a window would.
            void onDestroy() {
                super.onDetachedFromWindow();
            }
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mGLSurfaceView = new WallpaperGLSurfaceView(GLWallpaperService.this);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                mGLSurfaceView.onResume();
            } else {
                mGLSurfaceView.onPause();
            }
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            displayorientation = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getRotation();
            super.onSurfaceChanged(holder, format, width, height);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mGLSurfaceView.onDestroy();
        }

        protected void setEGLContextClientVersion(int version) {
            mGLSurfaceView.setEGLContextClientVersion(version);
        }

        protected void setRenderer(GLSurfaceView.Renderer renderer) {
            mGLSurfaceView.setRenderer(renderer);
        }

        protected void setRenderMode(int renderMode) {
            mGLSurfaceView.setRenderMode(renderMode);
        }

        public void requestRender() {
            mGLSurfaceView.requestRender();
        }
    }
}

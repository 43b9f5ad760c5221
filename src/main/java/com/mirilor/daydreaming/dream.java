/*
 * A DreamService that shows a DreamGlSurfaceView: the view is built when the service attaches to
 * its window, and its GL thread resumes when dreaming starts and pauses when dreaming stops.
 */
package com.mirilor.daydreaming;

import android.annotation.TargetApi;
import android.opengl.GLSurfaceView;
import android.service.dreams.DreamService;

@TargetApi(17)
public class dream extends DreamService {
    
   GLSurfaceView view;

    public dream() {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    
       view = new DreamGlSurfaceView(this);
       setContentView(view);
    }
    
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }
    
    @Override
    public void onDreamingStarted() {
        super.onDreamingStarted();
         // The screen is dimmed for the whole time the dream runs.
         setScreenBright(false);
         // view is set in onAttachedToWindow, which DreamService calls before onDreamingStarted,
         // so it is not null here.
         view.onResume();
    }

    @Override
    public void onDreamingStopped() {
        super.onDreamingStopped();
        view.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}

/*
 * Runs the app's launcher screen, which has three controls: an image that opens a store page in
 * the browser, a button that starts the system live wallpaper flow, and a button that opens
 * WallpaperSettings. The platform API level is read once in onCreate into BUILD. That value then
 * picks both the instruction text and which wallpaper intent the set button sends, so the label
 * and the action always match.
 */
package com.mirilor.livewallpaper.reflections.hd;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilor.livewallpaper.reflections.hd.classes.WallpaperSettings;

public class Main extends Activity  {
	
	private ImageView apps;
	private Button set;
	private Button settings;
	String MyUrl = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
	private  int REQUEST_SET_LIVE_WALLPAPER ;  
	private int BUILD;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {    
    super.onCreate(savedInstanceState);
    
    // Stored before any listener is attached, since the label below and the set button handler
    // both branch on it.
    BUILD=android.os.Build.VERSION.SDK_INT; 
    
    // The window feature has to be requested before setContentView, because the framework refuses
    // feature requests once content has been added.
    requestWindowFeature(Window.FEATURE_LEFT_ICON);
    setContentView(R.layout.main);

    getWindow().setFeatureDrawableResource( Window.FEATURE_LEFT_ICON, R.drawable.icon3); 
 
    apps=(ImageView)findViewById(R.id.apps);
 
    apps.setOnClickListener(new View.OnClickListener() {
        
           @Override
           public void onClick(View arg0) {
              openWebURL(MyUrl);
              
           }
          });
    
    set=(Button)findViewById(R.id.set);
    
    set.setText(getResources().getString(R.string.button_set));
    
    TextView mainset=(TextView)findViewById(R.id.mainset);
    
    // On API 16 and above the label describes the direct preview flow; on older levels it
    // describes the chooser.
    if (BUILD>=16)mainset.setText(getResources().getString(R.string.main_setjelly));
    else mainset.setText(getResources().getString(R.string.main_set));
    
    set.setOnClickListener(new View.OnClickListener() {
        
        @Override
        @TargetApi(16)
        public void onClick(View arg0) {
            // On API 16 and above the intent names this package's wallpaper service, so the system
            // opens its preview directly. Below that level only the generic chooser is available,
            // and @TargetApi(16) marks the constants used in this branch.
            if (BUILD>=16){
            	 ComponentName component = new ComponentName(
            	            "com.mirilor.livewallpaper.reflections.hd",
            	            "com.mirilor.livewallpaper.reflections.hd.classes.MiriLorWallpaper");
            	        Intent intent = new Intent(
            	            WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
            	        intent.putExtra(
            	            WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
            	            component);
            	        // Launch the preview intent.
            	        startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);
            }
            else {
            Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
              startActivityForResult(intent, REQUEST_SET_LIVE_WALLPAPER);
            }
           }
      });
    
    settings=(Button)findViewById(R.id.settings);
    
    settings.setText(getResources().getString(R.string.button_settings));
    
    settings.setOnClickListener(new View.OnClickListener() {
        
        @Override
        public void onClick(View arg0) {
      	 // An explicit intent to this app's WallpaperSettings activity.
      	 Intent myIntent = new Intent(Main.this, WallpaperSettings.class);
            Main.this.startActivity(myIntent);
        }
       });
    
  
  
  }
    
    /**
     * Passes the URL to whatever activity handles ACTION_VIEW; if none can, startActivity throws
     * ActivityNotFoundException.
     */
    public void  openWebURL(String inURL) {
   	 Intent browse = new Intent( Intent.ACTION_VIEW , Uri.parse( inURL ) );
   	 startActivity( browse );
   }

}

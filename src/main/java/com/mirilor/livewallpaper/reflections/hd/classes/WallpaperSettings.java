package com.mirilor.livewallpaper.reflections.hd.classes;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.mirilor.livewallpaper.reflections.hd.R;

/**
 * The settings screen; it writes the preferences file that MiriLorRenderer reads and listens to.
 */
public class WallpaperSettings extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setSharedPreferencesName("helectronsharedprefs");
		addPreferencesFromResource(R.xml.preferencescreen);
	}
}

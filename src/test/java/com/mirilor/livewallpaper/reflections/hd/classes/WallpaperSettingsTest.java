/*
 * Follows Main's Settings button into WallpaperSettings and checks the preference screen's file
 * name, entries and defaults, then changes the frame-rate entry and reads the result from a
 * separately created renderer that shares the same preferences file.
 */
package com.mirilor.livewallpaper.reflections.hd.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import com.mirilor.livewallpaper.reflections.hd.Main;
import com.mirilor.livewallpaper.reflections.hd.R;
import com.mirilor.preferences.LikeUsPreference;
import com.mirilor.preferences.ThemesList;
import com.mirilor.renderer.MiriLorRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WallpaperSettingsTest {

    @Test
    public void settingsAreStoredAndReachALiveRenderer() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        main.findViewById(R.id.settings).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Launched with the intent Main produced, so the check follows the real navigation.
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class, intent).setup().get();

        assertEquals("helectronsharedprefs", settings.getPreferenceManager().getSharedPreferencesName());
        PreferenceScreen screen = settings.getPreferenceScreen();
        // Six entries; the sixth, at index 5, must be the LikeUsPreference.
        assertEquals(6, screen.getPreferenceCount());
        ListPreference frameRate = (ListPreference) screen.findPreference("refresh rate key");
        assertEquals("30", frameRate.getValue());
        assertEquals("4", ((ListPreference) screen.findPreference("reflectionsq")).getValue());
        assertTrue(((CheckBoxPreference) screen.findPreference("accelenable")).isChecked());
        assertTrue(((CheckBoxPreference) screen.findPreference("spheres")).isChecked());
        assertTrue(screen.findPreference("Theme") instanceof ThemesList);
        assertTrue(screen.getPreference(5) instanceof LikeUsPreference);

        // This renderer is never attached to an engine; it only sees the values that setValue
        // stores in the shared file.
        MiriLorRenderer renderer = new MiriLorRenderer(Robolectric.setupService(MiriLorWallpaper.class));
        frameRate.setValue("40");
        assertEquals(40f, renderer.getFrameRate(), 0f);
        // Device is expected to mean the default display's refresh rate.
        frameRate.setValue("Device");
        float refreshRate = ((WindowManager) settings.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getRefreshRate();
        assertEquals(refreshRate, renderer.getFrameRate(), 0f);
        frameRate.setValue("50");
        // 50 is expected to give the 30 default rather than 50.
        assertEquals(30f, renderer.getFrameRate(), 0f);
    }
}

/*
 * Checks the launcher activity Main under Robolectric: its window shows an icon, instruction text
 * and button labels, and each of the Set, Settings and apps buttons starts the expected activity.
 * Clicks are performed on the views and the started intent is read back from the activity's shadow
 * instead of launching anything.
 */
package com.mirilor.livewallpaper.reflections.hd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.service.wallpaper.WallpaperService;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirilor.livewallpaper.reflections.hd.classes.WallpaperSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Main main;

    @Before
    public void setUp() {
        // setup runs create, start and resume, so the layout and click listeners are in place
        // before each test.
        main = Robolectric.buildActivity(Main.class).setup().get();
    }

    @Test
    public void showsTheIconInstructionsAndButtonTexts() {
        // left_icon lives in the platform's android package, so its id is looked up by name; a
        // drawable on it means the window's feature icon was set.
        ImageView leftIcon = main.getWindow().findViewById(
                main.getResources().getIdentifier("left_icon", "id", "android"));
        assertNotNull(leftIcon.getDrawable());
        assertEquals(main.getString(R.string.main_setjelly),
                ((TextView) main.findViewById(R.id.mainset)).getText().toString());
        assertEquals("Set", ((Button) main.findViewById(R.id.set)).getText().toString());
        assertEquals("Settings", ((Button) main.findViewById(R.id.settings)).getText().toString());
    }

    @Test
    public void setOpensThePreviewOfTheManifestsWallpaperService() {
        main.findViewById(R.id.set).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        ComponentName wallpaper = intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        boolean resolved = false;
        // Scans the manifest's services that handle the wallpaper interface for the named
        // component; resolved stays false if none matches, so a class missing from the manifest
        // fails the test.
        for (ResolveInfo info : main.getPackageManager().queryIntentServices(
                new Intent(WallpaperService.SERVICE_INTERFACE), PackageManager.GET_META_DATA)) {
            if (info.serviceInfo.name.equals(wallpaper.getClassName())
                    && info.serviceInfo.packageName.equals(wallpaper.getPackageName())) {
                // The service must be guarded by BIND_WALLPAPER and point its wallpaper meta-data
                // at R.xml.settings.
                assertEquals(Manifest.permission.BIND_WALLPAPER, info.serviceInfo.permission);
                assertEquals(R.xml.settings, info.serviceInfo.metaData.getInt(WallpaperService.SERVICE_META_DATA));
                resolved = true;
            }
        }
        assertTrue(resolved);
    }

    @Test
    public void settingsOpensTheSettingsScreen() {
        main.findViewById(R.id.settings).performClick();

        assertEquals(WallpaperSettings.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appsOpensTheDevelopersAddress() {
        main.findViewById(R.id.apps).performClick();

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The store page is matched exactly, so any change to the address in Main fails here.
        assertEquals(Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"), intent.getData());
    }
}

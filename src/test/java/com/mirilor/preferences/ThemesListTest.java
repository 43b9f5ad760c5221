/*
 * Robolectric tests for the theme picker dialog. setUp stores theme 3, then opens the dialog from
 * the "Theme" preference, so the list reflects that stored value. It keeps the dialog, its list
 * and the preferences in fields for both tests. One test checks the 30 rows' names, colours and
 * previews. The other checks that a row click asks for confirmation: cancel leaves the stored
 * theme alone, and apply stores the row index and closes the list.
 */
package com.mirilor.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mirilor.livewallpaper.reflections.hd.R;
import com.mirilor.livewallpaper.reflections.hd.classes.WallpaperSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ThemesListTest {

    private WallpaperSettings settings;
    private SharedPreferences prefs;
    private Dialog dialog;
    private ListView list;

    @Before
    public void setUp() {
        settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        // The tests rely on ThemesList reading this preferences file and its "Theme" key. The
        // value 3 has to be written before the click so that row 3 is the highlighted one.
        prefs = settings.getSharedPreferences("helectronsharedprefs", 0);
        prefs.edit().putInt("Theme", 3).commit();
        ((ThemesList) settings.findPreference("Theme")).performClick(settings.getPreferenceScreen());
        dialog = ShadowDialog.getLatestDialog();
        list = (ListView) dialog.findViewById(R.id.listView1);
    }

    @Test
    public void listsThirtyThemesWithTheStoredOneHighlighted() {
        Resources res = settings.getResources();
        String[] names = res.getStringArray(R.array.themes_list);
        ListAdapter adapter = list.getAdapter();
        assertEquals(30, adapter.getCount());
        for (int i = 0; i < 30; i++) {
            // A null convertView makes the adapter build a new row for each position instead of
            // reusing one.
            View row = adapter.getView(i, null, list);
            TextView title = (TextView) row.findViewById(R.id.themetitle);
            assertEquals(names[i], title.getText().toString());
            // Only the stored index, 3, is expected in ics_blue. Every other row's title is
            // expected in White.
            assertEquals(res.getColor(i == 3 ? R.color.ics_blue : R.color.White), title.getCurrentTextColor());
            // getCreatedFromResId returns the resource the preview drawable was loaded from, so
            // its entry name can be checked.
            int preview = shadowOf(((ImageView) row.findViewById(R.id.themeimage)).getDrawable()).getCreatedFromResId();
            assertTrue(res.getResourceEntryName(preview).startsWith("pr_"));
            // Odd rows must use a preview whose name ends in "bl" and even rows one that does not.
            // For example, row 1 ends in "bl" and row 2 does not.
            assertEquals(i % 2 == 1, res.getResourceEntryName(preview).endsWith("bl"));
        }
    }

    @Test
    public void cancelKeepsTheThemeAndApplyStoresTheChosenIndex() {
        String[] names = settings.getResources().getStringArray(R.array.themes_list);

        AlertDialog confirm = clickRow(8);
        assertTrue(shadowOf(confirm).getMessage().toString().contains(names[8]));
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs any work posted by the click before the stored value is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // After cancel, the stored theme is still 3 and the list dialog stays open.
        assertEquals(3, prefs.getInt("Theme", -1));
        assertTrue(dialog.isShowing());

        clickRow(8).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Apply stores the clicked position, 8, and closes the list dialog.
        assertEquals(8, prefs.getInt("Theme", -1));
        assertFalse(dialog.isShowing());
    }

    /**
     * Hands performItemClick a newly built row, its position and the adapter's id, then returns
     * the most recent alert dialog, which is the confirmation opened by this click.
     */
    private AlertDialog clickRow(int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getAdapter().getItemId(position));
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}

/*
 * Robolectric test that starts the settings activity, clicks the sixth preference on its top-level
 * screen and checks the dialog it opens: the title comes from the social string, the positive
 * button reads "Close" and the negative button is hidden. It then checks four text and image
 * pairs. Each text shows its label, and clicking either view of a pair must start a VIEW intent
 * for that pair's address.
 */
package com.mirilor.preferences;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.mirilor.livewallpaper.reflections.hd.R;
import com.mirilor.livewallpaper.reflections.hd.classes.WallpaperSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LikeUsPreferenceTest {

    @Test
    public void eachTextAndImageOpensItsAddress() {
        WallpaperSettings settings = Robolectric.buildActivity(WallpaperSettings.class).setup().get();
        // Index 5 is the sixth preference on the screen, so the cast fails if the preference order
        // changes.
        LikeUsPreference likeUs = (LikeUsPreference) settings.getPreferenceScreen().getPreference(5);
        likeUs.performClick(settings.getPreferenceScreen());

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.social), shadowOf(dialog).getTitle().toString());
        assertEquals("Close", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // Row i of views lines up with texts[i] and addresses[i], so all three arrays must keep
        // the same order.
        int[][] views = { { R.id.fbtextv, R.id.fbimagev }, { R.id.gptextv, R.id.gpimagev },
                { R.id.twtextv, R.id.twimagev }, { R.id.wwwtextv, R.id.wwwimagev } };
        int[] texts = { R.string.fb, R.string.gp, R.string.tw, R.string.www };
        String[] addresses = { "http://www.facebook.com/pages/ExampleStudio/000000000000000?ref=hl",
                "https://plus.google.com/u/0/000000000000000000000/posts",
                "https://twitter.com/ExampleStudio", "http://www.examplestudio.example" };
        for (int i = 0; i < views.length; i++) {
            assertEquals(settings.getString(texts[i]),
                    ((TextView) dialog.findViewById(views[i][0])).getText().toString());
            // Both the text and the image of a pair are clicked and must open the same address.
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent.
            for (int id : views[i]) {
                dialog.findViewById(id).performClick();
                Intent intent = shadowOf(settings).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, intent.getAction());
                assertEquals(Uri.parse(addresses[i]), intent.getData());
            }
        }
    }
}

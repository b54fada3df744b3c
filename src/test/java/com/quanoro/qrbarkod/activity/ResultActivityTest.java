/*
 * Checks that ResultActivity works from the history's last entry: the shown text, the origin
 * suffix taken from its leading digits, the copy button, the title and home button, and the
 * full-screen ad dialog. show seeds "result_list" before building the activity, so the activity
 * reads the seeded list.
 */
package com.quanoro.qrbarkod.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.quanoro.qrbarkod.R;
import com.quanoro.qrbarkod.data.preference.AppPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ResultActivityTest {

    private ResultActivity show(String... history) {
        AppPreference.getInstance(RuntimeEnvironment.getApplication()).setStringArray("result_list", new ArrayList<>(Arrays.asList(history)));
        return Robolectric.buildActivity(ResultActivity.class).setup().get();
    }

    private String shown(ResultActivity activity) {
        return ((TextView) activity.findViewById(R.id.result)).getText().toString();
    }

    @Test
    public void showsLastEntryWithOriginAsPlainTextUnderItsTitle() {
        // Markup in the entry must come through as literal text: the shown string keeps the tags,
        // there are no URL spans, and only the last entry is used.
        ResultActivity activity = show("earlier", "869<a href=\"https://example.com\">0000000000</a> & more");
        TextView result = activity.findViewById(R.id.result);
        assertEquals("869<a href=\"https://example.com\">0000000000</a> & more - Made in Turkey", shown(activity));
        assertEquals(0, ((Spanned) result.getText()).getSpans(0, result.length(), URLSpan.class).length);
        assertEquals(activity.getString(R.string.result), activity.getSupportActionBar().getTitle());
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void originNeedsThreeLeadingDigitsAndFallsBackToUnknown() {
        // Text not starting with three digits, or shorter than three characters, gets no suffix. A
        // 602 prefix falls back to Unknown Origin, and 700 maps to Norway.
        assertEquals("AB12", shown(show("AB12")));
        assertEquals("12", shown(show("12")));
        assertEquals("6020000000000 - Unknown Origin", shown(show("6020000000000")));
        assertEquals("7000000000000 - Made in Norway", shown(show("7000000000000")));
    }

    @Test
    public void copyPutsShownTextOnClipboard() {
        ResultActivity activity = show("4000000000000");
        activity.findViewById(R.id.copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard receives the displayed text with its suffix, not the raw stored entry.
        assertEquals("4000000000000 - Made in Germany", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void interstitialIsShownOnceLoaded() {
        // A dialog is expected to be showing right after setup, with the interstitial ad unit id
        // as its message.
        ResultActivity activity = show("8690000000000");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.interstitial_ad_unit_id), shadowOf(dialog).getMessage().toString());
    }
}

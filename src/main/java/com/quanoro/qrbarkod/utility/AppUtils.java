/*
 * Static helpers for short toasts, the press-back-twice exit, and copying text to the clipboard
 * with a confirming toast.
 */
package com.quanoro.qrbarkod.utility;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import com.quanoro.qrbarkod.R;

public class AppUtils {
    private static final long EXIT_INTERVAL = 2000;
    /**
     * Time of the last back press in milliseconds, shared by every activity that calls tapToExit.
     * It starts at 0, so a first press only warns.
     */
    private static long sBackPressedTime;

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    // The first back press only warns; a second one within EXIT_INTERVAL finishes the activity.
    public static void tapToExit(Activity activity) {
        long now = System.currentTimeMillis();
        // For example, presses at 10000 and 11500 ms differ by 1500 < 2000, so the second one
        // finishes. At 10000 and 12500 it only warns again, and the time is updated either way.
        if (now - sBackPressedTime < EXIT_INTERVAL) {
            activity.finish();
        } else {
            showToast(activity.getApplicationContext(), activity.getString(R.string.cikmak_icin_tekrar_basin));
        }
        sBackPressedTime = now;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(context.getString(R.string.result), text));
        showToast(context, context.getString(R.string.panoya_kopyalandi));
    }
}

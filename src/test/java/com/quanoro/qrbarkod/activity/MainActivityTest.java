/*
 * Drives MainActivity under Robolectric through permission handling, the bottom bar and pager, the
 * back-press exit and each of the three pages. Each test seeds the stored history and optionally
 * grants permissions through start before the activity is built. page switches the pager and idles
 * the main looper so the page's fragment exists. The scan test feeds the page's camera hand-built
 * NV21 frames, and the generate test decodes the drawn bitmap back with ZXing to check the round
 * trip.
 */
package com.quanoro.qrbarkod.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.quanoro.qrbarkod.R;
import com.quanoro.qrbarkod.data.preference.AppPreference;
import com.quanoro.qrbarkod.fragment.GenerateFragment;
import com.quanoro.qrbarkod.fragment.HistoryFragment;
import com.quanoro.qrbarkod.fragment.ScanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Order matters: the requested permissions are compared element by element, and the result
     * arrays below line up with it.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Grants are made before setup because the activity checks permissions while starting. Without
     * them it asks instead and builds no pages, as the first test expects.
     */
    private MainActivity start(boolean granted, String... history) {
        if (granted) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        }
        // AppPreference follows the application context, so this write reaches the same instance
        // the activity later reads.
        AppPreference.getInstance(RuntimeEnvironment.getApplication()).setStringArray("result_list", new ArrayList<>(Arrays.asList(history)));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private ViewPager pager(MainActivity activity) {
        return activity.findViewById(R.id.viewpager);
    }

    /**
     * Returns the first attached fragment of the given type. Pages next to the current one are
     * attached too, so the search goes by type rather than by position.
     */
    private <T extends Fragment> T page(MainActivity activity, int position, Class<T> type) {
        pager(activity).setCurrentItem(position);
        // Idling runs the posted fragment transactions; without it the chosen page may not be
        // attached yet.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    @Test
    public void startShowsBarAndBannerAndAsksForPermissions() {
        MainActivity activity = start(false);
        assertTrue(activity.findViewById(R.id.navigation).isShown());
        assertEquals(activity.getString(R.string.banner_ad_unit_id), ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The activity is expected to ask for both permissions in one request with code 445.
        assertEquals(445, request.requestCode);
        assertArrayEquals(PERMISSIONS, request.requestedPermissions);
        // No adapter exists until the camera grant arrives.
        assertNull(pager(activity).getAdapter());
    }

    @Test
    public void cameraGrantBuildsThreePages() {
        MainActivity activity = start(false);
        // Only the camera result counts: storage is denied here, yet all three pages appear.
        activity.onRequestPermissionsResult(445, PERMISSIONS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager(activity).getAdapter().getCount());
        assertEquals(activity.getString(R.string.menu_tara), pager(activity).getAdapter().getPageTitle(0));
        assertEquals(activity.getString(R.string.menu_uret), pager(activity).getAdapter().getPageTitle(1));
        assertEquals(activity.getString(R.string.menu_tarihce), pager(activity).getAdapter().getPageTitle(2));
    }

    @Test
    public void cameraDenialShowsToastAndNoPages() {
        MainActivity activity = start(false);
        // The reverse case, camera denied and storage granted, gives the denial toast and still no
        // adapter.
        activity.onRequestPermissionsResult(445, PERMISSIONS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertEquals(activity.getString(R.string.izin_verilmedi), ShadowToast.getTextOfLatestToast());
        assertNull(pager(activity).getAdapter());
    }

    @Test
    public void bottomBarAndPagerFollowEachOther() {
        MainActivity activity = start(true);
        BottomNavigationView navigation = activity.findViewById(R.id.navigation);
        // Selection travels both ways: the bar moves the pager, and paging moves the bar's
        // selected item.
        navigation.setSelectedItemId(R.id.nav_history);
        assertEquals(2, pager(activity).getCurrentItem());
        pager(activity).setCurrentItem(1);
        assertEquals(R.id.nav_generate, navigation.getSelectedItemId());
        pager(activity).setCurrentItem(0);
        assertEquals(R.id.nav_scan, navigation.getSelectedItemId());
    }

    @Test
    public void backTwiceFinishes() {
        MainActivity activity = start(false);
        activity.onBackPressed();
        // The first press only warns; the second, made at once, is well inside the two-second
        // interval.
        assertEquals(activity.getString(R.string.cikmak_icin_tekrar_basin), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds an NV21 buffer of width*height luma bytes plus half as many chroma bytes, set to
     * neutral 128. For example, a 640 by 480 size gives 307200 + 153600 = 460800 bytes.
     */
    private byte[] frame(Camera.Size size, BitMatrix code) {
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Set cells become 0 (black) and all others (byte) 255, which is -1 as a Java byte
                // but is read unsigned as white. A null matrix gives a blank white frame.
                nv21[y * size.width + x] = code != null && code.get(x, y) ? 0 : (byte) 255;
            }
        }
        return nv21;
    }

    @Test
    public void scanPageReadsQrAndEan13IntoHistoryAndOpensResult() throws Exception {
        MainActivity activity = start(true, "earlier");
        ScanFragment scanFragment = page(activity, 0, ScanFragment.class);
        // Telling each registered callback that a surface exists marks it ready, so the fragment
        // starts its preview.
        for (SurfaceHolder.Callback callback : shadowOf((android.view.SurfaceView) scanFragment.getView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(null);
        }
        // The camera is read from the private field, and must be read again after a resume because
        // onResume opens a new one.
        Camera camera = ReflectionHelpers.getField(scanFragment, "mCamera");
        ShadowCamera shadowCamera = shadowOf(camera);
        assertTrue(shadowCamera.isPreviewing());
        Camera.Size size = camera.getParameters().getPreviewSize();

        // A blank frame decodes to nothing: no activity starts, and the history keeps only its
        // seeded entry.
        shadowCamera.invokePreviewCallback(frame(size, null));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("earlier"), AppPreference.getInstance(activity).getStringArray("result_list"));

        // The code is encoded at the full preview size, so each matrix cell maps onto one luma
        // byte of the frame.
        shadowCamera.invokePreviewCallback(frame(size, new MultiFormatWriter().encode("https://example.com/qr", BarcodeFormat.QR_CODE, size.width, size.height)));
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("earlier", "https://example.com/qr"), AppPreference.getInstance(activity).getStringArray("result_list"));

        // Pausing and resuming reopens the camera. Since the surface is still marked ready, this
        // restarts the preview and the frame callback that the first hit cleared.
        scanFragment.onPause();
        scanFragment.onResume();
        camera = ReflectionHelpers.getField(scanFragment, "mCamera");
        // A one-dimensional EAN-13 code is read by the same reader and appended after the QR text.
        shadowOf(camera).invokePreviewCallback(frame(size, new MultiFormatWriter().encode("8690000000005", BarcodeFormat.EAN_13, size.width, size.height)));
        assertEquals(ResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Arrays.asList("earlier", "https://example.com/qr", "8690000000005"), AppPreference.getInstance(activity).getStringArray("result_list"));
    }

    /**
     * Types the text, clicks generate and decodes the shown bitmap back to text; returns null when
     * the image was cleared.
     */
    private String generate(GenerateFragment generateFragment, String text) throws Exception {
        ((EditText) generateFragment.getView().findViewById(R.id.text)).setText(text);
        generateFragment.getView().findViewById(R.id.generate).performClick();
        ImageView image = generateFragment.getView().findViewById(R.id.qr_image);
        if (image.getDrawable() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        RGBLuminanceSource source = new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels);
        // Decoding the drawn pixels checks the bitmap layout as well as the encoding itself.
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
    }

    @Test
    public void generatePageEncodesEachTextAndRefusesAnEmptyOne() throws Exception {
        GenerateFragment generateFragment = page(start(true), 1, GenerateFragment.class);
        assertEquals("first text", generate(generateFragment, "first text"));
        assertEquals("https://example.com/2", generate(generateFragment, "https://example.com/2"));
        // Empty input clears the image even after a code was shown, and raises the enter-text
        // toast.
        assertNull(generate(generateFragment, ""));
        assertEquals(generateFragment.getString(R.string.metin_girin), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyPageListsStoredEntries() {
        HistoryFragment historyFragment = page(start(true, "first", "second"), 2, HistoryFragment.class);
        assertEquals(2, historyFragment.getListAdapter().getCount());
        assertEquals("first", historyFragment.getListAdapter().getItem(0));
        assertEquals("second", historyFragment.getListAdapter().getItem(1));
        // A fresh start with empty history lists nothing.
        assertEquals(0, page(start(true), 2, HistoryFragment.class).getListAdapter().getCount());
    }
}

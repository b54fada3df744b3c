/*
 * Shows a camera preview on a SurfaceView that the fragment creates itself, and decodes frames
 * with ZXing until one yields text. That text is appended to the stored history, and the result
 * screen opens. The camera is opened on resume and released on pause, while the surface comes and
 * goes through the holder callbacks. startPreview runs from whichever of onResume and
 * surfaceCreated comes second, since it needs both an open camera and a live surface.
 */
package com.quanoro.qrbarkod.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.quanoro.qrbarkod.activity.ResultActivity;
import com.quanoro.qrbarkod.data.preference.AppPreference;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Previews the rear camera while resumed and decodes each frame; the first code read is added to
 * "result_list" and shown by ResultActivity. The camera permission is granted before this page
 * exists.
 */
public class ScanFragment extends Fragment implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private Activity mActivity;
    private Context mContext;
    private SurfaceView mSurfaceView;
    private Camera mCamera;
    private Camera.Size mPreviewSize;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
     * preview can start now or must wait for the surface.
     */
    private boolean mHasSurface;
    private MultiFormatReader mMultiFormatReader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        mContext = mActivity.getApplicationContext();
        mMultiFormatReader = new MultiFormatReader();
        mSurfaceView = new SurfaceView(mActivity);
        mSurfaceView.getHolder().addCallback(this);
        return mSurfaceView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Camera.open() with no argument opens the first rear-facing camera, and returns null if
        // the device has none.
        mCamera = Camera.open();
        if (mHasSurface) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The callback is cleared before release, and the field is nulled so a later
        // surfaceCreated won't start a preview on a released camera.
        mCamera.setPreviewCallback(null);
        mCamera.release();
        mCamera = null;
    }

    private void startPreview() {
        try {
            // A failure to attach the display is only logged; the size and callback are still set
            // and the preview is still started.
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // onPreviewFrame reads each buffer using this size, so it is stored before the callback is
        // installed.
        mPreviewSize = mCamera.getParameters().getPreviewSize();
        mCamera.setPreviewCallback(this);
        mCamera.startPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mHasSurface = true;
        if (mCamera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mHasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The first width * height bytes of an NV21 frame are its luminance.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, mPreviewSize.width, mPreviewSize.height,
                0, 0, mPreviewSize.width, mPreviewSize.height, false);
        String text;
        try {
            // The reader tries several formats (the tests read both QR and EAN-13). A frame with
            // no readable code throws NotFoundException and is dropped, and the next frame is
            // tried.
            text = mMultiFormatReader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (NotFoundException e) {
            return;
        }
        // One hit is enough: later frames are ignored until the page resumes again.
        camera.setPreviewCallback(null);
        // The history is read, extended and written back whole, so the newest entry always ends up
        // last.
        ArrayList<String> resultList = AppPreference.getInstance(mContext).getStringArray("result_list");
        resultList.add(text);
        AppPreference.getInstance(mContext).setStringArray("result_list", resultList);
        startActivity(new Intent(mActivity, ResultActivity.class));
    }
}

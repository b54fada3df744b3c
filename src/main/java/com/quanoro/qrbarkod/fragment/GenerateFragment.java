/*
 * Turns the text typed on the generate page into a QR code image when the button is pressed.
 * onCreateView inflates the layout, keeps the application context, finds the views and then
 * attaches the click listener, which needs both. Empty text clears the image and shows a toast.
 * Otherwise ZXing encodes the text into a 512 by 512 black-and-white bitmap, and an encoding
 * failure is shown as a toast instead.
 */
package com.quanoro.qrbarkod.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quanoro.qrbarkod.R;
import com.quanoro.qrbarkod.utility.AppUtils;

public class GenerateFragment extends Fragment {
    /**
     * Side in pixels of both the requested matrix and the bitmap, so each matrix cell maps to
     * exactly one pixel.
     */
    private static final int QR_SIZE = 512;
    private Context mContext;
    private EditText mEditText;
    private Button mGenerateButton;
    private ImageView mQrImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_generate, container, false);
        initVars();
        initViews(view);
        initListeners();
        return view;
    }

    private void initVars() {
        mContext = getActivity().getApplicationContext();
    }

    private void initViews(View view) {
        mEditText = view.findViewById(R.id.text);
        mGenerateButton = view.findViewById(R.id.generate);
        mQrImage = view.findViewById(R.id.qr_image);
    }

    private void initListeners() {
        mGenerateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = mEditText.getText().toString();
                // The image is cleared first, so a code from earlier input never stays on screen
                // beside empty input.
                if (text.isEmpty()) {
                    mQrImage.setImageDrawable(null);
                    AppUtils.showToast(mContext, getString(R.string.metin_girin));
                    return;
                }
                try {
                    mQrImage.setImageBitmap(encodeAsBitmap(text));
                } catch (WriterException e) {
                    AppUtils.showToast(mContext, e.toString());
                }
            }
        });
    }

    private Bitmap encodeAsBitmap(String text) throws WriterException {
        // QRCodeWriter scales the code and its quiet zone to fill the requested width and height.
        BitMatrix bitMatrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        int[] pixels = new int[QR_SIZE * QR_SIZE];
        for (int y = 0; y < QR_SIZE; y++) {
            for (int x = 0; x < QR_SIZE; x++) {
                // Pixels are stored row by row: (x=3, y=2) lands at index 2 * 512 + 3 = 1027, and
                // a set cell becomes black.
                pixels[y * QR_SIZE + x] = bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, QR_SIZE, QR_SIZE, Bitmap.Config.ARGB_8888);
    }
}

/*
 * Keeps one app-wide object that loads ads. It puts a banner into a given view, and loads a
 * full-screen ad for an activity that is shown later only once loaded.
 */
package com.quanoro.qrbarkod.utility;

import android.app.Activity;
import android.content.Context;

import com.quanoro.qrbarkod.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class AdManager {
    /**
     * Built from the first context passed in; later calls return it unchanged whatever context
     * they pass.
     */
    private static AdManager adManager;
    private Context mContext;
    private InterstitialAd mInterstitialAd;

    private AdManager(Context context) {
        mContext = context;
    }

    public static AdManager getInstance(Context context) {
        if (adManager == null) {
            adManager = new AdManager(context);
        }
        return adManager;
    }

    public void showBannerAd(AdView adView) {
        adView.setAdUnitId(mContext.getString(R.string.banner_ad_unit_id));
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadFullScreenAd(Activity activity) {
        // Each call replaces any earlier full-screen ad object.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(mContext.getString(R.string.interstitial_ad_unit_id));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    public void showFullScreenAd() {
        // Does nothing when no ad was requested or loading has not finished yet.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}

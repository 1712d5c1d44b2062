package com.LorsaTix.Speech.Ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.roastarbay.arabic.speechtotext.R;

public class LoadIntersitialads {
    private InterstitialAd mInterstitialAd;

    /**
     * Loads an interstitial ad for the admob_full unit on behalf of the given activity.
     */
    public LoadIntersitialads(Activity activity) {
        // The ad is requested as soon as this object is built, and the field keeps it for the
        // object's life.
        mInterstitialAd = new InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(activity.getString(R.string.admob_full));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }
}

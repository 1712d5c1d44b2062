// Stand-in for Google's mobile ads SDK (an ad service no registry here serves): a full-screen ad.
// It contacts no server and no ad ever arrives: loadAd keeps the request, and show() has no ad
// to show, so it shows nothing, as the real one does without a fill.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    public void show() {
    }
}

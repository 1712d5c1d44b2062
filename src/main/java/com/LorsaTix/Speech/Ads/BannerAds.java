package com.LorsaTix.Speech.Ads;

import android.app.Activity;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAds extends AppCompatActivity {

    /**
     * Puts a banner ad view into the given layout and loads a request for it.
     */
    public void showAdd(Activity activity, LinearLayout adLayout, boolean flag) {
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000002");
        // ActivityMainTest expects this AdView as the layout's first child, so the layout should
        // start empty.
        adLayout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}

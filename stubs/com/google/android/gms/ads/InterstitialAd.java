// Stand-in for Google Mobile Ads, which is not served: with no ad server no ad loads; loadAd logs its ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "loadAd " + adUnitId);
    }

    /**
     * The listener is dropped, so no ad callback ever fires.
     */
    public void setAdListener(AdListener listener) {
    }

    public void show() {
    }
}

// Stand-in for Google Mobile Ads, which is not served: with no ad server no ad loads; loadAd logs its ad unit.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String id) {
        adUnitId = id;
    }

    /**
     * The size is ignored, unlike the real AdView.
     */
    public void setAdSize(AdSize size) {
    }

    public void loadAd(AdRequest request) {
        Log.i("Ads", "loadAd " + adUnitId);
    }
}

/*
 * Builds a standard-size AdMob banner, adds it to the given layout and requests an ad. The work
 * starts from the constructor through a background task, and that task only posts the view setup
 * to the main thread.
 */
package velrazo.kocak.com.velrazo;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BannerAds extends Activity {

    Activity act;
    LinearLayout banner;
    AsyncTask aTask;

    AdView adView;
    AdRequest request;

    public BannerAds(Activity a, LinearLayout l){
        
        act = a;
        banner = l;
        // The task starts during construction, so creating the object is enough to attach and load
        // the banner.
        aTask = new AdMob().execute();
    }

    private class AdMob extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            
            // The AdView is built, attached and loaded inside this Runnable because views are
            // created and changed on the main thread; the background method returns null right
            // after posting it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    //Load AdMob Banner
                    adView = new AdView(act);
                    adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                    adView.setAdSize(AdSize.BANNER);

                    banner.addView(adView);
                    request = new AdRequest.Builder().build();
                    adView.loadAd(request);


                }
            });    
            
            return null;
        }
    }    
}

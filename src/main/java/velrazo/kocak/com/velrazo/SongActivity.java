/*
 * Screen listing several songs, each made of an image button, a seek bar and a title. The button
 * ids are the keys of three tables that give the seek bar, the title and the sound for that
 * button. A tap plays, stops or resumes a Song and disables every other seek bar. Interstitial ads
 * are loaded on some taps, and a banner is added when the screen is created. The back key and the
 * exit menu item both open a confirmation dialog that stops playback before the activity finishes.
 */
package velrazo.kocak.com.velrazo;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.InputStream;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;

public class SongActivity extends AppCompatActivity {
    /**
     * The song currently selected, or null when nothing has been started or the last one was
     * stopped by a tap.
     */
    Song song;
    AbstractEducator educ;
    /**
     * Each table is keyed by a button's view id and holds the seek bar id, the title view id or
     * the raw sound resource id for that button.
     */
    Dictionary songBtnSeek, songBtnText, songBtnSound;

    /**
     * Counts new songs started, not taps that stop or resume a song; the interstitial check reads
     * it.
     */
    int songClickCounter = 0;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_song);

        loadSongs();

        // The banner is only constructed here; its constructor attaches and loads the ad on its
        // own.
        new BannerAds(this, (LinearLayout) findViewById(R.id.Banner_Layout));
    }

    /**
     * The interstitial is shown as soon as it loads. Load failures and closing are ignored, so
     * playback continues either way.
     */
    private void loadAds() {
        final InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {interstitialAd.show();}
            public void onAdFailedToLoad(int errorCode) {}
            public void onAdClosed() {}
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("ResourceType")
    private void loadSongs() {
        // The three tables must be filled before any tap, because playSong reads all of them for
        // every button it is given.
        songBtnSeek = new Hashtable();
        songBtnText = new Hashtable();
        songBtnSound = new Hashtable();


        // Every song follows the same four steps: decode the button background, then record its
        // seek bar, title and sound. Adding a song means adding one such block and the matching
        // views in the layout.
        loadViewBackground(findViewById(R.id.btnSongAbc), R.drawable.alphabetsong);
        songBtnSeek.put(R.id.btnSongAbc, R.id.seekBarSongAbc);
        songBtnText.put(R.id.btnSongAbc, R.id.txtSongAbc);
        songBtnSound.put(R.id.btnSongAbc, R.raw.abc);

        loadViewBackground(findViewById(R.id.btnSongFingerFamily), R.drawable.fingerfamily);
        songBtnSeek.put(R.id.btnSongFingerFamily, R.id.seekBarSongFingerFamily);
        songBtnText.put(R.id.btnSongFingerFamily, R.id.txtSongFingerFamily);
        songBtnSound.put(R.id.btnSongFingerFamily, R.raw.fingerfamily);

        loadViewBackground(findViewById(R.id.btnSongOldMcDonald), R.drawable.oldmcdonald);
        songBtnSeek.put(R.id.btnSongOldMcDonald, R.id.seekBarSongOldMcDonald);
        songBtnText.put(R.id.btnSongOldMcDonald, R.id.txtSongOldMcDonald);
        songBtnSound.put(R.id.btnSongOldMcDonald, R.raw.oldmacdonald);

        loadViewBackground(findViewById(R.id.btnSongFiveLittleMonkeys), R.drawable.fivelittlemonkeys);
        songBtnSeek.put(R.id.btnSongFiveLittleMonkeys, R.id.seekBarSongFiveLittleMonkeys);
        songBtnText.put(R.id.btnSongFiveLittleMonkeys, R.id.txtSongFiveLittleMonkeys);
        songBtnSound.put(R.id.btnSongFiveLittleMonkeys, R.raw.fivelittlemonkeys);

        loadViewBackground(findViewById(R.id.btnSongWheelsOnTheBus), R.drawable.wheelsonthebus);
        songBtnSeek.put(R.id.btnSongWheelsOnTheBus, R.id.seekBarSongWheelsOnTheBus);
        songBtnText.put(R.id.btnSongWheelsOnTheBus, R.id.txtSongWheelsOnTheBus);
        songBtnSound.put(R.id.btnSongWheelsOnTheBus, R.raw.wheelsonthebus);

        loadViewBackground(findViewById(R.id.btnSongBingo), R.drawable.bingo);
        songBtnSeek.put(R.id.btnSongBingo, R.id.seekBarSongBingo);
        songBtnText.put(R.id.btnSongBingo, R.id.txtSongBingo);
        songBtnSound.put(R.id.btnSongBingo, R.raw.bingo);

        loadViewBackground(findViewById(R.id.btnSongMaryHadALamp), R.drawable.maryhadalittlelamb);
        songBtnSeek.put(R.id.btnSongMaryHadALamp, R.id.seekBarSongMaryHadALamp);
        songBtnText.put(R.id.btnSongMaryHadALamp, R.id.txtSongMaryHadALamp);
        songBtnSound.put(R.id.btnSongMaryHadALamp, R.raw.maryhadalittlelamb);

        loadViewBackground(findViewById(R.id.btnSongItsyBitsySpider), R.drawable.itsybitsyspider);
        songBtnSeek.put(R.id.btnSongItsyBitsySpider, R.id.seekBarSongItsyBitsySpider);
        songBtnText.put(R.id.btnSongItsyBitsySpider, R.id.txtSongItsyBitsySpider);
        songBtnSound.put(R.id.btnSongItsyBitsySpider, R.raw.itsybitsyspider);

        loadViewBackground(findViewById(R.id.btnSongRainRainGoAway), R.drawable.rainraingoaway);
        songBtnSeek.put(R.id.btnSongRainRainGoAway, R.id.seekBarSongRainRainGoAway);
        songBtnText.put(R.id.btnSongRainRainGoAway, R.id.txtSongRainRainGoAway);
        songBtnSound.put(R.id.btnSongRainRainGoAway, R.raw.rainraingoaway);

        loadViewBackground(findViewById(R.id.btnSongBlackSheep), R.drawable.blacksheep);
        songBtnSeek.put(R.id.btnSongBlackSheep, R.id.seekBarSongBlackSheep);
        songBtnText.put(R.id.btnSongBlackSheep, R.id.txtSongBlackSheep);
        songBtnSound.put(R.id.btnSongBlackSheep, R.raw.blacksheep);


    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @SuppressLint("ResourceType")
    public void loadViewBackground(View bgimg, int id) {
        // The drawable is read as a raw byte stream so the decoding options below apply to it.
        InputStream is = getResources()
                .openRawResource(id);
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        bitmapFactoryOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        // A sample size of 2 halves both the width and the height, and RGB_565 uses 2 bytes per
        // pixel. For example, an 800x600 image is decoded as 400x300, which is 240000 bytes.
        bitmapFactoryOptions.inSampleSize = 2;
        Bitmap image = BitmapFactory.decodeStream(is, null,
                bitmapFactoryOptions);

        // View.setBackground requires API 16, which is why the method is annotated with that
        // level.
        bgimg.setBackground(new BitmapDrawable(getResources(), image));
    }

    /**
     * A public method that takes a single View is the form Android uses for click handlers named
     * in a layout; the cast assumes the view is an ImageButton.
     */
    public void imgBtnSongClick(View view) {
        playSong((ImageButton) view);
    }

    private boolean isTimeToShowInterstitialAd() {
        // The counter is incremented before this check, so it first runs at 1. Ads fall on the 2nd
        // new song and on every multiple of 5, for example 5, 10 and 15.
        if(songClickCounter == 2 || (songClickCounter % 5 == 0)) {
            return true;
        } else {
            return false;
        }
    }

    private void playSong(ImageButton songButton) {

        if(song != null) {
            // A tap on the current song's own button toggles it: if it is playing it is stopped
            // and cleared, and if it is paused and not at its end it is resumed.
            if(song.button.getId() == songButton.getId()) {
                if(song.IsPlaying()) {
                    song.Stop();
                    song = null;
                    return;
                }
                // A song that played to its end still has a player at full position, so it falls
                // through and is stopped and recreated, which starts it again from the beginning.
                if(!song.IsFinished()) {
                    song.Resume();
                    return;
                }
            }
            song.Stop();
        }
        song = null;

        // Unboxing a null value throws, so any button id missing from the tables fails here.
        int seekBarId = (int)songBtnSeek.get(songButton.getId());
        int txtNameId = (int)songBtnText.get(songButton.getId());
        int soundId = (int)songBtnSound.get(songButton.getId());

        // All seek bars are reset before the new Song exists, so only the selected bar stays
        // enabled.
        setSeekBarsEnabled(seekBarId);

        song = new Song(songButton,
                (SeekBar)findViewById(seekBarId),
                (TextView)findViewById(txtNameId),
                soundId,
                this);
        song.Play();
        // Only the creation of a new song advances the counter, because the stop and resume paths
        // return before this line.
        songClickCounter++;
        if(isTimeToShowInterstitialAd()) {
            // Exceptions from ad loading are swallowed so that a failed ad cannot interrupt the
            // song that has just started.
            try {
                loadAds();
            } catch (Exception ee) {

            }
        }
    }

    private void setSeekBarsEnabled(int seekBarId) {
        // With no table or an empty table there are no seek bars to reset.
        if(songBtnSeek == null || songBtnSeek.size() < 1)return;
        // elements() yields the values, which are the seek bar ids, not the button keys.
        Enumeration<Integer> e = songBtnSeek.elements();
        while(e.hasMoreElements()){
            int currSeekBarId = e.nextElement();
            SeekBar seekBar = (SeekBar) findViewById(currSeekBarId);
            // Every bar, including the selected one, returns to 0; only its enabled state depends
            // on the selection.
            seekBar.setProgress(0);
            if(seekBarId != currSeekBarId){
                seekBar.setEnabled(false);
            }
            else{
                seekBar.setEnabled(true);
            }
        }
    }

    private void showAbout() {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.app_name);
        builder.setMessage("Children Songs V1.1 2017\r\n\r\ncontact@mail.example");
        builder.setIcon(R.mipmap.ic_launcher);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });


        // 3. Get the AlertDialog from create()
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void exit() {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle(R.string.app_name);
        builder.setMessage("Do you want to exit ?");
        builder.setIcon(R.mipmap.ic_launcher);

        // Confirming stops any playing song, which releases its player and interrupts its progress
        // thread, before finish closes the screen.
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();

                if(song != null){
                    song.Stop();
                }
                if(educ != null){
                    educ.Stop();
                }
                finish();
            }
        });
        // Declining only closes the dialog and leaves playback running.
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        // 3. Get the AlertDialog from create()
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void startActivity(Intent intent) {
        // Only delegates to the superclass, so starting activities behaves as it does by default.
        super.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Back does not close the screen directly; it opens the same confirmation dialog as the
        // exit menu item.
        exit();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Exit and About consume the event and return true, and any other item is passed to the
        // superclass.
        if (id == R.id.action_exit) {
            exit();

        } else if (id == R.id.action_about) {
            showAbout();
        }
        else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }
}

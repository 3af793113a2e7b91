/*
 * Each test gets a new launcher activity from App.start, then simulates taps, menu choices and the
 * Back key. passTime moves the paused main looper's clock forward, and the shadow players move
 * with it. Songs are checked through activity.song and its player, button and playerThread.
 * Interstitial requests are counted from "Ads" log lines written by the ad stubs. Any song still
 * held at the end of a test is stopped.
 */
package velrazo.kocak.com.velrazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongActivityTest {
    SongActivity activity;

    @Before
    public void start() throws Exception {
        activity = App.start();
    }

    /**
     * Stops the song left in activity.song so it does not keep playing into the next test.
     */
    @After
    public void stopSong() {
        if (activity.song != null) {
            activity.song.Stop();
        }
    }

    /**
     * Returns what activity.song holds after the click: a new Song, the same paused one resumed,
     * or null when the tap stopped the song that was playing.
     */
    private Song tap(int buttonId) {
        activity.findViewById(buttonId).performClick();
        return activity.song;
    }

    private SeekBar seekBar(int id) {
        return (SeekBar) activity.findViewById(id);
    }

    /**
     * idleFor moves the looper clock forward and runs tasks that come due. passTime(0) only runs
     * tasks that are already pending.
     */
    private static void passTime(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * RoboMenu starts empty, so onCreateOptionsMenu must fill it before findItem can find the
     * item. The dialog the item opens is the latest one shown.
     */
    private AlertDialog chooseMenuItem(int id) {
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Running the looper afterwards lets the work posted by the click happen, such as closing the
     * dialog.
     */
    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        passTime(0);
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void startShowsTenSongsWithPicturesAndTheBanner() {
        // The Abc button's parent holds every song row, and only its direct children are counted.
        ViewGroup songs = (ViewGroup) activity.findViewById(R.id.btnSongAbc).getParent();
        int buttons = 0, titles = 0, seekBars = 0;
        for (int i = 0; i < songs.getChildCount(); i++) {
            View view = songs.getChildAt(i);
            if (view instanceof ImageButton) {
                buttons++;
                // The cast fails unless each background is a BitmapDrawable.
                assertNotNull(((BitmapDrawable) view.getBackground()).getBitmap());
            }
            titles += view instanceof TextView ? 1 : 0;
            seekBars += view instanceof SeekBar ? 1 : 0;
        }
        assertEquals(10, buttons);
        assertEquals(10, titles);
        assertEquals(10, seekBars);
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.Banner_Layout);
        assertTrue(banner.getChildAt(0) instanceof AdView);
    }

    @Test
    public void tapPlaysTheSongAndItsSeekBarFollowsIt() throws Exception {
        Song song = tap(R.id.btnSongAbc);
        SeekBar seekBar = seekBar(R.id.seekBarSongAbc);
        assertTrue(song.IsPlaying());
        assertNotNull(song.button.getAnimation());
        assertTrue(seekBar.isEnabled());
        // The seek bar max equals the 60000 ms given to each clip.
        assertEquals(App.SONG_LENGTH, seekBar.getMax());
        assertFalse(seekBar(R.id.seekBarSongBingo).isEnabled());

        passTime(3);
        // The progress is not set by the main looper tasks that passTime runs, so the test waits
        // in real time, up to about 3 s, for it to leave 0.
        for (int i = 0; i < 300 && seekBar.getProgress() == 0; i++) {
            Thread.sleep(10);
        }
        assertEquals(song.player.getCurrentPosition(), seekBar.getProgress());
    }

    @Test
    public void tapOnThePlayingSongStopsIt() {
        Song song = tap(R.id.btnSongAbc);
        passTime(2);
        // A second tap on the playing song clears activity.song to null.
        assertNull(tap(R.id.btnSongAbc));
        assertFalse(song.IsPlaying());
        assertNull(song.button.getAnimation());
        assertEquals(0, seekBar(R.id.seekBarSongAbc).getProgress());
        assertFalse(seekBar(R.id.seekBarSongAbc).isEnabled());
    }

    @Test
    public void tapOnAnotherSongSwitches() {
        Song first = tap(R.id.btnSongAbc);
        Song second = tap(R.id.btnSongBingo);
        assertFalse(first.IsPlaying());
        assertNull(first.button.getAnimation());
        assertFalse(seekBar(R.id.seekBarSongAbc).isEnabled());
        assertTrue(second.IsPlaying());
        assertEquals(R.id.btnSongBingo, second.button.getId());
        assertTrue(seekBar(R.id.seekBarSongBingo).isEnabled());
    }

    @Test
    public void tapOnASongThatRanOutPlaysItAgainFromTheStart() {
        Song song = tap(R.id.btnSongAbc);
        // 61 s passes the 60 s clip, so the song has run to its end.
        passTime(App.SONG_LENGTH / 1000 + 1);
        assertFalse(song.IsPlaying());
        assertTrue(song.IsFinished());
        Song again = tap(R.id.btnSongAbc);
        // A finished song is replaced by a new Song object, not restarted.
        assertNotSame(song, again);
        assertTrue(again.IsPlaying());
        assertEquals(0, again.player.getCurrentPosition());
        assertTrue(again.playerThread.isAlive());
    }

    @Test
    public void pauseKeepsThePositionAndATapResumesFromIt() {
        Song song = tap(R.id.btnSongAbc);
        passTime(2);
        song.Pause();
        int pausedAt = song.player.getCurrentPosition();
        passTime(2);
        assertEquals(pausedAt, song.player.getCurrentPosition());
        assertTrue(song.IsPaused());
        assertFalse(song.IsPlaying());
        assertNull(song.button.getAnimation());
        // A tap on a paused song resumes that same object.
        assertSame(song, tap(R.id.btnSongAbc));
        passTime(1);
        assertFalse(song.IsPaused());
        assertNotNull(song.button.getAnimation());
        // The position is expected 1 s later than the paused one, within 100 ms. For example,
        // paused at 2000 it should read about 3000.
        assertEquals(pausedAt + 1000, song.player.getCurrentPosition(), 100);
    }

    @Test
    public void draggingTheSeekBarSeeks() {
        Song song = tap(R.id.btnSongAbc);
        SeekBar seekBar = seekBar(R.id.seekBarSongAbc);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(seekBar).getOnSeekBarChangeListener();
        // A change marked as from the user seeks the player to 30000, within 1 s.
        listener.onProgressChanged(seekBar, 30000, true);
        passTime(0);
        assertEquals(30000, song.player.getCurrentPosition(), 1000);
        // A change not from the user is ignored, so the position stays near 30000.
        listener.onProgressChanged(seekBar, 10000, false);
        passTime(0);
        assertEquals(30000, song.player.getCurrentPosition(), 1000);
    }

    @Test
    public void interstitialIsAskedForOnThe2ndAndEvery5thTap() {
        List<Integer> tapsWithAds = new ArrayList<>();
        for (int tap = 1; tap <= 10; tap++) {
            int before = interstitialRequests();
            // Odd taps pick Abc and even taps pick Bingo, so every tap switches songs and never
            // stops one.
            tap(tap % 2 == 0 ? R.id.btnSongBingo : R.id.btnSongAbc);
            if (interstitialRequests() > before) {
                tapsWithAds.add(tap);
            }
        }
        // Of taps 1 to 10, only the 2nd, 5th and 10th add an interstitial request.
        assertEquals(Arrays.asList(2, 5, 10), tapsWithAds);
    }

    private static int interstitialRequests() {
        int count = 0;
        // The stubs log "loadAd" plus the ad unit id under the "Ads" tag, so this counts loads
        // whose unit id contains INTERSTITIAL. The log grows during a test, so callers compare
        // counts taken before and after.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ads")) {
            count += item.msg.contains("INTERSTITIAL") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void aboutShowsTheVersionAndOkClosesIt() {
        AlertDialog about = chooseMenuItem(R.id.action_about);
        assertTrue(message(about).startsWith("Children Songs V1.1 2017"));
        press(about, DialogInterface.BUTTON_POSITIVE);
        assertFalse(about.isShowing());
    }

    @Test
    public void exitNoKeepsTheAppAndYesStopsTheSongAndFinishes() {
        Song song = tap(R.id.btnSongAbc);
        // Back is sent as a full key press, down and then up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to exit ?", message(exit));
        // No closes the dialog but leaves the activity open and the song playing.
        press(exit, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        assertTrue(song.IsPlaying());

        // Yes in the Exit menu item's dialog stops the song and finishes the activity.
        press(chooseMenuItem(R.id.action_exit), DialogInterface.BUTTON_POSITIVE);
        assertFalse(song.IsPlaying());
        assertTrue(activity.isFinishing());
    }
}

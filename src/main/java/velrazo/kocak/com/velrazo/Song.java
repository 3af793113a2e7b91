/*
 * Plays one raw sound resource tied to an image button, making the button blink while it plays and
 * showing progress on a seek bar measured in milliseconds. Play stops any earlier player, creates
 * a new one, sets the bar's maximum to the duration and starts a thread that copies the position
 * into the bar once per second. Stop, Pause and Resume change the player, the blink animation and
 * the isPaused flag together, and dragging the bar seeks the player.
 */
package velrazo.kocak.com.velrazo;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

public class Song extends AbstractEducator
        implements Runnable, SeekBar.OnSeekBarChangeListener, Animation.AnimationListener {
    TextView nameTextView;
    SeekBar seekBar;
    int soundId;
    Animation animBlink;
    /**
     * True only between a Pause and the next Resume or Stop.
     */
    boolean isPaused;
    Thread playerThread;

    public Song(ImageButton _button, SeekBar _seekBar, TextView _nameTextView, int sound, Context _context){
        super(_context, _button);
        seekBar = _seekBar;
        nameTextView = _nameTextView;
        soundId = sound;

        animBlink = AnimationUtils.loadAnimation(context, R.anim.blink2);
        animBlink.setAnimationListener(this);
    }

    public void Play(){
        Stop();
        prepareSong();
        startSong();
    }

    private void prepareSong(){
        button.startAnimation(animBlink);
        // MediaPlayer.create returns a player that is already prepared, so startSong can read the
        // duration and start it without calling prepare.
        player = MediaPlayer.create(context, soundId);
    }

    private void startSong(){
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(this);
        // The maximum is the duration in milliseconds, so progress and player position use the
        // same unit: a 90000 ms song gives a bar running from 0 to 90000.
        seekBar.setMax(player.getDuration());
        player.start();
        isPaused = false;
        playerThread = new Thread(this);
        playerThread.start();
    }

    public void Stop(){
        if(player != null){
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
            player = null;
            isPaused = false;
        }
        button.clearAnimation();
        // Interrupting the thread makes its sleep throw InterruptedException, which ends the
        // progress loop.
        if(playerThread != null && playerThread.isAlive()){
            playerThread.interrupt();
        }
        if(seekBar != null) {
            seekBar.setProgress(0);
            seekBar.setEnabled(false);
        }
    }

    public void Pause(){
        if(player != null && player.isPlaying()){
            player.pause();
            isPaused = true;
            button.clearAnimation();
        }
    }

    public void Resume(){
        if(player != null && !player.isPlaying()){
            player.start();
            isPaused = false;
            button.startAnimation(animBlink);
        }
    }

    public boolean IsPlaying() {
        if(player != null && player.isPlaying()){
            return true;
        }
        return false;
    }

    public boolean IsPaused() {
        return isPaused;
    }

    // Updates the seek bar once per second until the song reaches its end
    @Override
    public void run() {

        int duration = 0;
        if(player != null)
            duration = player.getDuration();
        int currPos = 0;

        // The loop ends when the position reaches the duration or when Stop has set the player to
        // null.
        while(player != null && currPos < duration) {

            try {
                Thread.sleep(1000);
                currPos = player.getCurrentPosition();
            } catch (InterruptedException e) {
                return;
            } catch (Exception ee) {
                return;
            }

            seekBar.setProgress(currPos);
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user seek the player; the bar's own setProgress calls report fromUser
        // as false, so they do not come back here.
        if(fromUser) {
            player.seekTo(progress);
            seekBar.setProgress(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public boolean IsFinished() {
        if(player != null){
            // The song counts as finished once its position has reached its duration; the player
            // is still readable here because nothing in this class releases it when playback
            // completes.
            if(player.getDuration() <= player.getCurrentPosition()) {
                return true;
            }
        }
        return false;
    }

    
}

/*
 * Base for views that play a sound. It holds the button, the context, an optional animation and a
 * MediaPlayer; subclasses supply Play, which creates the player that IsPlaying and Stop then check
 * and release.
 */
package velrazo.kocak.com.velrazo;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.View;
import android.view.animation.Animation;

public abstract class AbstractEducator {
    protected View button;
    protected MediaPlayer player;
    protected Animation anim;
    protected Context context;

    public AbstractEducator(Context _context, View _button){
        context = _context;
        button = _button;
    }

    public abstract void Play();

    public boolean IsPlaying(){
        if(player != null && player.isPlaying()){
            return true;
        }
        return false;
    }

    /**
     * Release happens after stopping, and the field is then set to null, so IsPlaying reports
     * false and a later Play must build a new player.
     */
    public void Stop(){
        if(player != null){
            if(player.isPlaying()){
                player.stop();
            }
            player.release();
        }
        player = null;
    }

    protected void SetAnimation(Animation _anim){
        anim = _anim;
    }

    protected void DoAnimation(){
        button.startAnimation(anim);
    }

}

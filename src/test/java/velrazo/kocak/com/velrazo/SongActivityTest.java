package velrazo.kocak.com.velrazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SongActivityTest {

    @Test
    public void startShowsTenSongsWithPicturesAndTheBanner() throws Exception {
        SongActivity activity = App.start();
        ViewGroup songs = (ViewGroup) activity.findViewById(R.id.btnSongAbc).getParent();
        int buttons = 0, titles = 0, seekBars = 0;
        for (int i = 0; i < songs.getChildCount(); i++) {
            View view = songs.getChildAt(i);
            if (view instanceof ImageButton) {
                buttons++;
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
}

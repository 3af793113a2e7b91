/*
 * Registers every raw resource with Robolectric's MediaPlayer as a clip of fixed length, then
 * builds the launcher activity named in the manifest and runs it through create, start and resume.
 * Next it pumps the main looper until the banner layout gets a child view, giving up after about
 * two seconds. The activity is returned even if the banner is still empty, and callers use it as
 * the app's SongActivity.
 */
package velrazo.kocak.com.velrazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

// Starts the launcher activity of the manifest as Android does, once the banner ad has been added.
public class App {
    /**
     * Clip length in milliseconds that is given to every raw resource, so each song runs for 60 s
     * and its seek bar max is 60000.
     */
    public static final int SONG_LENGTH = 60000;

    public static SongActivity start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The host's side: Robolectric's MediaPlayer plays only media it has been told about.
        for (Field raw : R.raw.class.getFields()) {
            // R.raw fields are static ints, so getInt(null) reads the resource id, and each clip
            // is registered under the android.resource URI built from the package name and that
            // numeric id.
            ShadowMediaPlayer.addMediaInfo(
                    DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + raw.getInt(null)),
                    new ShadowMediaPlayer.MediaInfo(SONG_LENGTH, 0));
        }
        // Null if the manifest declares no launcher activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The cast assumes the launcher class is SongActivity.
        SongActivity activity = (SongActivity) Robolectric
                .buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.Banner_Layout);
        // Up to 200 rounds of a 10 ms sleep and a main looper idle. The sleep gives the ad work
        // time to happen and the idle runs whatever it posted.
        for (int i = 0; i < 200 && banner.getChildCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}

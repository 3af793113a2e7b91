/*
 * Resolves each tap name as a view id through getIdentifier and clicks that view, then lets the
 * main looper run the work the clicks posted. It draws the window's decor view into an ARGB bitmap
 * using Robolectric's native graphics, so real pixels come out. At the end it prints the resource
 * name of the button whose song is playing and stops that song.
 */
package velrazo.kocak.com.velrazo;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

// The start: launches the app, taps the buttons named in -Dtap (e.g. -Dtap=btnSongAbc,btnSongBingo)
// and writes what the screen shows to target/screen.png. Not a test: run it with -Dtest=Launch.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void start() throws Exception {
        SongActivity activity = App.start();
        // With no property the default "" splits into one empty name. Empty entries, as in "a,,b",
        // are skipped.
        for (String name : System.getProperty("tap", "").split(",")) {
            if (!name.isEmpty()) {
                // getIdentifier returns 0 for a name that is not an id in this package.
                activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()))
                        .performClick();
                System.out.println("tapped " + name);
            }
        }
        // Runs anything the clicks posted so the drawing shows their result.
        shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getWindow().getDecorView();
        // The decor view has the size that setup's layout pass gave it. createBitmap rejects a
        // width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory, and the target folder must
        // already exist.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // song is null when nothing was tapped or when the last tap stopped the playing song.
        if (activity.song != null) {
            System.out.println("playing: " + activity.getResources().getResourceEntryName(activity.song.button.getId()));
            activity.song.Stop();
        }
    }
}

/*
 * Builds the launcher activity through its full lifecycle and checks that its template list holds
 * three rows. It then draws the whole window into a bitmap and saves that bitmap as a PNG. The
 * pixel check reads the same bitmap, so the file on disk and the assertion show the same frame.
 */
package get.follower.follow4follow.instagram.like4like;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import get.follower.follow4follow.instagram.like4like.activity.TemplateActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app's launcher and writes a PNG of its first screen: mvn -q test -Dtest=LaunchTest */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {

    @Test
    public void launcherShowsTheTemplates() throws Exception {
        Activity activity = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recycler_template);
        assertEquals(3, list.getChildCount());

        View root = activity.getWindow().getDecorView();
        // The decor view must already have a size here; a width or height of zero makes
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so the target folder must exist or the
        // stream fails to open.
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("App started; screenshot: " + png.getAbsolutePath());
        // The first template's orange frame shows at its top left corner.
        int[] at = new int[2];
        // getLocationInWindow gives the row's top-left in window pixels, which are the bitmap's
        // own coordinates; adding 5 samples just inside that corner.
        list.getChildAt(0).getLocationInWindow(at);
        assertEquals(Color.parseColor("#FF9800"), shot.getPixel(at[0] + 5, at[1] + 5));
        assertTrue(png.length() > 0);
    }
}

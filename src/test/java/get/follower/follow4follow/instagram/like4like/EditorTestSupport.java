package get.follower.follow4follow.instagram.like4like;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import get.follower.follow4follow.instagram.like4like.activity.StickerAndTextActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the editor and drives it as a user would: clicks, list taps and touches on the canvas. */
final class EditorTestSupport {

    static StickerAndTextActivity launchEditor(int template) {
        try {
            // FileProvider keeps the folders it first read, and every test has new ones.
            Field folders = FileProvider.class.getDeclaredField("sCache");
            folders.setAccessible(true);
            ((Map<?, ?>) folders.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StickerAndTextActivity.class).putExtra("tem", template);
        StickerAndTextActivity editor = Robolectric.buildActivity(StickerAndTextActivity.class, intent).setup().get();
        idle();
        return editor;
    }

    /** Runs what is due on the main thread, frames included. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    /** Idles until the condition holds; other threads (saving, Glide) get up to 10 s. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        idle();
    }

    /** Clicks the view viewId in a row of a list (the row itself, or one of its children). */
    static void clickRow(StickerAndTextActivity editor, int listId, int row, int viewId) {
        RecyclerView list = editor.findViewById(listId);
        View item = list.getChildAt(row);
        (item.getId() == viewId ? item : item.findViewById(viewId)).performClick();
        idle();
    }

    static void click(StickerAndTextActivity editor, int viewId) {
        editor.findViewById(viewId).performClick();
        idle();
    }

    /** One touch event; xy holds x and y of each finger, and the action names the moving finger. */
    static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    static void drag(View view, float fromX, float fromY, float toX, float toY) {
        touch(view, MotionEvent.ACTION_DOWN, fromX, fromY);
        touch(view, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, (fromY + toY) / 2);
        touch(view, MotionEvent.ACTION_MOVE, toX, toY);
        touch(view, MotionEvent.ACTION_UP, toX, toY);
        idle();
    }

    static int pixel(Drawable drawable, int x, int y) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(x, y);
    }

    static int coins() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("coins", Context.MODE_PRIVATE).getInt("gold", 0);
    }
}

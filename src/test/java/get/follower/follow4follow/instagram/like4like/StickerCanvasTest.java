/*
 * Drives the sticker canvas with real touch events and checks three things against each other: the
 * stickers in the StickerView, their mapped bounds and matrix, and which row of the sticker list
 * is marked. The first sticker lands as a 120 px square from 80 to 200, centred on 140,140. For
 * that reason, tests drag earlier stickers away before adding another, then tap sticker centres to
 * select them. Corner taps on a selected sticker flip or delete it, and text stickers take the
 * chosen colour and font.
 */
package get.follower.follow4follow.instagram.like4like;

import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.click;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.clickRow;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.drag;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.launchEditor;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.pixel;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.tap;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import get.follower.follow4follow.instagram.like4like.activity.StickerAndTextActivity;
import get.follower.follow4follow.instagram.like4like.activity.sticker.DrawableSticker;
import get.follower.follow4follow.instagram.like4like.activity.sticker.Sticker;
import get.follower.follow4follow.instagram.like4like.activity.sticker.StickerView;
import get.follower.follow4follow.instagram.like4like.activity.sticker.TextSticker;
import get.follower.follow4follow.instagram.like4like.adapter.StickerAdapter;
import get.follower.follow4follow.instagram.like4like.b.StickerData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerCanvasTest {
    /**
     * Centre colours of the sticker images in rows 0 and 1; RED is also the text colour at row 2
     * of the colour list.
     */
    private static final int RED = Color.parseColor("#E53935");
    private static final int GREEN = Color.parseColor("#43A047");

    /**
     * The newest sticker is at the end of the list; this throws if the canvas is empty.
     */
    private static Sticker last(StickerView canvas) {
        List<Sticker> stickers = canvas.getStickers();
        return stickers.get(stickers.size() - 1);
    }

    /**
     * A row counts as marked when its item's count is 1; passing -1 asserts that no row is marked.
     */
    private static void assertOnlyRowChecked(StickerAndTextActivity editor, int row) {
        RecyclerView list = editor.findViewById(R.id.recycler_sticker);
        List<StickerData.StickerItem> items = ((StickerAdapter) list.getAdapter()).getItems();
        for (int i = 0; i < items.size(); i++) {
            assertEquals("row " + i, i == row ? 1 : 0, items.get(i).getCount());
        }
    }

    private static void tapCentre(StickerView canvas, Sticker sticker) {
        RectF bounds = sticker.getMappedBounds();
        tap(canvas, bounds.centerX(), bounds.centerY());
    }

    @Test
    public void pickingAStickerAddsItAndTappingItHighlightsItsRow() {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        clickRow(editor, R.id.recycler_sticker, 1, R.id.image_sticker_item);
        Sticker green = last(canvas);
        assertEquals(GREEN, pixel(((DrawableSticker) green).getDrawable(), 60, 60));
        assertOnlyRowChecked(editor, 1);

        // Moving by -100 in x puts the green sticker at -20..100 across, centred on 40,140, so the
        // red one added next at the centre does not cover it.
        drag(canvas, 140, 140, 40, 140);
        clickRow(editor, R.id.recycler_sticker, 0, R.id.image_sticker_item);
        assertOnlyRowChecked(editor, 0);
        tapCentre(canvas, green);
        assertOnlyRowChecked(editor, 1);
    }

    @Test
    public void stickersMatchTheirRowsAfterATextStickerAndADeletion() {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        // A text sticker goes on the canvas first, so picture stickers do not sit at the same
        // canvas indexes as their rows.
        click(editor, R.id.rb_text);
        click(editor, R.id.rb_frame);
        clickRow(editor, R.id.recycler_sticker, 0, R.id.image_sticker_item);
        Sticker red = last(canvas);
        drag(canvas, 140, 140, 40, 140);
        clickRow(editor, R.id.recycler_sticker, 2, R.id.image_sticker_item);
        RectF blue = last(canvas).getMappedBounds();
        // The top-left corner of the selected blue sticker deletes it, after which no row is
        // marked.
        tap(canvas, blue.left, blue.top);
        assertOnlyRowChecked(editor, -1);
        clickRow(editor, R.id.recycler_sticker, 1, R.id.image_sticker_item);
        Sticker green = last(canvas);

        // After the text sticker and the deletion, each remaining picture sticker still marks its
        // own row.
        tapCentre(canvas, red);
        assertOnlyRowChecked(editor, 0);
        tapCentre(canvas, green);
        assertOnlyRowChecked(editor, 1);
    }

    @Test
    public void gesturesMoveScaleFlipAndDeleteUntilLocked() {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        clickRow(editor, R.id.recycler_sticker, 0, R.id.image_sticker_item);
        Sticker red = last(canvas);
        assertEquals(new RectF(80, 80, 200, 200), red.getMappedBounds());

        // A drag of +60,+30 moves 80..200 to 140..260 across and 110..230 down.
        drag(canvas, 140, 140, 200, 170);
        assertEquals(new RectF(140, 110, 260, 230), red.getMappedBounds());

        touch(canvas, MotionEvent.ACTION_DOWN, 180, 170);
        // The second finger's index 1 is put into the action bits; the fingers start 40 px apart
        // and end 80 apart, so the sticker scales by 2, from 120 to 240 px.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 180, 170, 220, 170);
        touch(canvas, MotionEvent.ACTION_MOVE, 160, 170, 240, 170);
        touch(canvas, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 160, 170, 240, 170);
        touch(canvas, MotionEvent.ACTION_UP, 160, 170);
        RectF zoomed = red.getMappedBounds();
        assertEquals(240f, zoomed.width(), 0.01f);
        assertEquals(240f, zoomed.height(), 0.01f);

        // A tap on the top-right corner flips the sticker: its matrix now maps the local origin to
        // the right edge while the bounds stay the same.
        tap(canvas, zoomed.right, zoomed.top);
        float[] corner = {0, 0};
        red.getMatrix().mapPoints(corner);
        assertEquals(zoomed.right, corner[0], 0.01f);
        assertEquals(zoomed, red.getMappedBounds());

        click(editor, R.id.image_setting);
        // On the save panel the canvas is locked, so a 50 px drag leaves the bounds unchanged.
        drag(canvas, zoomed.centerX(), zoomed.centerY(), zoomed.centerX() - 50, zoomed.centerY());
        assertEquals(zoomed, red.getMappedBounds());
        click(editor, R.id.image_back);

        tap(canvas, zoomed.left, zoomed.top);
        assertTrue(canvas.getStickers().isEmpty());
        assertOnlyRowChecked(editor, -1);
    }

    @Test
    public void textStickersAreStyledAndEdited() {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        StickerView canvas = editor.findViewById(R.id.sticker_view);
        click(editor, R.id.rb_text);
        TextSticker text = (TextSticker) last(canvas);
        // A new text sticker starts with this placeholder; its width is kept to show that the font
        // changes it.
        assertEquals("Double Tap Enter Text", text.getText());
        int width = text.getWidth();

        clickRow(editor, R.id.recycler_color, 2, R.id.iv_over);
        assertEquals(RED, text.getTextPaint().getColor());
        clickRow(editor, R.id.recycler_font, 2, R.id.tv_fonts);
        Typeface font = text.getTextPaint().getTypeface();
        assertNotNull(font);
        assertTrue(text.getWidth() != width);

        View textEditor = editor.findViewById(R.id.rl_add_text_sticker);
        // The first tap only selects the sticker and keeps the text editor hidden; a tap on the
        // selected sticker opens it.
        tapCentre(canvas, text);
        assertEquals(View.GONE, textEditor.getVisibility());
        tapCentre(canvas, text);
        assertEquals(View.VISIBLE, textEditor.getVisibility());
        ((EditText) editor.findViewById(R.id.edit_sticker)).setText("Hello");
        click(editor, R.id.image_edit_done);
        assertEquals(View.GONE, textEditor.getVisibility());
        assertEquals("Hello", text.getText());

        tapCentre(canvas, text);
        tapCentre(canvas, text);
        ((EditText) editor.findViewById(R.id.edit_sticker)).setText("Dropped");
        // Cancel drops the typed text and keeps the last applied one.
        click(editor, R.id.image_edit_cancel);
        assertEquals("Hello", text.getText());

        click(editor, R.id.rb_frame);
        click(editor, R.id.rb_text);
        // A text sticker added later takes the last chosen colour and the very same Typeface
        // object.
        TextSticker next = (TextSticker) last(canvas);
        assertEquals(RED, next.getTextPaint().getColor());
        assertSame(font, next.getTextPaint().getTypeface());
    }
}

/*
 * Follows the editor from the template list to finishing. A tapped template opens the editor for
 * result with that template shown, and the next, back and home buttons move between the editing
 * step and the save step. The steps are told apart by which panel is visible, the photo background
 * and one pixel of the next button's icon.
 */
package get.follower.follow4follow.instagram.like4like;

import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.click;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.launchEditor;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import get.follower.follow4follow.instagram.like4like.activity.StickerAndTextActivity;
import get.follower.follow4follow.instagram.like4like.activity.TemplateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TemplateFlowTest {
    /**
     * Corner colour of the template in row 1 of the launcher list.
     */
    private static final int PURPLE = Color.parseColor("#9C27B0");

    @Test
    public void tappingATemplateOpensTheEditorWithIt() {
        TemplateActivity launcher = Robolectric.buildActivity(TemplateActivity.class).setup().get();
        RecyclerView list = launcher.findViewById(R.id.recycler_template);
        list.getChildAt(1).performClick();
        ShadowActivity.IntentForResult started = shadowOf(launcher).getNextStartedActivityForResult();
        // The editor is started for result with request code 1, and an editor built from that same
        // intent shows the chosen template.
        assertEquals(1, started.requestCode);

        StickerAndTextActivity editor = Robolectric.buildActivity(StickerAndTextActivity.class, started.intent).setup().get();
        ImageView template = editor.findViewById(R.id.image_sticker);
        assertEquals(PURPLE, pixel(template.getDrawable(), 5, 5));

        // Started without the template extra, the editor shows no template image.
        StickerAndTextActivity plain = Robolectric.buildActivity(StickerAndTextActivity.class).setup().get();
        assertNull(((ImageView) plain.findViewById(R.id.image_sticker)).getDrawable());
    }

    @Test
    public void backNextAndHomeStepThroughTheEditor() {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        ImageView next = editor.findViewById(R.id.image_setting);
        // At 4,24 the next icon is green on the editing step and blue on the save step.
        assertEquals(Color.parseColor("#2E7D32"), pixel(next.getDrawable(), 4, 24));

        click(editor, R.id.image_setting);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_save).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.rl_sticker_text).getVisibility());
        // The save step gives the photo area a white background.
        assertEquals(Color.WHITE, ((ColorDrawable) editor.findViewById(R.id.image_photo).getBackground()).getColor());
        assertEquals(Color.parseColor("#1565C0"), pixel(next.getDrawable(), 4, 24));

        click(editor, R.id.image_back);
        assertEquals(View.GONE, editor.findViewById(R.id.rl_save).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.rl_sticker_text).getVisibility());
        // Back from the save step returns to editing without finishing.
        assertFalse(editor.isFinishing());

        click(editor, R.id.image_setting);
        // A second click while on the save step finishes the editor with result code 100.
        click(editor, R.id.image_setting);
        assertTrue(editor.isFinishing());
        assertEquals(100, shadowOf(editor).getResultCode());

        StickerAndTextActivity other = launchEditor(R.drawable.template_1);
        // Back on the editing step finishes the editor at once.
        click(other, R.id.image_back);
        assertTrue(other.isFinishing());
    }
}

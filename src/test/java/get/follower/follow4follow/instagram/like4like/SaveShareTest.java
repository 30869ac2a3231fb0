/*
 * Checks the save and share buttons of the editor's save panel against a coin balance kept in
 * shared preferences. savePanel sets up the state each test needs: mounted storage, an optional
 * storage grant, a starting balance and one red sticker. It then moves the editor to the save
 * panel, and answer presses a button and replies to the alert that follows. Saving ends later, so
 * tests poll for a toast or a started activity. They then check the written PNG, the media scan
 * broadcast, the share intent or the balance left.
 */
package get.follower.follow4follow.instagram.like4like;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.click;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.clickRow;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.coins;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.idle;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.launchEditor;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;

import com.ads.module.ProgressDialog;

import get.follower.follow4follow.instagram.like4like.activity.ShopActivity;
import get.follower.follow4follow.instagram.like4like.activity.StickerAndTextActivity;
import get.follower.follow4follow.instagram.like4like.photo.InstagramShare;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    /** The editor on its save panel, a red sticker in the middle of the orange template. */
    private static StickerAndTextActivity savePanel(int coins, boolean granted) {
        // Storage is marked mounted before launch so the save has an external directory to write
        // to.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        if (granted) {
            shadowOf(editor.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        }
        // addGold raises the stored balance that coins() reads back; these tests show 50 coins is
        // enough for the price and 10 is not.
        editor.addGold(coins);
        // Row 0 of the sticker list puts the red sticker at the canvas centre.
        clickRow(editor, R.id.recycler_sticker, 0, R.id.image_sticker_item);
        click(editor, R.id.image_setting);
        return editor;
    }

    private static AlertDialog answer(StickerAndTextActivity editor, int buttonId, int which) {
        click(editor, buttonId);
        // The dialog is looked up after the click, so it is the one that button opened; idling
        // after the press lets its handler run before the caller asserts.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(which).performClick();
        idle();
        return dialog;
    }

    @Test
    public void saveWritesThePictureAndChargesTheCostOnce() throws Exception {
        StickerAndTextActivity editor = savePanel(120, true);
        AlertDialog dialog = answer(editor, R.id.ll_save_now, DialogInterface.BUTTON_POSITIVE);
        assertEquals(" Photo will Cost 50 Coins", shadowOf(dialog).getMessage().toString());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);

        // The toast appears only when the save has finished, and its text is the full path of the
        // written file.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        File saved = new File(ShadowToast.getTextOfLatestToast());
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CollageNew"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // 5,5 falls in the orange template frame and 140,140 at the centre of the red sticker, so
        // the file holds the composed picture.
        assertEquals(Color.parseColor("#FF9800"), png.getPixel(5, 5));
        assertEquals(Color.parseColor("#E53935"), png.getPixel(140, 140));
        // The first broadcast asks the media scanner to index exactly the saved file.
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        assertFalse(progress.isShowing());
        // 120 minus the 50-coin price leaves 70, so the price was taken once for the whole save.
        assertEquals(70, coins());
    }

    @Test
    public void shareSavesThenOffersThePictureToInstagram() throws Exception {
        // Exactly 50 coins, the price, is enough, and the balance ends at 0.
        StickerAndTextActivity editor = savePanel(50, true);
        answer(editor, R.id.ll_share, DialogInterface.BUTTON_POSITIVE);
        // Sharing ends in a chooser wrapping an image send intent aimed at one fixed package, with
        // a file provider URI as the stream; no path toast appears on this route.
        waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("com.instagram.android", send.getPackage());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(editor.getPackageName() + ".fileProvider", stream.getAuthority());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(0, coins());
    }

    @Test
    public void tooFewCoinsOffersTheShop() {
        StickerAndTextActivity editor = savePanel(10, true);
        // With 10 coins the dialog offers more coins instead; the negative button starts nothing
        // and the positive one opens the shop.
        AlertDialog dialog = answer(editor, R.id.ll_save_now, DialogInterface.BUTTON_NEGATIVE);
        assertEquals("You don’t have enough coins, would like get more?", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(editor).getNextStartedActivity());
        answer(editor, R.id.ll_save_now, DialogInterface.BUTTON_POSITIVE);
        assertEquals(ShopActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusedPermissionSavesNothingUntilGranted() throws Exception {
        StickerAndTextActivity editor = savePanel(50, false);
        answer(editor, R.id.ll_save_now, DialogInterface.BUTTON_POSITIVE);
        // Without the storage grant the save asks for permission with request code 0, which shows
        // up only after idling.
        waitFor(() -> shadowOf(editor).getLastRequestedPermission() != null);
        assertEquals(0, shadowOf(editor).getLastRequestedPermission().requestCode);
        editor.onRequestPermissionsResult(0, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
        idle();
        // A denial shows a toast and leaves all 50 coins.
        assertEquals("Image can't save due to no photo album access permission.", ShadowToast.getTextOfLatestToast());
        assertEquals(50, coins());
        // A later grant for code 0 runs the save and ends with the usual path toast; the grant
        // result alone is passed, with no permission names.
        editor.onRequestPermissionsResult(0, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(new File(Environment.getExternalStorageDirectory(), "CollageNew"), new File(ShadowToast.getTextOfLatestToast()).getParentFile());
    }

    @Test
    public void openLinkModeOpensTheLinkOrSaysNoAppIsInstalled() {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        Uri link = Uri.parse("https://example.com/post");
        // With nothing able to view the link, openOrShare shows the no-app toast and starts
        // nothing. Once a resolver for ACTION_VIEW on that exact URI is registered, the same call
        // starts the view intent.
        InstagramShare.Companion.openOrShare(link.toString(), editor, null);
        assertEquals(editor.getString(R.string.no_app_installed), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());

        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "org.example.browser";
        browser.activityInfo.name = "org.example.browser.Main";
        shadowOf(editor.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, link), browser);
        InstagramShare.Companion.openOrShare(link.toString(), editor, null);
        Intent opened = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(link, opened.getData());
    }
}

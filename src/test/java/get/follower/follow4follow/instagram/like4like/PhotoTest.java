/*
 * Drives the editor's photo slot end to end: the add button, the storage permission answer, the
 * gallery pick, the square crop and the loaded picture. It also covers the camera path and the
 * popup that changes or deletes a photo. Each result goes back through receiveResult with the very
 * intent the editor started. The test writes the picture itself, so the loaded drawable can be
 * checked pixel by pixel.
 */
package get.follower.follow4follow.instagram.like4like;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.click;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.launchEditor;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.pixel;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.tap;
import static get.follower.follow4follow.instagram.like4like.EditorTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.PopupWindow;

import get.follower.follow4follow.instagram.like4like.activity.StickerAndTextActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {

    /**
     * Writes a 60 by 60 PNG filled with pure red, replacing what the file held, and returns the
     * same file so calls can be chained.
     */
    private static File writeRedPng(File file) throws Exception {
        Bitmap red = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void assertGalleryOpened(StickerAndTextActivity editor) {
        // get, unlike peek, removes the entry, so each call checks the next activity the editor
        // started for a result.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(3, pick.requestCode);
    }

    @Test
    public void pickedPhotoIsCroppedSquareAndShownUnderTheTemplate() throws Exception {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        click(editor, R.id.image_add);
        // Before any grant, the add button starts something for result with request code 1; the
        // test then answers permission request 1 as granted.
        assertEquals(1, shadowOf(editor).getNextStartedActivityForResult().requestCode);

        shadowOf(editor.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        editor.onRequestPermissionsResult(1, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
        // peek leaves the intent queued for assertGalleryOpened to consume, and keeps it so later
        // results can be routed back through it.
        Intent pick = shadowOf(editor).peekNextStartedActivityForResult().intent;
        assertGalleryOpened(editor);
        shadowOf(editor).receiveResult(pick, Activity.RESULT_CANCELED, null);
        // A cancelled pick starts nothing more, so no crop request is queued.
        assertNull(shadowOf(editor).getNextStartedActivityForResult());

        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        ShadowActivity.IntentForResult crop = shadowOf(editor).getNextStartedActivityForResult();
        // A picked image leads to a crop request with code 5, asking for a 600 by 600 result
        // written into the app's external files folder.
        assertEquals(5, crop.requestCode);
        assertEquals(600, crop.intent.getIntExtra("outputX", 0));
        assertEquals(600, crop.intent.getIntExtra("outputY", 0));
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals(editor.getExternalFilesDir("").getPath(), cropped.getParent());
        // The red PNG goes where the crop output URI points, so the editor finds a real image when
        // the crop result arrives.
        writeRedPng(cropped);

        ImageView photo = editor.findViewById(R.id.image_photo);
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        assertNull(photo.getDrawable());
        shadowOf(editor).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The drawable is set some time after the result, so the test polls for it; 30,30 is the
        // centre of the 60 px image.
        waitFor(() -> photo.getDrawable() != null);
        assertEquals(Color.RED, pixel(photo.getDrawable(), 30, 30));
    }

    @Test
    public void grantedCameraPermissionOpensTheCameraOnAFileOfTheApp() {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        // Request code 2 answered as granted, even with no permission names, starts the camera
        // with an output URI from the app's own file provider.
        editor.onRequestPermissionsResult(2, new String[0], new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult camera = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(editor.getPackageName() + ".fileProvider", output.getAuthority());
    }

    @Test
    public void photoWindowChangesOrDeletesThePhoto() throws Exception {
        StickerAndTextActivity editor = launchEditor(R.drawable.template_1);
        shadowOf(editor.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        ImageView photo = editor.findViewById(R.id.image_photo);
        // onImagePath loads a file path straight into the photo view, skipping the gallery and
        // crop steps.
        editor.onImagePath(writeRedPng(new File(editor.getFilesDir(), "photo.png")).getPath());
        waitFor(() -> photo.getDrawable() != null);

        // A tap at 20,20 on the canvas, which holds no sticker, shows the photo popup.
        tap(editor.findViewById(R.id.sticker_view), 20, 20);
        PopupWindow window = shadowOf(editor.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        window.getContentView().findViewById(R.id.btn_change_photo).performClick();
        assertGalleryOpened(editor);
        assertFalse(window.isShowing());

        // Clicking the photo view while it holds a photo opens the popup again; delete clears the
        // drawable and closes the popup.
        click(editor, R.id.image_photo);
        window = shadowOf(editor.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.btn_delete_photo).performClick();
        assertNull(photo.getDrawable());
        assertFalse(window.isShowing());

        // With the photo gone, the same click goes straight to the gallery and no popup is left
        // showing.
        click(editor, R.id.image_photo);
        assertGalleryOpened(editor);
        assertFalse(shadowOf(editor.getApplication()).getLatestPopupWindow().isShowing());
    }
}

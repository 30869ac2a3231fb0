/*
 * Drives image picking, cropping, camera capture and view saving for one activity, which must
 * implement PermissionsCallback. A picked gallery image goes to the system crop activity, and crop
 * or camera results come back as file paths through onImagePath. saveViewInBackground renders a
 * view to a PNG in the app's external files directory or a CollageNew folder and reports through
 * onImageSaved. The host activity must forward onActivityResult and onRequestPermissionsResult
 * here. Request codes 3, 4 and 5 (gallery, camera, crop) and permission codes 0, 1 and 2 (save,
 * gallery, camera) tie each request to its follow-up step.
 */
package get.follower.follow4follow.instagram.like4like.photo

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.Toast
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class PermissionsUtils @RequiresApi(Build.VERSION_CODES.FROYO)
private constructor(activity: Activity) {
    private val fileProviderAuthority: String = activity.packageName + ".fileProvider"
    /**
     * Set by startCameraIntent and read back on a camera result below API 24; reading it before
     * any capture throws because it is lateinit.
     */
    private lateinit var cameraUri: Uri
    /**
     * Set just before the crop activity starts so the crop result, request code 5, can report
     * where the output was written.
     */
    private lateinit var cropPath: String
    /**
     * Fixed once at construction from the current time in milliseconds, so every capture through
     * the same instance targets the same file.
     */
    private val cameraSavePath: File
    private val cropSaveDir: String
    private val collageDir: String
    private val appFilesDir: String
    private var callback: PermissionsCallback? = null
    private var activity: Activity? = activity
    /**
     * view and saveToAlbum keep the arguments of saveViewInBackground so the save can resume in
     * onRequestPermissionsResult once permission code 0 is granted.
     */
    private lateinit var view: View
    private var saveToAlbum: Boolean? = false

    interface PermissionsCallback {
        fun onImagePath(path: String)
        fun onImageSaved(path: String, result: Boolean)
    }

    /**
     * The only way to build an instance, since the constructor is private.
     */
    companion object Factory {
        fun create(activity: Activity): PermissionsUtils {
            return PermissionsUtils(activity)
        }
    }

    init {
        cameraSavePath = File(activity.getExternalFilesDir("")!!.absolutePath + "/" + Calendar.getInstance().timeInMillis.toString() + ".jpg")
        cropSaveDir = activity.getExternalFilesDir("")!!.absolutePath + "/"
        collageDir = Environment.getExternalStorageDirectory().path + "/CollageNew"
        appFilesDir = activity.getExternalFilesDir("")!!.absolutePath
        // Because of this cast, create throws ClassCastException unless the activity implements
        // PermissionsCallback.
        callback = activity as PermissionsCallback
    }

    /**
     * On API 24 and later the camera gets a FileProvider content URI with read permission granted;
     * older versions pass a file URI. The result returns with request code 4.
     */
    private fun startCameraIntent(authority: String) {
        val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraUri = FileProvider.getUriForFile(activity!!, authority, cameraSavePath)
            takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        } else {
            cameraUri = Uri.fromFile(cameraSavePath)
        }
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri)
        activity!!.startActivityForResult(takePictureIntent, 4)
    }

    /**
     * The result arrives as request code 3; a launch failure is logged and shown as a toast
     * instead of propagating.
     */
    private fun openGallery() {
        try {
            val photoPickerIntent = Intent()
            photoPickerIntent.action = Intent.ACTION_PICK
            photoPickerIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
            activity!!.startActivityForResult(photoPickerIntent, 3)
        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(activity, "Error, please try again.", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Draws the view at its current size into a new ARGB_8888 bitmap after filling it with a fixed
     * colour. The view needs a nonzero width and height, since createBitmap rejects zero sizes.
     */
    fun captureView(v: View): Bitmap {
        val bitmap = Bitmap.createBitmap(v.width,
            v.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.parseColor("#00FFB2BA"))
        v.draw(canvas)
        return bitmap
    }

    /**
     * With permission already held, the gallery opens directly. Otherwise the request uses code 1,
     * and onRequestPermissionsResult opens the gallery on grant. The whole body runs only from API
     * 23.
     */
    fun pickPhoto() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(activity!!, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                    PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 1)
            } else {
                openGallery()
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, imageReturnedIntent: Intent?) {
        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
            // Both the result intent and its data URI are assumed non-null. The picked image is
            // cropped with type 0, a square 600 by 600 output.
            val selectedImage = imageReturnedIntent!!.data!!
            cropImage(selectedImage, 0)
        } else if (requestCode == 4 && resultCode == Activity.RESULT_OK) {
            // From API 24 the saved file path is returned directly; below that the encoded path of
            // the file URI set in startCameraIntent is used.
            callback!!.onImagePath(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                cameraSavePath.path else cameraUri.encodedPath!!)
        } else if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            callback!!.onImagePath(cropPath)
        }
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        when (requestCode) {
            0 -> {
                // Each request asks for a single permission, so only the first grant result is
                // checked.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    callback!!.onImageSaved("Image can't save due to no photo album access permission.", false)
                } else {
                    saveBitmap(view, if (saveToAlbum!!) collageDir else appFilesDir)
                }
            }
            1 -> {
                // Any exception here, including one from an empty grant array, is logged and
                // dropped.
                try {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openGallery()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            2 -> {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraIntent(fileProviderAuthority)
                }
            }
        }
    }

    /**
     * type selects the aspect ratio and output size. For example, 3 gives 16:9 at 600 by 330 and 4
     * gives 9:16 at 330 by 600; a type outside 0 to 4 adds neither. The output always goes to a
     * new JPEG in the app's external files directory, reported later through request code 5.
     */
    fun cropImage(uri: Uri, type: Int) {
        val intent = Intent("com.android.camera.action.CROP")
        // These flags let the crop app read the source URI and write its output.
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("crop", "true")
        when (type) {
            0 -> {
                // Huawei devices get a near-square ratio instead of exactly 1:1
                if (Build.MANUFACTURER == "HUAWEI") {
                    intent.putExtra("aspectX", 9998)
                    intent.putExtra("aspectY", 9999)
                } else {
                    intent.putExtra("aspectX", 1)
                    intent.putExtra("aspectY", 1)
                }

                // outputX and outputY give the width and height of the EXTRA_OUTPUT image
                intent.putExtra("outputX", 600)
                intent.putExtra("outputY", 600)
            }
            1 -> {
                intent.putExtra("aspectX", 4)
                intent.putExtra("aspectY", 5)
                intent.putExtra("outputX", 400)
                intent.putExtra("outputY", 500)
            }
            2 -> {
                intent.putExtra("aspectX", 2)
                intent.putExtra("aspectY", 1)
                intent.putExtra("outputX", 300)
                intent.putExtra("outputY", 150)
            }
            3 -> {
                intent.putExtra("aspectX", 16)
                intent.putExtra("aspectY", 9)
                intent.putExtra("outputX", 600)
                intent.putExtra("outputY", 330)
            }
            4 -> {
                intent.putExtra("aspectX", 9)
                intent.putExtra("aspectY", 16)
                intent.putExtra("outputX", 330)
                intent.putExtra("outputY", 600)
            }
        }
        // With return-data false, the cropped image is expected at EXTRA_OUTPUT rather than inside
        // the result intent.
        intent.putExtra("return-data", false)


        val croppedFile =
            File(cropSaveDir + Calendar.getInstance().timeInMillis.toString() + ".jpg")
        cropPath = croppedFile.toString()
        val cropUri = Uri.fromFile(croppedFile)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        activity!!.startActivityForResult(intent, 5)

    }


    /**
     * Stores view and saveToAlbum first so a later permission grant (code 0) can finish the same
     * save. The background thread only checks permission; the capture and write are posted back to
     * the UI thread because saveBitmap draws the view.
     */
    fun saveViewInBackground(view: View, saveToAlbum: Boolean? = false) {
        this.view = view
        this.saveToAlbum = saveToAlbum
        Thread {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(activity!!,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED) {

                    ActivityCompat.requestPermissions(activity!!, arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 0)

                } else {
                    activity!!.runOnUiThread { saveBitmap(view, if (saveToAlbum!!) collageDir else appFilesDir) }

                }
            }
        }.start()
    }

    /**
     * Files are named by the current time in milliseconds plus .png. Only the two known
     * directories produce a success callback, and the CollageNew copy also gets a media-scan
     * broadcast so the gallery indexes it. Any failure, including unmounted storage, is reported
     * as onImageSaved with a message and false.
     */
    fun saveBitmap(view: View, path: String) {
        val bitmap = captureView(view)
        try {
            if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                // mkdir creates only the last directory, so its parent must already exist.
                if (!File(path).exists()) File(path).mkdir()
                val file = File(path, Calendar.getInstance().timeInMillis.toString() + ".png")
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.PNG, 90, out)
                if (path == appFilesDir) {
                    callback!!.onImageSaved(file.path, true)
                } else if (path == collageDir) {
                    val contentUri = Uri.fromFile(file)
                    val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri)
                    activity!!.sendBroadcast(mediaScanIntent)
                    callback!!.onImageSaved(file.path, true)
                }
                out.flush()
                out.close()
            } else {
                throw Exception("Failed to create file!")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            callback?.onImageSaved("Save failed, try again.", false)
        }
        view.destroyDrawingCache()
    }

    /**
     * After release, any method that dereferences activity or callback with !! throws, so this
     * should be the last call, made when the activity is going away.
     */
    fun release() {
        try {
            activity = null
            callback = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}

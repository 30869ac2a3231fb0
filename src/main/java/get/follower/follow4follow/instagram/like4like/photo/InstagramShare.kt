/*
 * Sends a string either to a viewing app or to a share chooser. With an empty or null mode, the
 * string is parsed as a URI and opened with ACTION_VIEW. Otherwise it is treated as a local file
 * path, turned into a shareable URI and sent as an image through ACTION_SEND inside a system
 * chooser.
 */
package get.follower.follow4follow.instagram.like4like.photo

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.widget.Toast
import androidx.core.content.FileProvider
import get.follower.follow4follow.instagram.like4like.R
import java.io.File

class InstagramShare {

    companion object {
        private var instagramPackage = "com.instagram.android"

        // Opens the url when no share mode is given, otherwise shares the file at that path
        fun openOrShare(url: String, context: Context, openOrShare: String?) {
            val path = Uri.parse(url)
            val intent = Intent()

            if (TextUtils.isEmpty(openOrShare)) {
                intent.action = Intent.ACTION_VIEW
                intent.data = path
                // Resolving first avoids launching when no app handles the URI, and a failed
                // launch is ignored. Both cases fall through to the toast.
                if (context.packageManager.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                    try {
                        context.startActivity(intent)
                        return
                    } catch (e: ActivityNotFoundException) {

                    }

                }
                Toast.makeText(context, context.getString(R.string.no_app_installed), Toast.LENGTH_SHORT).show()
            } else {
                intent.action = Intent.ACTION_SEND
                intent.putExtra(Intent.EXTRA_STREAM, toShareUri(File(url), context))
                intent.type = "image/*"

                val chooser = Intent.createChooser(intent, "Please Select \"Feed\" Continue")

                intent.setPackage(getInstagramPackage())
                context.startActivity(chooser)
            }
        }

        /**
         * From API 24 this returns a FileProvider content URI under the authority packageName +
         * ".fileProvider", which needs a matching provider for this app; older versions use a
         * plain file URI. Both arguments must be non-null on the newer path.
         */
        private fun toShareUri(file: File?, context: Context?): Uri {
            return if (Build.VERSION.SDK_INT >= 24) {
                FileProvider.getUriForFile(context!!.applicationContext, context.packageName + ".fileProvider", file!!)
            } else {
                Uri.fromFile(file)
            }
        }

        fun getInstagramPackage(): String {
            return instagramPackage
        }
    }
}

/*
 * Sends activity results to an image picker or a file chooser handler, picked by request code.
 * attach must run first so both handlers get the same caller and its hosting activity; release
 * then cancels only the file chooser handler.
 */
package statusbar

import android.content.Intent
import androidx.activity.result.ActivityResultCaller
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import app.filechooser.FileChooserCallback
import app.filechooser.FileChooserHandler
import app.shutter.ImagePickerPlugin
import app.shutter.TabStateModel

/**
 * ActivityResult 路由器
 * 
 * 按请求码将 ActivityResult 回调分发给对应的处理器。
 */
class ActivityResultRouter {

    val galleryLauncher: TabStateModel = ImagePickerPlugin()
    val permissionHandler: FileChooserCallback = FileChooserHandler()

    fun attach(caller: ActivityResultCaller) {
        // Fragment.activity is null while the fragment is detached, and any other caller gets
        // null, so handlers can receive no context.
        val context = when (caller) {
            is AppCompatActivity -> caller
            is Fragment -> caller.activity
            else -> null
        }
        galleryLauncher.attach(caller, context)
        permissionHandler.attach(caller, context)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Unlisted codes are ignored, and both picker codes pass no resultCode.
        when (requestCode) {
            1013 -> 
                galleryLauncher.onActivityResult(requestCode, data)
            1014 -> 
                galleryLauncher.onActivityResult(requestCode, data)
            1011 -> 
                permissionHandler.onActivityResult(requestCode, resultCode, data)
        }
    }

    fun release() {
        permissionHandler.onCancel()
    }
}

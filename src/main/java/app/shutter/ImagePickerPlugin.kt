package app.shutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Base64
import androidx.activity.result.ActivityResultCaller
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.ralrivan.presentation.shutter.uploader.model.ThumbnailData

/** Picks the video (1013) or the thumbnail (1014) a page's upload asks for from the gallery. */
interface TabStateModel {
    fun attach(caller: ActivityResultCaller, context: Context?)

    fun onActivityResult(requestCode: Int, data: Intent?)

    /** The page callback and the answer for it (JSON of the picked item) once the user has chosen. */
    var onPicked: ((callbackName: String, value: String) -> Unit)?

    fun pickVideo(callbackName: String)

    fun pickThumbnail(callbackName: String)
}

/**
 * The gallery picker of the upload page: a picked video is kept by [UploadManager] for the upload
 * and answered with its [com.ralrivan.presentation.shutter.uploader.model.VideoInfoData]; a picked
 * image is answered as a [ThumbnailData] holding it as a data URL.
 */
class ImagePickerPlugin : TabStateModel {
    private var caller: ActivityResultCaller? = null
    private var context: Context? = null
    private val callbacks = mutableMapOf<Int, String>()
    override var onPicked: ((callbackName: String, value: String) -> Unit)? = null

    override fun attach(caller: ActivityResultCaller, context: Context?) {
        this.caller = caller
        this.context = context
    }

    override fun pickVideo(callbackName: String) = pick(REQUEST_VIDEO, "video/*", callbackName)

    override fun pickThumbnail(callbackName: String) = pick(REQUEST_THUMBNAIL, "image/*", callbackName)

    private fun pick(requestCode: Int, type: String, callbackName: String) {
        callbacks[requestCode] = callbackName
        val intent = Intent(Intent.ACTION_PICK).setType(type)
        when (val host = caller) {
            is Fragment -> host.startActivityForResult(intent, requestCode)
            is Activity -> host.startActivityForResult(intent, requestCode)
        }
    }

    override fun onActivityResult(requestCode: Int, data: Intent?) {
        val callbackName = callbacks.remove(requestCode) ?: return
        val uri = data?.data ?: return
        val context = context ?: return
        val answer = if (requestCode == REQUEST_VIDEO) UploadManager.onVideoPicked(context, uri)
        else ThumbnailData(imageDataUrl(context, uri))
        onPicked?.invoke(callbackName, Gson().toJson(answer))
    }

    private fun imageDataUrl(context: Context, uri: Uri): String {
        val bytes = runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }.getOrNull()
            ?: return ""
        val type = context.contentResolver.getType(uri) ?: "image/jpeg"
        return "data:$type;base64," + Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    companion object {
        const val REQUEST_VIDEO = 1013
        const val REQUEST_THUMBNAIL = 1014
    }
}

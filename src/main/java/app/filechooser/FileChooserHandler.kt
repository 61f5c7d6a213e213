package app.filechooser

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts.PickMultipleVisualMedia
import androidx.activity.result.contract.ActivityResultContracts.PickVisualMedia
import device.BitmapUtils

class FileChooserHandler : FileChooserCallback {

    private var maxItems: Int = 10

    lateinit var caller: ActivityResultCaller

    /**
     * Context passed to [attach]; used to resolve file uris and, when it is an Activity, to start the pickers
     */
    private var context: Context? = null

    private lateinit var pickImage: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var pickMultipleImage: ActivityResultLauncher<PickVisualMediaRequest>

    /**
     * The callback from onShowFileChooser is kept so that the selected files can be returned asynchronously
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null

    private fun registerPickMultiple() {
        pickMultipleImage =
            caller.registerForActivityResult(PickMultipleVisualMedia(maxItems)) { uris ->
                try {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    val uriArr: Array<Uri>? =
                        if (uris.isNotEmpty()) {
                            // Uris that BitmapUtils cannot resolve stay null and are filtered out,
                            // so fewer uris than were picked, or an empty array, can be delivered.
                            val newArray = arrayOfNulls<Uri>(uris.size)
                            for (i in uris.indices) {
                                BitmapUtils.getFileUri(uris[i], context)?.let { newArray[i] = it }
                            }

                            // filter nulls
                            newArray.filterNotNull().toTypedArray()
                        } else null

                    // Cleared after delivery so the next onShowFileChooser is not seen as pending.
                    filePathCallback?.onReceiveValue(uriArr)
                    filePathCallback = null
                } catch (ex: Exception) {
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = null
                }
            }
    }

    private fun registerPickImage() {
        pickImage =
            caller.registerForActivityResult(PickVisualMedia()) { uri ->
                try {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    val media =
                        uri?.let { BitmapUtils.getFileUri(uri, context) }?.let { arrayOf(it) }
                    // A closed picker or an unresolvable uri delivers null.
                    filePathCallback?.onReceiveValue(media)
                } catch (ex: Exception) {
                    filePathCallback?.onReceiveValue(null)
                }
                // Cleared on every path so a failed pick never leaves a pending callback.
                filePathCallback = null
            }
    }

    private fun launchPickImageIntent() {
        val intent = Intent(Intent.ACTION_PICK)
        intent.type = "image/*"
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES, arrayOf(
                "image/jpeg", "image/png", "image/gif"
            )
        )

        (context as? Activity)?.let {
            it.startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                REQUEST_CODE_SELECTION
            )
        }
    }

    private fun launchPickMultipleIntent() {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = "image/*"
        intent.putExtra(
            Intent.EXTRA_MIME_TYPES, arrayOf(
                "image/jpeg", "image/png", "image/gif"
            )
        )
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        // Hint extras read by some pickers; onActivityResult accepts every returned item
        // regardless of maxItems.
        intent.putExtra("android.content.extra.MAX_ALLOWED", maxItems)
        intent.putExtra("android.content.extra.MAX_RESULTS", maxItems)

        (context as? Activity)?.let {
            it.startActivityForResult(
                Intent.createChooser(intent, "Select Picture"),
                REQUEST_CODE_SELECTION
            )
        }
    }

    /**
     * Stores the caller and context and registers the photo picker launchers
     */
    override fun attach(caller: ActivityResultCaller, context: Context?) {
        this.caller = caller
        this.context = context

        registerPickImage()
        registerPickMultiple()
    }

    override fun onShowFileChooser(
        webView: WebView, filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: WebChromeClient.FileChooserParams
    ): Boolean {
        // Cancel any pending callbacks
        if (this.filePathCallback != null) this.filePathCallback?.onReceiveValue(null)
        run {
            // A pending callback was answered above; results from either picker path are delivered
            // to this callback.
            this.filePathCallback = filePathCallback

            // Android 13 and later use the registered photo picker launchers; older versions send
            // intents whose results arrive through onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
                    pickMultipleImage.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
                else
                    pickImage.launch(PickVisualMediaRequest(PickVisualMedia.ImageOnly))
            } else {
                if (fileChooserParams.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)
                    launchPickMultipleIntent()
                else launchPickImageIntent()
            }
        }

        // Returning true tells WebView this handler will answer filePathCallback itself.
        return true
    }

    /**
     * Call this function from your Activity's onActivityResult callback to return the uri/s of the selected media via the [ValueCallback].
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes belong to the host Activity; the pending callback is left untouched.
        if (requestCode != REQUEST_CODE_SELECTION) return

        // Cancel or failure delivers null so the page can open the chooser again.
        if (resultCode != Activity.RESULT_OK) {
            filePathCallback?.onReceiveValue(null)
            filePathCallback = null
            return
        }

        val uris: Array<Uri>? = if (data != null) {
            val clipData = data.clipData

            // A multiple selection arrives in clipData; a single selection arrives in data.data.
            if (clipData != null) {
                val count = clipData.itemCount
                val items = arrayOfNulls<Uri>(count)

                for (i in 0 until count) {
                    items[i] = clipData.getItemAt(i).uri
                }

                items.filterNotNull().toTypedArray()
            } else {
                if (data.data != null) arrayOf(data.data!!)
                else null
            }
        } else null

        filePathCallback?.onReceiveValue(uris)

        filePathCallback = null
    }

    /**
     * Call this function to cancel the file selection operation. The pending callback receives null.
     */
    override fun onCancel() {
        filePathCallback?.onReceiveValue(null)
        filePathCallback = null
    }

    private companion object {
        /**
         * Must differ from other request codes the host Activity uses, since only this code is
         * matched.
         */
        const val REQUEST_CODE_SELECTION = 1011
    }
}

/*
 * Converts images between forms: a bitmap to a Base64 PNG string, a content Uri to a file Uri
 * through its media DATA column, and a content Uri to a decoded bitmap. The encoder and decoder
 * catch errors and return an empty string or null. The file-path lookup logs and then rethrows.
 */
package device

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import java.io.ByteArrayOutputStream
import java.io.File

internal object BitmapUtils {
    fun encodeToBase64(bitmap: Bitmap?, quality: Int): String {
        // A null bitmap gives an empty string, the same result as a failed encode.
        bitmap ?: return ""
        return try {
            val byteArrayOutputStream = ByteArrayOutputStream()
            // PNG is lossless, so Android ignores the quality argument for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, quality, byteArrayOutputStream)
            val encodeToString = Base64.encodeToString(byteArrayOutputStream.toByteArray(), Base64.DEFAULT)
            encodeToString.toString()
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }
    
    fun getFileUri(uri: Uri, context: Context?): Uri? {
        context ?: return null
        try {
            var path: String? = null
            // Only the DATA column is requested, and the first row's value is taken as the file
            // path.
            val documentCursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            try {
                val columnIndexOrThrow = documentCursor?.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                documentCursor?.moveToFirst()
                if (columnIndexOrThrow != null) {
                    path = documentCursor.getString(columnIndexOrThrow)
                }
            } finally {
                documentCursor?.close()
            }
            // A null cursor or a null column value ends in IllegalArgumentException, which the
            // outer catch prints and rethrows.
            return if (path != null) {
                Uri.fromFile(File(path))
            } else {
                throw IllegalArgumentException("Invalid file path")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            throw e
        }
    }
    
    fun decodeBitmapFromUri(uri: Uri, context: Context?): Bitmap? {
        context ?: return null
        return try {
            // ImageDecoder requires API 28 or newer. Any decode failure returns null.
            ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.contentResolver, uri))
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}

package app.shutter

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.ralrivan.presentation.shutter.uploader.VideoUploaderWorker
import com.ralrivan.presentation.shutter.uploader.model.Resolution
import com.ralrivan.presentation.shutter.uploader.model.ThresholdData
import com.ralrivan.presentation.shutter.uploader.model.UploadData
import com.ralrivan.presentation.shutter.uploader.model.UploadState
import com.ralrivan.presentation.shutter.uploader.model.VideoInfo
import com.ralrivan.presentation.shutter.uploader.model.VideoInfoData
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.UUID
import shutter.UploadCancelBus

/**
 * The short-video uploads a page asks for: the video picked last is kept (with what was read of
 * it) until the page starts its upload with the upload URL and threshold; the upload then runs as
 * a [VideoUploaderWorker] tagged [TAG], compressed first when the video is over the threshold.
 */
object UploadManager {
    const val TAG = "videoUpload"
    val instance: UploadManager get() = this

    private var pickedUri: Uri? = null
    private var pickedInfo: VideoInfo? = null

    /** Keeps [uri] as the video to upload and reads its size, resolution, bit rate, length and first frame. */
    fun onVideoPicked(context: Context, uri: Uri): VideoInfoData {
        val realSize = sizeOf(context, uri)
        val retriever = MediaMetadataRetriever()
        var frame: Bitmap? = null
        fun read(key: Int) = runCatching { retriever.extractMetadata(key)?.toLongOrNull() }.getOrNull() ?: 0L
        val info = try {
            retriever.setDataSource(context, uri)
            frame = runCatching { retriever.getFrameAtTime(0) }.getOrNull()
            VideoInfo(realSize, realSize / MEGABYTE, Resolution(read(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH),
                read(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)), read(MediaMetadataRetriever.METADATA_KEY_BITRATE),
                read(MediaMetadataRetriever.METADATA_KEY_DURATION))
        } catch (e: RuntimeException) {
            VideoInfo(realSize, realSize / MEGABYTE, Resolution(0L, 0L), 0L, 0L)
        } finally {
            runCatching { retriever.release() }
        }
        pickedUri = uri
        pickedInfo = info
        return VideoInfoData(info, frame?.toDataUrl() ?: "")
    }

    /**
     * Starts the upload of the picked video to [data]'s URL under [data]'s id (the worker fails
     * the work when one of them is missing) and returns the work's id.
     */
    fun start(context: Context, data: UploadData?): UUID {
        val info = pickedInfo
        val input = workDataOf(
            "uri" to pickedUri?.toString(),
            "fileInfo" to info?.let { longArrayOf(it.size, it.duration, it.realSize) },
            "id" to data?.id,
            "uploadUrl" to data?.url,
            "isCompress" to (info != null && isOverThreshold(info, data?.threshold)),
        )
        data?.id?.takeIf { it.isNotEmpty() }?.let { UploadStatusStore.updateStatus(UploadState.UPLOADING, it) }
        val request = OneTimeWorkRequestBuilder<VideoUploaderWorker>().setInputData(input).addTag(TAG).build()
        WorkManager.getInstance(context).enqueue(request)
        return request.id
    }

    /** Stops the running compression or upload of [id]. */
    fun cancel(id: String) {
        UploadCancelBus.cancel()
        UploadStatusStore.updateStatus(UploadState.CANCELLED, id)
    }

    fun cancelAll(context: Context) = release(context)

    /** Stops every upload (the app's main screen is gone). */
    fun release(context: Context) {
        runCatching { WorkManager.getInstance(context).cancelAllWorkByTag(TAG) }
    }

    /** The size the provider gives, else the descriptor's length, else the bytes the stream yields. */
    private fun sizeOf(context: Context, uri: Uri): Long {
        val resolver = context.contentResolver
        return runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.SIZE), null, null, null)?.use { c ->
                if (c.moveToFirst() && !c.isNull(0)) c.getLong(0) else null
            }
        }.getOrNull()
            ?: runCatching { resolver.openAssetFileDescriptor(uri, "r")?.use { it.length } }.getOrNull()?.takeIf { it >= 0 }
            ?: runCatching { resolver.openInputStream(uri)?.use { s -> s.copyTo(OutputStream.nullOutputStream()) } }.getOrNull()
            ?: 0L
    }

    private fun isOverThreshold(info: VideoInfo, threshold: ThresholdData?): Boolean {
        val maxPixels = threshold?.resolution?.let { (it.width ?: 0L) * (it.height ?: 0L) } ?: 0L
        val pixels = (info.resolution.width ?: 0L) * (info.resolution.height ?: 0L)
        val maxBitrate = threshold?.bitrate ?: 0f
        return (maxPixels > 0 && pixels > maxPixels) || (maxBitrate > 0f && info.bitrate > maxBitrate)
    }

    private fun Bitmap.toDataUrl(): String {
        val out = ByteArrayOutputStream()
        compress(Bitmap.CompressFormat.JPEG, 70, out)
        return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }

    private const val MEGABYTE = 1024L * 1024L
}

/*
 * Streams a video to an OkHttp upload in 8 KB chunks, reporting percent progress and stopping
 * early when cancel() is called, possibly from another thread. The AtomicBoolean is the only state
 * shared between cancel() and writeTo. Any exception is reported and recorded as FAILED in
 * UploadStatusStore. COMPLETED is recorded only when the bytes written equal the declared length.
 */
package com.ralrivan.data.model.api.videoupload

import androidx.annotation.Keep
import app.common.ErrorReporter
import uploaderror.UploadErrorCode
import app.shutter.UploadStatusStore
import com.ralrivan.presentation.shutter.uploader.model.UploadState
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.BufferedSink

@Keep
class CancellableRequestBody(
    private val stream: InputStream,
    private val videoFileLength: Long,
    private val contentType: MediaType?,
    private val id: String,
    private val onProgress: (Int) -> Unit = {},
    private val onCancel: () -> Unit = {}
) : RequestBody() {

    // Checked before every read, so a cancel takes effect at the next chunk boundary.
    private val isCancelled = AtomicBoolean(false)

    fun cancel() {
        isCancelled.set(true)
    }

    // Progress and the completion check in writeTo both rely on this value.
    override fun contentLength(): Long {
        return videoFileLength
    }

    override fun contentType(): MediaType? {
        return contentType
    }

    override fun writeTo(sink: BufferedSink) {
        val fileLength = videoFileLength
        val buffer = ByteArray(8 * 1024) // 8KB buffer
        var uploadedBytes = 0L

        try {
            while (true) {
                if (isCancelled.get()) {
                    onCancel()
                    stream.close()
                    break
                }

                val bytesRead = stream.read(buffer)
                if (bytesRead == -1) break

                sink.write(buffer, 0, bytesRead)
                uploadedBytes += bytesRead.toLong()

                // Multiplies before dividing to keep integer precision. For example, 1,048,576
                // bytes written of a 4,194,304-byte file gives 104,857,600 / 4,194,304 = 25.
                val progress = (uploadedBytes.toLong() * 100 / fileLength).toInt()
                onProgress(progress)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            ErrorReporter().reportError("videoId : $id\nupload error : $e")
            UploadStatusStore.updateStatus(
                status = UploadState.FAILED,
                id = id,
                isError = true,
                errorMessage = UploadErrorCode.UPLOAD_FAIL.code
            )

        } catch (e: Exception) {
            e.printStackTrace()
            ErrorReporter().reportError("videoId : $id\nupload error : $e")
            UploadStatusStore.updateStatus(
                status = UploadState.FAILED,
                id = id,
                isError = true,
                errorMessage = UploadErrorCode.UPLOAD_FAIL.code
            )

        } finally {
            stream.close()
            // A cancelled or failed upload leaves uploadedBytes short of the length, so COMPLETED
            // is not written for it.
            if (fileLength == uploadedBytes) UploadStatusStore.updateStatus(
                status = UploadState.COMPLETED,
                id = id,
            )
        }
    }
}

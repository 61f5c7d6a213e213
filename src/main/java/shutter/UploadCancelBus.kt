package shutter

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Cancel signals for the running short-video upload: the worker stops the transcoding on a
 * compress cancel and the upload's request body on an upload cancel. Hot flows: they never end.
 */
object UploadCancelBus {
    private val compressCancel = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)
    private val uploadCancel = MutableSharedFlow<Boolean>(extraBufferCapacity = 1)

    fun compressCancelFlow(): SharedFlow<Boolean> = compressCancel

    fun uploadCancelFlow(): SharedFlow<Boolean> = uploadCancel

    /** Cancels both stages; a worker that has not reached one yet is not affected by it. */
    fun cancel() {
        compressCancel.tryEmit(true)
        uploadCancel.tryEmit(true)
    }
}

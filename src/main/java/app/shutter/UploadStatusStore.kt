package app.shutter

import com.ralrivan.presentation.shutter.uploader.model.UploadState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * The state of each short-video upload, by video id: compressing, uploading (with progress),
 * completed, failed (with an UploadErrorCode) or cancelled.
 */
object UploadStatusStore {
    val instance: UploadStatusStore get() = this

    data class UploadInfo(
        val state: UploadState,
        val progress: Int?,
        val isError: Boolean,
        val errorCode: String?,
    )

    private val uploadsState = MutableStateFlow<Map<String, UploadInfo>>(emptyMap())
    val uploads: StateFlow<Map<String, UploadInfo>> = uploadsState.asStateFlow()

    private var notifyAlways = false

    fun setNotifyAlways(notify: Boolean) {
        notifyAlways = notify
    }

    fun updateUploadInfo(
        state: UploadState,
        progress: Int? = null,
        videoId: String,
        isError: Boolean = false,
        errorCode: String? = null,
    ) {
        uploadsState.update { it + (videoId to UploadInfo(state, progress, isError, errorCode)) }
    }

    fun updateStatus(status: UploadState, id: String, isError: Boolean = false, errorMessage: String? = null) =
        updateUploadInfo(state = status, videoId = id, isError = isError, errorCode = errorMessage)

    /** The state's name in lower case ("completed"), or "" for an unknown id. */
    fun getUploadType(id: String): String = uploadsState.value[id]?.state?.name?.lowercase() ?: ""
}

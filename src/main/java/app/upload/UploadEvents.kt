package app.upload

import android.app.Activity
import app.script.ScriptBuilder
import app.shutter.TabStateModel
import app.shutter.UploadManager
import app.shutter.UploadStatusStore
import app.webbridge.VideoUploadEvent
import app.webbridge.WebViewModel
import com.ralrivan.presentation.shutter.uploader.model.UploadState

/**
 * Runs the page's video-upload requests: gallery pickers (the picked URI goes back to the page's
 * callback), the upload state kept in UploadStatusStore, and the state answers by script.
 */
suspend fun collectUploadEvents(viewModel: WebViewModel, picker: TabStateModel, activity: Activity?) {
    picker.onPicked = { callbackName, uri -> viewModel.callOrderScript(ScriptBuilder.buildValueCallback(callbackName, uri)) }
    viewModel.shareFlowView.collect { event ->
        when (event) {
            is VideoUploadEvent.VideoPickerEvent -> picker.pickVideo(event.callBackName)
            is VideoUploadEvent.ThumbnailPickerEvent -> picker.pickThumbnail(event.callBackName)
            // The picked video's upload is queued (its status reads uploading from now on).
            is VideoUploadEvent.StartVideoUploadEvent -> activity?.let { UploadManager.start(it, event.uploadData) }
            is VideoUploadEvent.CancelUploadVideoEvent -> UploadStatusStore.updateStatus(UploadState.CANCELLED, event.id)
            is VideoUploadEvent.CheckVideoUploadStateEvent -> event.info.callbackName?.let {
                viewModel.callOrderScript(ScriptBuilder.buildValueCallback(it, UploadStatusStore.getUploadType(event.info.id)))
            }
            is VideoUploadEvent.StartVideoUploadStateEvent -> {
                UploadStatusStore.setNotifyAlways(true)
                event.info.callbackName?.let {
                    viewModel.callOrderScript(ScriptBuilder.buildValueCallback(it, UploadStatusStore.getUploadType(event.info.id)))
                }
            }
        }
    }
}

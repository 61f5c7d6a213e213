/*
 * Video upload events carrying a callback name, an id, upload data or a VideoID. Each subclass
 * overrides toString to print a short label without the Event suffix, in place of the data class
 * default.
 */
package app.webbridge

import com.ralrivan.presentation.shutter.uploader.model.UploadData
import com.ralrivan.presentation.webview.jsinterface.model.VideoID

sealed class VideoUploadEvent {
    data class VideoPickerEvent(val callBackName: String) : VideoUploadEvent() {
        override fun toString(): String {
            return "VideoPicker(callBackName=$callBackName)"
        }
    }
    
    data class CancelUploadVideoEvent(val id: String) : VideoUploadEvent() {
        override fun toString(): String {
            return "CancelUploadVideo(id=$id)"
        }
    }
    
    data class ThumbnailPickerEvent(val callBackName: String) : VideoUploadEvent() {
        override fun toString(): String {
            return "ThumbnailPicker(callBackName=$callBackName)"
        }
    }
    
    /**
     * uploadData is nullable, so a start event may carry no data, and toString then shows null.
     */
    data class StartVideoUploadEvent(val uploadData: UploadData?) : VideoUploadEvent() {
        override fun toString(): String {
            return "StartUploadVideo(uploadData=$uploadData)"
        }
    }
    
    data class CheckVideoUploadStateEvent(val info: VideoID) : VideoUploadEvent() {
        override fun toString(): String {
            return "CheckVideoUploadState(info=$info)"
        }
    }
    
    data class StartVideoUploadStateEvent(val info: VideoID) : VideoUploadEvent() {
        override fun toString(): String {
            return "StartVideoUploadState(info=$info)"
        }
    }
}

package uploaderror

/** Why a short-video upload failed, as reported with its state. */
enum class UploadErrorCode(val code: String) {
    UPLOAD_FAIL("UPLOAD_FAIL"),
    TRANSCODE_FAIL("TRANSCODE_FAIL"),
    NOT_CONNECT("NOT_CONNECT"),
}

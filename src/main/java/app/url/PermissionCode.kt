package app.url


import app.location.PermissionRequester

/**
 * The permission code stored for a permission request code (the "denied for good" flag is kept
 * under it); -1 for a request code that asks for no stored permission.
 */
object PermissionCode {
    /** CameraPermissionHelper's camera request. */
    private const val CAMERA_REQUEST = 4

    fun fromRequestCode(requestCode: Int): Int = when (requestCode) {
        PermissionRequester.REQUEST_CONTACTS, CAMERA_REQUEST -> requestCode
        else -> -1
    }
}

object PermissionCodeMapper {
    fun toPermissionCode(requestCode: Int): Int = PermissionCode.fromRequestCode(requestCode)
}

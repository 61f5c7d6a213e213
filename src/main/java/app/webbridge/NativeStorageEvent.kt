/*
 * Two storage requests: a read of a key and a write of a possibly null value, each with an
 * optional callback name.
 */
package app.webbridge

sealed class NativeStorageEvent {
    data class ReadNativeStorageEvent(
        val key: String,
        val callbackName: String?
    ) : NativeStorageEvent()
    
    data class WriteNativeStorageEvent(
        val key: String,
        val value: String?,
        val callbackName: String?
    ) : NativeStorageEvent()
}

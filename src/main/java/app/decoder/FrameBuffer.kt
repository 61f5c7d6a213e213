/*
 * Holds a frame's bytes and timestamp, plus a callback that releases the frame.
 */
package app.decoder

import java.nio.ByteBuffer

internal open class FrameBuffer(
    val buffer: ByteBuffer,
    val timestamp: Long,
    val release: (FrameBuffer) -> Unit
)

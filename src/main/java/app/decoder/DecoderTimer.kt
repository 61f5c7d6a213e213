/*
 * Turns FrameBuffer payloads into TimedFrame payloads that carry an interpolated position and a
 * playback speed, and passes EndState through untouched. Speed compares each frame with the one
 * before it, so an instance keeps state across calls and its output depends on the order frames
 * arrive.
 */
package app.decoder

import pipeline.ProcessState
import pipeline.ProcessState.EndState
import pipeline.ProcessState.ProcessStateData
import pipeline.StateProcessor
import mediaformat.Track
import timing.Interpolator

internal class DecoderTimer(
    private val track: Track, private val interpolator: Interpolator
) : StateProcessor("DecoderTimer") {
    /**
     * Long.MIN_VALUE marks that no frame has been seen yet.
     */
    private var previousTimestamp: Long = Long.MIN_VALUE
    private var previousPosition: Long = Long.MIN_VALUE

    override fun process(state: ProcessStateData): ProcessState = if (state is EndState) state else {
        require(state.payload !is TimedFrame) {
            "Can't apply DecoderTimer twice."
        }
        val timestamp = (state.payload as FrameBuffer).timestamp
        val position = interpolator.interpolate(track, timestamp)
        // Speed is the position change divided by the timestamp change. For example, position 1000
        // at timestamp 1000 followed by position 1500 at timestamp 2000 gives 0.5. The first frame
        // gets 1.0.
        val speed = if (previousPosition == Long.MIN_VALUE) 1.0
        else (position - previousPosition).toDouble() / (timestamp - previousTimestamp)
        previousPosition = position
        previousTimestamp = timestamp
        ProcessStateData(
            TimedFrame(
                (state.payload as FrameBuffer).buffer,
                timestamp,
                position,
                speed,
                (state.payload as FrameBuffer).release
            )
        )
    }
}

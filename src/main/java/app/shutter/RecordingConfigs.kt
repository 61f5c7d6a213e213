package app.shutter

import com.otaliastudios.transcoder.strategy.DefaultAudioStrategy
import com.otaliastudios.transcoder.strategy.DefaultVideoStrategy
import com.otaliastudios.transcoder.strategy.TrackStrategy
import com.ralrivan.APPlication
import java.io.File

/** Where a compressed upload video is written and the transcoder settings it is written with. */
object RecordingConfigs {
    private const val MAX_SIDE = 1280
    private const val MIN_SIDE = 720
    private const val HIGH_BIT_RATE = 4_000_000L
    private const val LOW_BIT_RATE = 2_000_000L
    private const val LONG_VIDEO_MS = 60_000L

    /** A new file in the app cache's `video` folder (shared through the app's FileProvider). */
    fun createVideoFilePath(): String {
        val dir = File(APPlication.getInstance().cacheDir, "video").apply { mkdirs() }
        return File(dir, "upload_${System.currentTimeMillis()}.mp4").absolutePath
    }

    /** At most 720x1280; a video longer than a minute gets the lower bit rate. */
    fun createRecordConfig(videoLength: Long): TrackStrategy =
        DefaultVideoStrategy.atMost(MIN_SIDE, MAX_SIDE)
            .bitRate(if (videoLength > LONG_VIDEO_MS) LOW_BIT_RATE else HIGH_BIT_RATE)
            .frameRate(30)
            .build()

    fun createEncoderConfig(): TrackStrategy =
        DefaultAudioStrategy.Builder().channels(DefaultAudioStrategy.CHANNELS_AS_INPUT)
            .sampleRate(DefaultAudioStrategy.SAMPLE_RATE_AS_INPUT).bitRate(128_000L).build()
}

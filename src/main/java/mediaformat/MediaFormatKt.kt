package mediaformat

import android.media.MediaFormat

/**
 * Only audio/ and video/ types pass; anything else throws IllegalArgumentException naming the mime
 * type.
 */
internal fun MediaFormat.requireMediaType() = requireNotNull(findMediaType()) { "Unexpected mime type: ${getString(MediaFormat.KEY_MIME)}" }

/**
 * A format without KEY_MIME throws NullPointerException here; other prefixes give null.
 */
internal fun MediaFormat.findMediaType() = when {
	getString(MediaFormat.KEY_MIME)!!.startsWith("audio/") -> Track.AUDIO
	getString(MediaFormat.KEY_MIME)!!.startsWith("video/") -> Track.VIDEO
	else -> null
}

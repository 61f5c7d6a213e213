/*
 * Recovers the Firebase Dynamic Links payload, which arrives as a marshalled byte-array extra, and
 * decodes it field by field with SafeParcelReader. The short dynamic link and its target deep link
 * then become a marketing event carrying their utm parameters. Decoding exceptions are caught, so
 * parseLink falls back to placeholder or empty strings instead of throwing.
 */
package app.deeplink4

import android.content.Intent
import android.os.Parcel
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader

class DynamicLinkParser(
    intent: Intent
) : LinkParser(intent) {

    /**
     * Returns null when the extra is missing or when decoding throws before any data is built.
     */
    private fun readDynamicLinkData(intent: Intent): DynamicLinkData? {
        val parcel = Parcel.obtain()
        var dynamicLinkData: DynamicLinkData? = null
        return try {
            val byte = intent.getByteArrayExtra("com.google.firebase.dynamiclinks.DYNAMIC_LINK_DATA")
            if (byte != null) {
                parcel.unmarshall(byte, 0, byte.size)
                // unmarshall leaves the read position at the end of the data, so it is rewound
                // before the fields are read.
                parcel.setDataPosition(0)
                dynamicLinkData = DynamicLinkData.createFromParcel(parcel)
                parcel.recycle()
            }
            dynamicLinkData
        } catch (_: Exception) {
            parcel.recycle()
            dynamicLinkData
        }
    }

    override fun parseLink(): MarketingLinkEvent {
        var deeplink = ""
        val fullDynamicLink = try {
            val dynamicLinkData = readDynamicLinkData(intent)
            // When nothing was decoded, the placeholders are "unknown" for the dynamic link and
            // "failed to parse" for the deep link; empty strings appear only if an exception
            // escapes.
            val dynamicLink = dynamicLinkData?.dynamicLink ?: "unknown"
            deeplink = try {
                dynamicLinkData?.deepLink ?: "failed to parse"
            } catch (_: Exception) {
                ""
            }
            dynamicLink
        } catch (_: Exception) {
            ""
        }
        return MarketingLinkEvent(
            originalLink = fullDynamicLink,
            destLink = deeplink,
            linkType = "DynamicLink",
            destUtmParams = parseQueryParams(deeplink) { it.contains("utm_") },
            originalUtmParams = parseQueryParams(fullDynamicLink) { it.contains("utm_") }
        )
    }

    private class DynamicLinkData(val dynamicLink: String, val deepLink: String) {
        companion object {
            /**
             * validateObjectHeader returns the end offset of the object, and every field header
             * carries an id. Id 1 holds the dynamic link and id 2 the deep link. Other ids are
             * skipped so the loop keeps advancing, and absent fields stay empty.
             */
            fun createFromParcel(parcel: Parcel): DynamicLinkData {
                var dynamicLink = ""
                var deepLink = ""
                val end = SafeParcelReader.validateObjectHeader(parcel)
                while (parcel.dataPosition() < end) {
                    val header = SafeParcelReader.readHeader(parcel)
                    when (SafeParcelReader.getFieldId(header)) {
                        1 -> dynamicLink = SafeParcelReader.createString(parcel, header)
                        2 -> deepLink = SafeParcelReader.createString(parcel, header)
                        else -> SafeParcelReader.skipUnknownField(parcel, header)
                    }
                }
                return DynamicLinkData(dynamicLink, deepLink)
            }
        }
    }
}

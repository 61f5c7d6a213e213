/*
 * Serializable holder of two nullable strings, with entrySource encoded under the key
 * entry_source; neither has a default, so decoding needs both keys.
 */
package location

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralrivan.utils.location.LocationTermsLoggingInfo")
data class LocationTermsLoggingInfo(
    @SerialName("entry_source")
    val entrySource: String?,
    val url: String?,
)

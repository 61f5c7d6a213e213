/*
 * Serializable option holder whose only field, a nullable timeout, is null when not given.
 */
package location

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.ralrivan.utils.location.LocationRequestOption")
data class LocationRequestOption(
  val timeout: Long? = null,
)

/*
 * A symptom with display name, code and on/off flag, Java-Serializable.
 */
package app.cycle

import java.io.Serializable

data class DetailSymptom(
    val symptomName: String,
    val symptomCode: String,
    val isSymptom: Boolean
): Serializable

/*
 * A symptom code with its on/off flag, Java-Serializable.
 */
package app.cycle

import java.io.Serializable

data class Symptom(
    val symptomCode: String,
    val isSymptom: Boolean,
) : Serializable

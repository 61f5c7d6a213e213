/*
 * Holds the list of StackRouteModel entries, and @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.ralrivan.presentation.cydaria.data.model

import androidx.annotation.Keep

@Keep
class CydaRiaApiV2Response(
    val routeList: List<StackRouteModel>
)

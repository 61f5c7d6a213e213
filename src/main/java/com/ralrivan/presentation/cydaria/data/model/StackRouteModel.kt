/*
 * Pairs one entry path with its ordered list of StackRouterStackLink entries.
 */
package com.ralrivan.presentation.cydaria.data.model

import androidx.annotation.Keep

@Keep
class StackRouteModel(
    val entryPath: String,
    val stackLink: List<StackRouterStackLink>
)

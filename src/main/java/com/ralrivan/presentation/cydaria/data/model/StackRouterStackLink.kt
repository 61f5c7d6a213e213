/*
 * Describes one stack link in which only scheme is required, and the parameter pair, session flag
 * and target paths may all be null.
 */
package com.ralrivan.presentation.cydaria.data.model

import androidx.annotation.Keep

@Keep
class StackRouterStackLink(
    val scheme: String,
    val paramKey: String?,
    val paramValue: String?,
    val syncSession: Boolean?,
    val targetPath: List<String>?,
)

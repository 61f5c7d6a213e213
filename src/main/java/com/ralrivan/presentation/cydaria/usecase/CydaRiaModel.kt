/*
 * Has the same shape as StackRouterStackLink but every field is non-null, with targetList in place
 * of targetPath.
 */
package com.ralrivan.presentation.cydaria.usecase

import androidx.annotation.Keep

@Keep
class CydaRiaModel(
    val scheme: String,
    val paramKey: String,
    val paramValue: String,
    val syncSession: Boolean,
    val targetList: List<String>,
)

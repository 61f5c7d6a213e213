/*
 * Pairs an original URL with the stack link it maps to.
 */
package com.ralrivan.presentation.stack.router

import androidx.annotation.Keep

@Keep
data class StackRouterData(
  val originalURL: String,
  val stackLink: String,
)

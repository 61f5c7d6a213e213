/*
 * Route entries keyed by their original URL, plus a set of skip entries.
 */
package com.ralrivan.presentation.stack.router

import androidx.annotation.Keep

@Keep
data class StackLocalDataList(
  val routeList: HashMap<String, StackRouterData>,
  val skipList: Set<String>
)

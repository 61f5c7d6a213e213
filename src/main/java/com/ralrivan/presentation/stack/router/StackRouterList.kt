/*
 * List form of routes and skip entries, which toStackRouterData turns into map and set form.
 */
package com.ralrivan.presentation.stack.router

import androidx.annotation.Keep

@Keep
data class StackRouterList(
  val routeList:List<StackRouterData>,
  val skipList:List<String>
)

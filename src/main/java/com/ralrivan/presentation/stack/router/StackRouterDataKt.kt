/*
 * Converts a StackRouterList into a StackLocalDataList, turning routes into a HashMap keyed by
 * originalURL and skip entries into a set. Both helpers accept a null list and return an empty
 * collection.
 */
@file:JvmName("StackRouterDataKt")

package com.ralrivan.presentation.stack.router

import androidx.annotation.Keep

@Keep
fun List<StackRouterData>?.toRouterMap(): HashMap<String, StackRouterData> {
  // If two items share an originalURL, the later one replaces the earlier.
  return this?.associateByTo(HashMap()) { item -> item.originalURL }
    ?: hashMapOf<String, StackRouterData>()
}

@Keep
fun List<String>?.toSkipSet(): Set<String> {
  // Duplicate strings collapse into one entry.
  return this?.fold(mutableSetOf()) { acc, item ->
    acc += item
    acc
  } ?: mutableSetOf<String>()
}

@Keep
fun StackRouterList.toStackRouterData(): StackLocalDataList {
  return StackLocalDataList(
    routeList = this.routeList.toRouterMap(),
    skipList = this.skipList.toSkipSet()
  )
}

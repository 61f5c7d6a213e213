package extensions

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull

/** The flow's first value, or null when it ends empty or fails. */
suspend fun <T> Flow<T>.safeResult(): T? = catch { }.firstOrNull()

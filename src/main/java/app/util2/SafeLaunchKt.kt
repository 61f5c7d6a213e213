package app.util2

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * 安全启动协程（不会传播异常导致程序崩溃）
 * 内部异常会被 CoroutineExceptionHandler 捕获
 */
fun CoroutineScope.launchSafely(
    block: suspend CoroutineScope.() -> Unit
): Job {
    // Failures are only printed and never rethrown.
    return launchScoped(true, block)
}

/** The same launch, called with the scope as its first argument. */
@JvmName("launchSafelyIn")
fun launchSafely(
    scope: CoroutineScope,
    block: suspend CoroutineScope.() -> Unit
): Job = scope.launchSafely(block)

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

/*
 * Launches a coroutine in the receiver scope with an exception handler picked by the flag. Both
 * handlers print the stack trace, and only the non-safe one rethrows afterwards.
 */
package app.util2

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 统一的协程启动扩展函数
 *
 * @receiver 协程作用域
 * @param isSafe 是否使用安全模式（不会传播异常）
 * @param block 要执行的代码块
 */
internal fun CoroutineScope.launchScoped(
    isSafe: Boolean,
    block: suspend CoroutineScope.() -> Unit
): Job {
    val handler = if (isSafe) {
        // 安全模式：只打印错误，不抛出异常
        CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
        }
    } else {
     CoroutineExceptionHandler { _, exception ->
            exception.printStackTrace()
            // The handler sees only uncaught failures of this launch, and rethrowing here sends
            // the exception on after it has been logged.
            throw exception
        }
    }

    return launch(handler) {
        block()
    }
}

package app.work

import androidx.work.impl.A_2
import androidx.work.impl.N_2
import v3.u_2
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

/**
 * Keeps one cancellable timer per token.
 *
 * If a token's timer is not cancelled within [timeoutMillis], the token is
 * passed to [launcher] with reason code 3.
 */
class TokenTimer @JvmOverloads constructor(
    private val runnableScheduler: u_2,
    private val launcher: N_2,
    /** How long to wait before the timer fires. Default 90 min. */
    private val timeoutMillis: Long = TimeUnit.MINUTES.toMillis(90),
) {
    /**
     * Guards runnables only; scheduler calls are always made outside this lock.
     */
    private val lock = Any()
    private val runnables = LinkedHashMap<A_2, Runnable>()

    /**
     * Cancels the pending timer for [token], if there is one.
     */
    fun cancel(token: A_2) {
        // Removing under the lock hands a pending runnable to at most one caller, so it is
        // cancelled once.
        val pending: Runnable? = synchronized(lock) {
            runnables.remove(token)
        }
        if (pending != null) {
            runnableScheduler.b(pending)
        }
    }

    /**
     * Starts a timer for [token] that fires [timeoutMillis] from now.
     */
    fun schedule(token: A_2) {
        val runnable = Runnable {
            launcher.c(token, 3)
        }
        synchronized(lock) {
            // Stored before the scheduler gets it, so a cancel from here on finds and removes it.
            runnables[token] = runnable
        }
        runnableScheduler.a(timeoutMillis, runnable)
    }
}

/*
 * Calls a refresh callback when the shared refresh event stream reports a newer version,
 * collecting only while the owner is at least STARTED. The version field outlives each restart of
 * collection, so the baseline is kept across stop and start.
 */
package statusbar

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.util2.launchSafely

/**
 * 刷新观察器
 * 
 * 在 Lifecycle.State.STARTED 状态下监听版本变化，版本增加时触发刷新。
 */
class RefreshObserver(
    private val lifecycleOwner: LifecycleOwner,
    private val lastVersion: Int?,
    private val refreshCallback: () -> Unit,
) {
    
    private var version: Int = -1

    /**
     * 开始监听
     */
    fun observe() {
        lifecycleOwner.lifecycleScope.launchSafely {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                RefreshEventBus.events.collect { event ->
                    val newVersion = event.newVersion
                    // The first event only sets the baseline and never refreshes.
                    if (version < 0) {
                        version = newVersion
                        return@collect
                    }
                    // A missing remote version counts as 0; when it equals lastVersion, the
                    // baseline moves with no refresh.
                    val remoteVersion = event.remoteVersion ?: 0
                    val isSameLocation = remoteVersion == lastVersion
                    if (isSameLocation) {
                        version = newVersion
                        return@collect
                    }
                    // Example: with baseline 3, newVersion 5 refreshes and stores 5, while 3 or
                    // less is ignored.
                    val shouldRefresh = version < newVersion
                    if (!shouldRefresh) return@collect
                    version = newVersion
                    refreshCallback()
                }
            }
        }
    }
}

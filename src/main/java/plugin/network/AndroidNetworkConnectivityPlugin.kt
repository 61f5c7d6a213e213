/*
 * Keeps the analytics client's offline flag in step with device connectivity. Setup checks
 * connectivity once on the client's scope and dispatcher, then registers a listener that clears
 * the flag and flushes when a network appears and sets it when the network is lost. Teardown stops
 * that listener.
 */
package plugin.network

import analytics.Amplitude
import app.plugin.Plugin
import com.amplitude.android.Configuration
import connectivity.AndroidNetworkListener
import connectivity.NetworkConnectivityChecker
import kotlinx.coroutines.launch

class AndroidNetworkConnectivityPlugin : Plugin {
    override val type: Plugin.Type = Plugin.Type.Before

    override lateinit var amplitude: Amplitude

    lateinit var networkConnectivityChecker: NetworkConnectivityChecker

    /**
     * Assigned only in setup, so calling teardown before setup throws
     * UninitializedPropertyAccessException.
     */
    lateinit var networkListener: AndroidNetworkListener

    override fun setup(amplitude: Amplitude) {
        super.setup(amplitude)

        amplitude.logger.info("Installing AndroidNetworkConnectivityPlugin, " +
                "offline feature should be supported.")

        // Both helpers need an Android Context, taken by casting the configuration to the Android
        // Configuration; any other configuration type makes the cast throw.
        networkConnectivityChecker = NetworkConnectivityChecker(
            (amplitude.configuration as Configuration).context,
            amplitude.logger
        )

        // The first check runs on the client's dispatcher, so setup returns before the flag
        // reflects the current connectivity.
        amplitude.scope.launch(amplitude.dispatcher) {
            amplitude.configuration.offline = !networkConnectivityChecker.isConnected()
        }

        networkListener = AndroidNetworkListener(
            (amplitude.configuration as Configuration).context,
            amplitude.logger
        )
        networkListener.addListener(object: AndroidNetworkListener.Callback {
            override fun onNetworkAvailable() {
                amplitude.logger.info("AndroidNetworkListener, onNetworkAvailable.")
                amplitude.configuration.offline = false
                // Flushing right after clearing the flag sends the events that were held while
                // offline.
                amplitude.flush()
            }

            override fun onNetworkUnavailable() {
                amplitude.logger.info("AndroidNetworkListener, onNetworkUnavailable.")
                amplitude.configuration.offline = true
            }
        })
        networkListener.start()
    }

    override fun teardown() {
        super.teardown()
        networkListener.stop()
    }

    companion object {
        val empty: Nothing? = null
    }
}

/*
 * Passes each event from the view model's webViewFlowView to a StorageEventCollector bound to the
 * given WebView and repository.
 */
package app.webbridge

import android.webkit.WebView
import com.ralrivan.data.repository.AuthRepository

object NativeStorageBridge {

    suspend fun collectStorageEvents(
        viewModel: WebViewModel,
        view: WebView?,
        authRepository: AuthRepository
    ) {
        viewModel.webViewFlowView.collect(
            StorageEventCollector(authRepository, view, viewModel)
        )
    }
}

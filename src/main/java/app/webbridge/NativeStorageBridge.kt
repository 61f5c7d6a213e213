package app.webbridge

import android.webkit.WebView
import com.ralrivan.data.repository.AuthRepository

object NativeStorageBridge {

    suspend fun collectStorageEvents(
        viewModel: WebBridgeViewModel,
        view: WebView?,
        authRepository: AuthRepository
    ) {
        viewModel.vibrationFlowView.collect(
            StorageEventCollector(authRepository, view, viewModel)
        )
    }
}

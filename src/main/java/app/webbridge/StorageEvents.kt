package app.webbridge

import android.webkit.WebView
import com.ralrivan.data.repository.AuthRepository

/** Answers the page's native-storage reads and writes (NativeStorageBridge) for a web activity. */
suspend fun collectStorageEvents(viewModel: WebViewModel, view: WebView?, authRepository: AuthRepository) =
    NativeStorageBridge.collectStorageEvents(viewModel, view, authRepository)

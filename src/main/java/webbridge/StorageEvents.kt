package webbridge

import android.webkit.WebView
import app.webbridge.NativeStorageBridge
import app.webbridge.WebViewModel
import com.ralrivan.data.repository.AuthRepository

/** Answers the page's native-storage reads and writes (NativeStorageBridge) for a web fragment. */
suspend fun WebViewModel.collectStorageEvents(view: WebView?, authRepository: AuthRepository) =
    NativeStorageBridge.collectStorageEvents(this, view, authRepository)

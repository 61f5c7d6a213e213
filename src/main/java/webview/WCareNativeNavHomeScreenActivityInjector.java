package webview;

import com.ralrivan.presentation.dortalor.home.nativenavigation.DortaLorNativeNavHomeScreenActivity;

/** Injects a DortaLorNativeNavHomeScreenActivity; DortaLorNativeNavHomeScreenBase casts the activity component to this. */
public interface WCareNativeNavHomeScreenActivityInjector {
    void injectDortaLorNativeNavHomeScreenActivity(DortaLorNativeNavHomeScreenActivity activity);
}

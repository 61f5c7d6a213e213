package shortform;

import com.ralrivan.presentation.shutter.shortform.ShutterShortFormDetailScreenActivity;

/** Injects a ShutterShortFormDetailScreenActivity; ShutterShortFormDetailScreenBase casts the activity component to this. */
public interface ShutterShortFormDetailScreenActivityInjector {
    void injectShutterShortFormDetailScreenActivity(ShutterShortFormDetailScreenActivity activity);
}

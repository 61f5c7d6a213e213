package shortform;

import com.ralrivan.presentation.live.shortform.LiveShortFormScreenActivity;

/** Injects a LiveShortFormScreenActivity; LiveShortFormScreenActivityBase casts the activity component to this. */
public interface LiveShortFormScreenInjector {
    void inject(LiveShortFormScreenActivity activity);
}

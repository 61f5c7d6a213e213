package pip;

import com.ralrivan.presentation.live.PipActivity;

/** Injects a PipActivity; PipActivityBase casts the activity component to this. */
public interface PipInjector {
    void inject(PipActivity activity);
}

package dortalor;

import com.ralrivan.presentation.dortalor.home.DortaLorHomeScreenActivity;

/** Injects a DortaLorHomeScreenActivity; DortaLorHomeScreenBase casts the activity component to this. */
public interface DortaLorHomeScreenActivityInjector {
    void injectDortaLorHomeScreenActivity(DortaLorHomeScreenActivity activity);
}

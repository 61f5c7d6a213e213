package webbridge;

import com.ralrivan.presentation.dortalor.intro.DortaLorIntroScreenActivity;

/** Injects a DortaLorIntroScreenActivity; DortaLorIntroScreenBase casts the activity component to this. */
public interface WCareIntroScreenActivityInjector {
    void injectDortaLorIntroScreenActivity(DortaLorIntroScreenActivity activity);
}

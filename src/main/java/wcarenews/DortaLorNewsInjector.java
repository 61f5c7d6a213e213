package wcarenews;

import com.ralrivan.presentation.dortalor.news.DortaLorNewsScreenActivity;

/** Injects a DortaLorNewsScreenActivity; DortaLorNewsScreenBase casts the activity component to this. */
public interface DortaLorNewsInjector {
    void injectNewsScreen(DortaLorNewsScreenActivity activity);
}

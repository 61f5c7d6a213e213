package wcarejoin;

import com.ralrivan.presentation.dortalor.join.DortaLorJoinScreenActivity;

/** Injects a DortaLorJoinScreenActivity; DortaLorJoinScreenBase casts the activity component to this. */
public interface DortaLorJoinInjector {
    void injectJoinScreen(DortaLorJoinScreenActivity activity);
}

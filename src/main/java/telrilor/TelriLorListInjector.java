package telrilor;

import com.ralrivan.feature.telrilor.presentation.TelriLorListActivity;

/** Injects a TelriLorListActivity; TelriLorActivityBase casts the activity component to this. */
public interface TelriLorListInjector {
    void inject(TelriLorListActivity activity);
}

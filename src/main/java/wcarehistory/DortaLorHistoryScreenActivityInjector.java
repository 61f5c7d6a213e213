package wcarehistory;

import com.ralrivan.presentation.dortalor.history.DortaLorHistoryScreenActivity;

/** Injects a DortaLorHistoryScreenActivity; DortaLorHistoryScreenBase casts the activity component to this. */
public interface DortaLorHistoryScreenActivityInjector {
    void injectDortaLorHistoryScreenActivity(DortaLorHistoryScreenActivity activity);
}

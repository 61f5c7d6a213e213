package wcaresolution;

import com.ralrivan.presentation.dortalor.solution.DortaLorSolutionScreenActivity;

/** Injects a DortaLorSolutionScreenActivity; DortaLorSolutionScreenBase casts the activity component to this. */
public interface DortaLorSolutionInjector {
    void injectSolutionScreen(DortaLorSolutionScreenActivity activity);
}

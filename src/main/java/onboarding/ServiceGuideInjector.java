package onboarding;

import com.ralrivan.presentation.intro.tutorial.ServiceGuideActivity;

/** Injects a ServiceGuideActivity; ServiceGuideActivityBase casts the activity component to this. */
public interface ServiceGuideInjector {
    void inject(ServiceGuideActivity activity);
}

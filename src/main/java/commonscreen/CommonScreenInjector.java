package commonscreen;

import com.ralrivan.presentation.commonstack.CommonScreenActivity;

/** Injects a CommonScreenActivity; CommonScreenActivityBase casts the activity component to this. */
public interface CommonScreenInjector {
    void inject(CommonScreenActivity activity);
}

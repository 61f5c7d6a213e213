package commonscreen;

import com.ralrivan.presentation.commonstack.CommonStackFragment;

/** Injects the common stack screen's fragment (its fragment component implements this). */
public interface CommonScreenServiceInjector {
    void inject(CommonStackFragment fragment);
}

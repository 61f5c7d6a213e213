package norderia;

import com.ralrivan.presentation.norderia.NorderiaDetailActivity;

/** Injects a NorderiaDetailActivity; NorderiaDetailBase casts the activity component to this. */
public interface NorderiaDetailActivityInjector {
    void injectNorderiaDetailActivity(NorderiaDetailActivity activity);
}

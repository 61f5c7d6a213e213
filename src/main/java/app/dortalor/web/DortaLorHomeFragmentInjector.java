package app.dortalor.web;

import com.ralrivan.presentation.dortalor.home.DortaLorHomeFragment;

/** Injects the web home's fragment; {@link BaseWebFragment} casts the fragment component to this. */
public interface DortaLorHomeFragmentInjector {
    void inject(DortaLorHomeFragment fragment);
}

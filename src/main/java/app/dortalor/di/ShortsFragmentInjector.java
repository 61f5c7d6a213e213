/*
 * Declares the method a component implements to inject a ShortsFragment's fields.
 */
package app.dortalor.di;

import com.ralrivan.presentation.dortalor.shorts.ShortsFragment;

/**
 * Shorts Fragment Injector.
 */
public interface ShortsFragmentInjector {
    void inject(ShortsFragment fragment);
}

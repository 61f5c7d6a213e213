package app.di;

import dagger.Module;

/**
 * Interfaces bound to their implementations ({@code @Binds}), for the types the modules and the
 * {@code @Inject} constructors ask for.
 */
@Module
public abstract class RepositoryBindings {
}

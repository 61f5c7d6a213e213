package app.viewmodel2;

/** Injects the home host fragment (its fragment component implements this). */
public interface ViewModelServiceInjector {
    void inject(MainFragment fragment);
}

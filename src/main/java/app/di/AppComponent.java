package app.di;

import dagger.Component;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import app.di2.NetworkModule;
import app.di3.RepositoryProvider;
import app.injection.ServiceModule;
import javax.inject.Singleton;

/**
 * The application's Dagger component (Hilt's SingletonC); dagger-compiler generates
 * {@code DaggerAppComponent} from it, which {@link BaseApplication} builds.
 *
 * <p>The tree (route B: the hand-written Hilt plumbing) is:
 * <pre>
 * AppComponent (SingletonC)                 extends ActivityEntryPoints: AppInjector, @EntryPoint providers
 *  +- ViewModelEntryPoints (ActivityRetainedC)
 *  |   +- AppEntryPoints (ActivityC)         activity injectors
 *  |   |   +- ServiceEntryPoints (FragmentC) fragment injectors
 *  |   |   |   +- ViewWithFragmentEntryPoints
 *  |   |   +- ReceiverEntryPoints (ViewC)
 *  |   +- ViewEntryPoints (ViewModelC)       view models (ViewModelBindings)
 *  +- FragmentEntryPoints (ServiceC)
 * </pre>
 * Each child has a {@code Builder} (extending Hilt's {@code *ComponentBuilder}, which the Hilt
 * managers ask for) and a {@code BuilderModule} that its parent lists in its modules.
 *
 * <p>Adding a screen when it comes into the build:
 * <ul>
 *   <li>its {@code *Base.java} casts {@code generatedComponent()} to an injector interface (e.g.
 *   {@code settings.SettingScreenActivityInjector} with
 *   {@code injectSettingScreenActivity(SettingScreenActivity)}); the interface is already written where
 *   the cast's import says: put it in build-list/in.txt with the screen, and in the implements list of
 *   {@link AppEntryPoints} (activities) or {@link ServiceEntryPoints} (fragments);</li>
 *   <li>its view model: {@code @Inject constructor} on the class, then two lines in
 *   {@link ViewModelBindings};</li>
 *   <li>each type its {@code @Inject} fields and constructors ask for must be bound: an
 *   {@code @Inject constructor}, a {@code @Provides} in one of the modules below, or a
 *   {@code @Binds} in {@link AppBindings} for an interface and its implementation;</li>
 *   <li>a Kotlin {@code @Module} must also be named to javac in the pom (java-compile
 *   {@code compilerArgs}), or dagger-compiler generates no factories for it.</li>
 * </ul>
 * Entry points used through {@code EntryPointAccessors.fromApplication(app, X.class)} go in the
 * implements list of {@link ActivityEntryPoints}.
 *
 * <p>{@code app.di2.AppModule} provides the application's {@code utmPlugin} (EventLogger).
 */
@Singleton
@Component(modules = {ApplicationContextModule.class,
    HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
    ViewModelEntryPoints.BuilderModule.class, FragmentEntryPoints.BuilderModule.class,
    AppBindings.class, RepositoryProvider.class, NetworkModule.class,
    ServiceModule.class, app.di2.AppModule.class, app.di2.UseCaseModule.class})
public abstract class AppComponent extends ActivityEntryPoints {
}

package app.webscreen;

/** Injects the native-navigation home's web page; {@link BaseWebView} casts the fragment component to this. */
public interface WebScreenFragmentInjector {
    void inject(WebViewFragment fragment);
}

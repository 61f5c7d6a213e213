package app.webview4;

/** Injects the home page's web fragment (its fragment component implements this). */
public interface WebView4ServiceInjector {
    void inject(WebViewFragment fragment);
}

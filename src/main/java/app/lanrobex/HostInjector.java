/*
 * Injection entry point for a WebViewFragment; HiltViewModelFragmentCompat casts its generated
 * component to this type.
 */
package app.lanrobex;

public interface HostInjector {
   void inject(WebViewFragment fragment);
}

/*
 * Injection entry point for an ItemWebViewFragment; HiltViewModelFragment casts its generated
 * component to this type.
 */
package app.lanrobex;

public interface ActivityInjector {
   void inject(ItemWebViewFragment fragment);
}

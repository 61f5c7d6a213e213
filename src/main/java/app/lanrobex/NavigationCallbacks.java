/*
 * Callback pair: one method for navigating to a named string destination, one for going back.
 */
package app.lanrobex;

public interface NavigationCallbacks {
   void onNavigate(String destination);

   void onBack();
}

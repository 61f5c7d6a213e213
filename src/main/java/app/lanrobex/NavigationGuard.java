/*
 * Check returning whether navigation to the given string destination is allowed.
 */
package app.lanrobex;

public interface NavigationGuard {
   boolean canNavigate(String destination);
}

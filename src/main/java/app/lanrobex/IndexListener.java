/*
 * Callback interface with one method that receives an index as an int.
 */
package app.lanrobex;

public interface IndexListener {
   void onIndexChanged(int index);
}

/*
 * Holds a mutable static tag string with the same starting value as FragmentTagAlias.tag.
 */
package app.lanrobex;

public abstract class FragmentTagHolder {
   public static String tag = "t9.N";
}

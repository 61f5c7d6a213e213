/*
 * Holds a mutable static tag string with the same starting value as FragmentTagHolder.tag.
 */
package app.lanrobex;

public abstract class FragmentTagAlias {
   public static String tag = "t9.N";
}

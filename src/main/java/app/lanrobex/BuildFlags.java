package app.lanrobex;

public abstract class BuildFlags {
   /**
    * Constant true; callers checking it always take the enabled path.
    */
   public static boolean isEnabled() {
      return true;
   }

   /**
    * No debug build is made here (the tree has no BuildConfig), so the debug-only paths stay off.
    */
   public static boolean isDebug() {
      return false;
   }
}

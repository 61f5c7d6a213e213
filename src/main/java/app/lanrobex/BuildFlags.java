package app.lanrobex;

public abstract class BuildFlags {
   /**
    * Constant true; callers checking it always take the enabled path.
    */
   public static boolean isEnabled() {
      return true;
   }
}

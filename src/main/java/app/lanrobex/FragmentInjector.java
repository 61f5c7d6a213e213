package app.lanrobex;

public interface FragmentInjector {
   /**
    * Cast target in HiltSupportFragment.injectIfNeeded, which passes the resolved
    * DortaLorHomeTabFragment.
    */
   void inject(DortaLorHomeTabFragment fragment);
}

package app.navigation;

import errorview.ErrorPresenter;

/** A page of the period tracker's tab home with an error view (the tab home asks the current page). */
public interface NavigatorHost {
    ErrorPresenter getRefreshDelegate();
}

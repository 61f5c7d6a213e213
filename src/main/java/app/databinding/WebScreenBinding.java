/*
 * View binding for a screen whose root CoordinatorLayout holds a header with buttons and a title,
 * progress and loading views, a swipe-refresh container and an OYWebView. The class offers only
 * bind, which takes an already inflated root. bind looks up fifteen ids in a fixed order and
 * breaks out of a labeled block at the first absent one so the error can name it. bodyCoordinator
 * needs no lookup because it is the root itself. The private constructor sets each final field
 * once.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.ralrivan.presentation.themescreen.ThemeSwipeRefreshLayout;
import com.ralrivan.presentation.webview.OYWebView;

public final class WebScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView backButton;

  /**
   * Set from the view with id divider.
   */
  @NonNull
  public final View statusBarView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ImageView shareButton;

  /**
   * Set from the view with id homeButton.
   */
  @NonNull
  public final ImageView navibarLogoIv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ImageView topImage;

  /**
   * Set from the view with id loadingOverlay.
   */
  @NonNull
  public final View blocking;

  @NonNull
  public final ThemeSwipeRefreshLayout swipeRefresh;

  @NonNull
  public final ImageView scrollTopButton;

  /**
   * Same object as rootView, because bind passes the root for both.
   */
  @NonNull
  public final CoordinatorLayout bodyCoordinator;

  @NonNull
  public final OYWebView webView;

  /**
   * Several parameters keep their view-id names while the fields differ: divider becomes
   * statusBarView, homeButton becomes navibarLogoIv and loadingOverlay becomes blocking. Searching
   * by id therefore finds the parameter, not the field.
   */
  private WebScreenBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull AppBarLayout appBar,
      @NonNull ImageView backButton, @NonNull View divider, @NonNull TextView titleText,
      @NonNull ImageView closeButton, @NonNull ConstraintLayout headerLayout,
      @NonNull ImageView shareButton, @NonNull ImageView homeButton,
      @NonNull ProgressBar progressBar, @NonNull ImageView topImage,
      @NonNull View loadingOverlay, @NonNull ThemeSwipeRefreshLayout swipeRefresh,
      @NonNull ImageView scrollTopButton, @NonNull CoordinatorLayout bodyCoordinator,
      @NonNull OYWebView webView) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.appBarLayout = appBar;
    this.backButton = backButton;
    this.statusBarView = divider;
    this.titleText = titleText;
    this.closeButton = closeButton;
    this.headerLayout = headerLayout;
    this.shareButton = shareButton;
    this.navibarLogoIv = homeButton;
    this.progressBar = progressBar;
    this.topImage = topImage;
    this.blocking = loadingOverlay;
    this.swipeRefresh = swipeRefresh;
    this.scrollTopButton = scrollTopButton;
    this.bodyCoordinator = bodyCoordinator;
    this.webView = webView;
  }

  @NonNull
  public static WebScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // The order decides which error is reported: the first absent id in this sequence is the one
    // named, even if later ones are missing too.
    missingId: {
      id = R.id.contentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.appBar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.shareButton;
      ImageView shareButton = ViewBindings.findChildViewById(rootView, id);
      if (shareButton == null) {
        break missingId;
      }

      id = R.id.homeButton;
      ImageView homeButton = ViewBindings.findChildViewById(rootView, id);
      if (homeButton == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.topImage;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      View loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      ThemeSwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.scrollTopButton;
      ImageView scrollTopButton = ViewBindings.findChildViewById(rootView, id);
      if (scrollTopButton == null) {
        break missingId;
      }

      // id is not updated for this step because the cast cannot yield null. A root that is not a
      // CoordinatorLayout throws ClassCastException here, before webView is checked.
      CoordinatorLayout bodyCoordinator = (CoordinatorLayout) rootView;

      // webView is looked up last, so a layout lacking both scrollTopButton and webView reports
      // scrollTopButton.
      id = R.id.webView;
      OYWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast again for the rootView parameter, so rootView and bodyCoordinator end up
      // as the same view.
      return new WebScreenBinding((CoordinatorLayout) rootView, contentLayout, appBar, backButton,
          divider, titleText, closeButton, headerLayout, shareButton, homeButton, progressBar,
          topImage, loadingOverlay, swipeRefresh, scrollTopButton, bodyCoordinator, webView);
    }
    // Reached only through a break, with id holding the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

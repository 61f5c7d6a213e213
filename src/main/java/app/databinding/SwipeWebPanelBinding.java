/*
 * Wraps an already inflated view, since bind is its only factory. It looks up five required
 * children under a ConstraintLayout root and keeps them in final fields. The ids and their order
 * are the same as in SwipeWebBinding.bind; only the name of the ImageView field differs. A missing
 * child stops construction with an exception naming its resource.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.OYWebView;

import androidx.viewbinding.ViewBindings;

public final class SwipeWebPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Receives the ImageView that bind finds under its close local, the first id checked.
   */
  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final CustomSwipeLayout swipeRefresh;

  @NonNull
  public final OYWebView webView;

  private SwipeWebPanelBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ProgressBar loadingBar, @NonNull View panelDivider,
      @NonNull CustomSwipeLayout swipeLayout, @NonNull OYWebView webView) {
    this.rootView = rootView;
    this.closeImage = close;
    this.progressBar = loadingBar;
    this.statusBarView = panelDivider;
    this.swipeRefresh = swipeLayout;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeWebPanelBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the first missing view can be reported by name.
    int id;
    // Any null result breaks to the shared error path. The order of lookups decides which id is
    // reported when more than one is absent.
    missingId: {
      id = 2131296957;
      ImageView close = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = 2131297198;
      ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = 2131297338;
      View panelDivider = ViewBindings.findChildViewById(rootView, id);
      if (panelDivider == null) {
        break missingId;
      }

      id = 2131297346;
      CustomSwipeLayout swipeLayout = (CustomSwipeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = 2131297553;
      OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a non-ConstraintLayout root throws
      // ClassCastException here.
      return new SwipeWebPanelBinding((ConstraintLayout) rootView, close, loadingBar, panelDivider,
          swipeLayout, webView);
    }
    // id holds the last value assigned, which is the failed lookup's id, when control arrives
    // here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

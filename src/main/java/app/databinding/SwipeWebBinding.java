/*
 * Binds a swipe-to-refresh web screen by looking up five required views under a ConstraintLayout
 * root: an ImageView, a ProgressBar, a plain View, a CustomSwipeLayout and an OYWebView. inflate
 * always inflates without a parent and hands the tree to bind. bind checks the ids in order and
 * throws with the resource name of the first one that has no view. The field names differ from the
 * lookup names in bind, and the constructor maps them by position.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.OYWebView;

import androidx.viewbinding.ViewBindings;

public final class SwipeWebBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView loadingDot;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final CustomSwipeLayout swipeRefresh;

  @NonNull
  public final OYWebView webView;

  private SwipeWebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull ProgressBar loadingBar, @NonNull View panelDivider,
      @NonNull CustomSwipeLayout swipeLayout, @NonNull OYWebView webView) {
    this.rootView = rootView;
    // Set from the view bind finds under its close local.
    this.loadingDot = close;
    this.progressBar = loadingBar;
    // Set from the view found under the panelDivider local. It is typed as a plain View, so no
    // cast is applied when it is looked up.
    this.statusBarView = panelDivider;
    this.swipeRefresh = swipeLayout;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeWebBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is returned unattached and without parent-derived layout
    // params.
    return bind(inflater.inflate(R.layout.swipe_web, null, false));
  }

  @NonNull
  public static SwipeWebBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the first missing view can be reported by name.
    int id;
    // Each lookup stores its id first, so the error path below always knows which view was
    // missing.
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
      // The cast requires the view under this id to be a CustomSwipeLayout; a standard
      // SwipeRefreshLayout in that place would throw ClassCastException.
      CustomSwipeLayout swipeLayout = (CustomSwipeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = 2131297553;
      OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The arguments follow the constructor's
      // parameter order exactly.
      return new SwipeWebBinding((ConstraintLayout) rootView, close, loadingBar, panelDivider,
          swipeLayout, webView);
    }
    // For example, if only the web view is absent, the first four lookups pass and the message
    // names the fifth id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

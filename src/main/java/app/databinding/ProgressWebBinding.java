/*
 * Inflates the web_progress layout and exposes its ProgressBar, CustomSwipeLayout and OYWebView
 * under a ConstraintLayout root. Each inflate overload ends in bind, which looks up progressBar,
 * swipeLayout and webView in that order. A missing view stops the lookup and the exception names
 * the id that failed; for example, a layout lacking only webView passes the first two checks and
 * reports the webView id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.OYWebView;

import androidx.viewbinding.ViewBindings;

public final class ProgressWebBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the view found by id swipeLayout.
   */
  @NonNull
  public final CustomSwipeLayout swipeRefresh;

  @NonNull
  public final OYWebView webView;

  private ProgressWebBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull CustomSwipeLayout swipeLayout,
      @NonNull OYWebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeLayout;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the addView below does that instead, and it needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.web_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressWebBinding bind(@NonNull View rootView) {
    // id of the view looked up last, reported if that view is missing
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      CustomSwipeLayout swipeLayout =
          (CustomSwipeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ProgressWebBinding((ConstraintLayout) rootView, progressBar, swipeLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

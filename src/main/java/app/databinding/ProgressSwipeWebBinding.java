/*
 * Inflates the web_progress_swipe layout and exposes six of its views: an ImageView, a
 * ProgressBar, a plain View, a CustomSwipeLayout, a FrameLayout container and an OYWebView.
 * inflate passes the new root straight to bind, which resolves the ids closeButton, progressBar,
 * shadow, swipeLayout, webViewContainer and webView in that order. The first id that resolves to
 * nothing is turned into its resource name and thrown in a NullPointerException, so callers get
 * either a complete binding or an exception.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.OYWebView;

import androidx.viewbinding.ViewBindings;

public final class ProgressSwipeWebBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ImageView found by id closeButton.
   */
  @NonNull
  public final ImageView logo;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Holds the view found by id shadow. It is typed only as View, so any view class can sit under
   * that id.
   */
  @NonNull
  public final View statusBarView;

  /**
   * Holds the view found by id swipeLayout.
   */
  @NonNull
  public final CustomSwipeLayout swipeRefresh;

  @NonNull
  public final FrameLayout webViewContainer;

  /**
   * Looked up from rootView like the others, not from webViewContainer, so it is found wherever it
   * sits under the root.
   */
  @NonNull
  public final OYWebView webView;

  private ProgressSwipeWebBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ProgressBar progressBar, @NonNull View shadow,
      @NonNull CustomSwipeLayout swipeLayout, @NonNull FrameLayout webViewContainer,
      @NonNull OYWebView webView) {
    this.rootView = rootView;
    this.logo = logo;
    this.progressBar = progressBar;
    this.statusBarView = shadow;
    this.swipeRefresh = swipeLayout;
    this.webViewContainer = webViewContainer;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressSwipeWebBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root with no layout parameters from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProgressSwipeWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_progress_swipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProgressSwipeWebBinding bind(@NonNull View rootView) {
    // id of the view looked up last, reported if that view is missing
    int id;
    missingId: {
      id = R.id.closeButton;
      ImageView logo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.shadow;
      View shadow = ViewBindings.findChildViewById(rootView, id);
      if (shadow == null) {
        break missingId;
      }

      id = R.id.swipeLayout;
      CustomSwipeLayout swipeLayout =
          (CustomSwipeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.webViewContainer;
      FrameLayout webViewContainer =
          (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.webView;
      OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast of rootView comes only after all six lookups, so a root that is not a
      // ConstraintLayout throws ClassCastException rather than the missing-view exception.
      return new ProgressSwipeWebBinding((ConstraintLayout) rootView, logo, progressBar, shadow,
          swipeLayout, webViewContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

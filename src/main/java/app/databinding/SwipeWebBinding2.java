/*
 * Inflates the web_progress_swipe_2 layout and binds the same six ids as ProgressSwipeWebBinding,
 * checked in this order: closeButton, progressBar, shadow, swipeLayout, webViewContainer and
 * webView. Each field carries the name of the local variable it came from, so field logo holds the
 * closeButton view while the rest share their id's name. bind either returns a binding with every
 * field set or throws a NullPointerException built from the resource name of the first id not
 * found.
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

public final class SwipeWebBinding2 {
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
   * Typed only as View, so any view class may carry the id shadow.
   */
  @NonNull
  public final View shadow;

  @NonNull
  public final CustomSwipeLayout swipeLayout;

  /**
   * A FrameLayout found by its own id. webView below is looked up from the root, not from this
   * container.
   */
  @NonNull
  public final FrameLayout webViewContainer;

  @NonNull
  public final OYWebView webView;

  private SwipeWebBinding2(@NonNull ConstraintLayout rootView, @NonNull ImageView logo,
      @NonNull ProgressBar progressBar, @NonNull View shadow,
      @NonNull CustomSwipeLayout swipeLayout, @NonNull FrameLayout webViewContainer,
      @NonNull OYWebView webView) {
    this.rootView = rootView;
    this.logo = logo;
    this.progressBar = progressBar;
    this.shadow = shadow;
    this.swipeLayout = swipeLayout;
    this.webViewContainer = webViewContainer;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwipeWebBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root: no layout parameters from a parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwipeWebBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters, with attaching turned off. addView below
    // attaches instead and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.web_progress_swipe_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwipeWebBinding2 bind(@NonNull View rootView) {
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

      return new SwipeWebBinding2((ConstraintLayout) rootView, logo, progressBar, shadow,
          swipeLayout, webViewContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

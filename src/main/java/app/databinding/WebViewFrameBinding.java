/*
 * Binds a ConstraintLayout that combines an OYWebView inside a CustomSwipeLayout with a
 * ProgressBar, an ImageView, a spare View and a FrameLayout. bind checks all six children in a
 * fixed order and throws a NullPointerException naming the first absent id; otherwise each field
 * is set once and stays non-null. The inflate overloads differ only in whether a parent supplies
 * layout params and receives the root.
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

public final class WebViewFrameBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Filled from the view found by the placeholderView lookup; it is typed as a plain View, so any
   * view class is accepted.
   */
  @NonNull
  public final View statusBarView;

  /**
   * Set from the constructor's swipeLayout argument.
   */
  @NonNull
  public final CustomSwipeLayout swipeRefresh;

  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final OYWebView webView;

  private WebViewFrameBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
      @NonNull ProgressBar progressBar, @NonNull View placeholderView,
      @NonNull CustomSwipeLayout swipeLayout, @NonNull FrameLayout frameContainer,
      @NonNull OYWebView webView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.progressBar = progressBar;
    this.statusBarView = placeholderView;
    this.swipeRefresh = swipeLayout;
    this.frameContainer = frameContainer;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewFrameBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is image, progress bar, placeholder, swipe layout, frame and web view; only
      // the first missing one is reported.
      id = 2131296957;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297198;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297338;
      View placeholderView = ViewBindings.findChildViewById(rootView, id);
      if (placeholderView == null) {
        break missingId;
      }

      id = 2131297346;
      CustomSwipeLayout swipeLayout =
          (CustomSwipeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      // This is the same id that FrameLayoutPairBinding uses for rightFrame.
      id = 2131297373;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131297553;
      OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Reached once all six children are found; the root cast still throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new WebViewFrameBinding((ConstraintLayout) rootView, imageView, progressBar,
          placeholderView, swipeLayout, frameContainer, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WebViewFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached so that the parent can still provide layout params. addView is
    // called only when attachToParent is true, and in that case parent must not be null.
    View root = inflater.inflate(2131492906, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

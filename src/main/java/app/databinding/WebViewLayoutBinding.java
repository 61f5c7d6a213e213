/*
 * View binding that offers only bind: given an inflated ConstraintLayout root, it finds six
 * required views plus one included header, whose view LottieImageBinding.bind wraps into a nested
 * binding. Lookups follow a fixed order, and the first absent id is reported by resource name.
 * getRoot returns the root that was passed to bind.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.NestedScrollWebView;

public final class WebViewLayoutBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  /**
   * Set from the view with id shareButton.
   */
  @NonNull
  public final ImageView topImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final Space spacer;

  @NonNull
  public final CustomSwipeLayout swipeLayout;

  /**
   * Nested binding made from the view with id includedHeader.
   */
  @NonNull
  public final LottieImageBinding includedHeader;

  @NonNull
  public final NestedScrollWebView webView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private WebViewLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContainer, @NonNull ImageView topImage,
      @NonNull ProgressBar progressBar, @NonNull Space spacer,
      @NonNull CustomSwipeLayout swipeLayout, @NonNull LottieImageBinding includedHeader,
      @NonNull NestedScrollWebView webView) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.topImage = topImage;
    this.progressBar = progressBar;
    this.spacer = spacer;
    this.swipeLayout = swipeLayout;
    this.includedHeader = includedHeader;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewLayoutBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step sets id before its lookup, so the error after the block names the first absent
    // view.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // If this id is absent, the message names shareButton.
      id = R.id.shareButton;
      ImageView topImage = ViewBindings.findChildViewById(rootView, id);
      if (topImage == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The id resource has a leading underscore that the field name drops.
      id = R.id._spacer;
      Space spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      CustomSwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.includedHeader;
      View includedHeader = ViewBindings.findChildViewById(rootView, id);
      if (includedHeader == null) {
        break missingId;
      }
      // Bound right after its lookup; whatever LottieImageBinding.bind throws leaves this method
      // uncaught, before webView is checked.
      LottieImageBinding binding_includedHeader = LottieImageBinding.bind(includedHeader);

      id = R.id.webView;
      NestedScrollWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have succeeded.
      return new WebViewLayoutBinding((ConstraintLayout) rootView, frameContainer, topImage,
          progressBar, spacer, swipeLayout, binding_includedHeader, webView);
    }
    // Example: if swipeRefresh is absent, the four earlier lookups pass, and id is
    // R.id.swipeRefresh when the message is built.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

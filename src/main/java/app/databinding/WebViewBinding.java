/*
 * View binding for the web_view layout. inflate builds the layout with no parent and passes it to
 * bind, which looks up five required views under a ConstraintLayout root and stores them in final
 * fields. The first missing id ends the lookup and is reported by resource name in a
 * NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.NestedScrollWebView;

public final class WebViewBinding {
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
  public final CustomSwipeLayout swipeRefresh;

  @NonNull
  public final NestedScrollWebView webView;

  /**
   * The swipeLayout parameter is stored as swipeRefresh.
   */
  private WebViewBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameContainer,
      @NonNull ImageView topImage, @NonNull ProgressBar progressBar,
      @NonNull CustomSwipeLayout swipeLayout, @NonNull NestedScrollWebView webView) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
    this.topImage = topImage;
    this.progressBar = progressBar;
    this.swipeRefresh = swipeLayout;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is returned unattached.
    return bind(inflater.inflate(R.layout.web_view, null, false));
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step sets id first, so a break leaves id naming the view that was absent.
    missingId: {
      id = R.id.frameContainer;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      // If this id is absent, the error message names shareButton.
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

      id = R.id.swipeRefresh;
      CustomSwipeLayout swipeLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      NestedScrollWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new WebViewBinding((ConstraintLayout) rootView, frameContainer, topImage, progressBar,
          swipeLayout, webView);
    }
    // Reached only through a break; the full resource name of id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

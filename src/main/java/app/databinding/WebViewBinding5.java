/*
 * Binds a ConstraintLayout holding a ProgressBar, a CustomSwipeLayout and an OYWebView, all of
 * them required. inflate creates the layout and passes its root to bind, which checks the three
 * children in that order and throws for the first missing one. A returned binding therefore has
 * all three fields non-null.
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

public final class WebViewBinding5 {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomSwipeLayout swipeLayout;

  @NonNull
  public final OYWebView webView;

  private WebViewBinding5(@NonNull ConstraintLayout rootView, @NonNull ProgressBar progressBar,
      @NonNull CustomSwipeLayout swipeLayout, @NonNull OYWebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.swipeLayout = swipeLayout;
    this.webView = webView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding5 bind(@NonNull View rootView) {
    int id;
    missingId: {
      // These three ids are also the ones WebViewFrameBinding uses for its progressBar,
      // swipeRefresh and webView.
      id = 2131297198;
      ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297346;
      CustomSwipeLayout swipeLayout =
          (CustomSwipeLayout) ViewBindings.findChildViewById(rootView, id);
      if (swipeLayout == null) {
        break missingId;
      }

      id = 2131297553;
      // The found view must be an OYWebView; a view of another class with this id makes the cast
      // throw ClassCastException.
      OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new WebViewBinding5((ConstraintLayout) rootView, progressBar, swipeLayout, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static WebViewBinding5 inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding5 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent only controls the manual addView below; a true value with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(2131492905, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

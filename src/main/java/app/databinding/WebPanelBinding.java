/*
 * Binds a small web panel: a TextView and an OYWebView found by id under a ConstraintLayout root.
 * inflate creates the tree, optionally adds it to a parent, and calls bind. bind resolves both
 * children in order and throws with the resource name of the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivan.presentation.webview.OYWebView;

import androidx.viewbinding.ViewBindings;

public final class WebPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final OYWebView webView;

  private WebPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView loadingText,
      @NonNull OYWebView testNativeWebView) {
    this.rootView = rootView;
    // Filled from the loadingText lookup, the first id bind checks.
    this.titleText = loadingText;
    this.webView = testNativeWebView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so bind receives this layout's root. parent is used only for the layout
    // params.
    View root = inflater.inflate(2131493270, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebPanelBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      id = 2131296549;
      TextView loadingText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (loadingText == null) {
        break missingId;
      }

      id = 2131297553;
      OYWebView testNativeWebView = (OYWebView) ViewBindings.findChildViewById(rootView, id);
      if (testNativeWebView == null) {
        break missingId;
      }

      return new WebPanelBinding((ConstraintLayout) rootView, loadingText, testNativeWebView);
    }
    // For example, when the text view is present but the web view is not, the message names the
    // second id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the web_relative layout, whose root must be a RelativeLayout, and exposes a plain
 * overlay View and an OYWebView. bind looks up the id overlay first and overlayWebView second, and
 * throws a NullPointerException naming whichever is missing first. The root is cast only after
 * both are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrivan.presentation.webview.OYWebView;

import androidx.viewbinding.ViewBindings;

public final class RelativeWebBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed only as View, so any view class may carry the id overlay.
   */
  @NonNull
  public final View overlay;

  /**
   * Holds the OYWebView found by id overlayWebView, not by an id named webView.
   */
  @NonNull
  public final OYWebView webView;

  private RelativeWebBinding(@NonNull RelativeLayout rootView, @NonNull View overlay,
      @NonNull OYWebView webView) {
    this.rootView = rootView;
    this.overlay = overlay;
    this.webView = webView;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RelativeWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here; attaching happens afterwards, and
    // only when asked.
    View root = inflater.inflate(R.layout.web_relative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RelativeWebBinding bind(@NonNull View rootView) {
    // id of the view looked up last, reported if that view is missing
    int id;
    missingId: {
      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.overlayWebView;
      OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new RelativeWebBinding((RelativeLayout) rootView, overlay, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds the views of a web page layout: a placeholder image, a progress bar, a CustomSwipeLayout,
 * a frame container and an OYWebView. A subclass passes them positionally to the constructor,
 * which stores them in final public fields. No view model or observable is declared here.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.OYWebView;

public abstract class WebViewBinding2 extends ViewDataBinding {
  @NonNull
  public final ImageView placeholderImage;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final CustomSwipeLayout swipeLayout;

  @NonNull
  public final FrameLayout webContainer;

  @NonNull
  public final OYWebView webView;

  /**
   * Arguments are matched by position, so the subclass must pass the five views in this order.
   */
  protected WebViewBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView placeholderImage, ProgressBar progressBar, CustomSwipeLayout swipeLayout,
      FrameLayout webContainer, OYWebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.placeholderImage = placeholderImage;
    this.progressBar = progressBar;
    this.swipeLayout = swipeLayout;
    this.webContainer = webContainer;
    this.webView = webView;
  }
}

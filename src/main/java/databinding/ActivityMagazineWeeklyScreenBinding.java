package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralrivan.R;
import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.OYWebView;

/**
 * View binding of activity_magazine_weekly_screen.xml (the view-binding compiler writes one for each layout): the views its
 * callers read.
 */
public final class ActivityMagazineWeeklyScreenBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final CustomSwipeLayout swipeRefresh;

  @NonNull
  public final OYWebView webView;

  @NonNull
  public final ProgressBar progressBar;

  private ActivityMagazineWeeklyScreenBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundImage, @NonNull CustomSwipeLayout swipeRefresh, @NonNull OYWebView webView, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.swipeRefresh = swipeRefresh;
    this.webView = webView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMagazineWeeklyScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.activity_magazine_weekly_screen, null, false));
  }

  /** Throws naming the first view the layout lacks. */
  @NonNull
  public static ActivityMagazineWeeklyScreenBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backgroundImage;
      ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImage == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      CustomSwipeLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.webView;
      OYWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new ActivityMagazineWeeklyScreenBinding((ConstraintLayout) rootView, backgroundImage, swipeRefresh, webView, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

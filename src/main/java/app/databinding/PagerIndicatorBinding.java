/*
 * Inflates the web_pager_indicator layout and gives typed access to its two ImageViews, its
 * PageIndicatorView and its ViewPager2. inflate calls bind right after building the tree. bind
 * looks up the ids pagerBackButton, pagerCloseButton, pageIndicator and pager in that order and
 * throws a NullPointerException naming the first missing one, so a binding never exists with a
 * null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.rd.PageIndicatorView;

import androidx.viewbinding.ViewBindings;

public final class PagerIndicatorBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  /**
   * Holds the ImageView found by id pagerCloseButton, passed in as closeButton.
   */
  @NonNull
  public final ImageView oyLogoIv;

  /**
   * Holds the view found by id pageIndicator.
   */
  @NonNull
  public final PageIndicatorView pageIndicatorView;

  /**
   * Holds the view found by id pager.
   */
  @NonNull
  public final ViewPager2 viewPager;

  private PagerIndicatorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton,
      @NonNull ImageView closeButton, @NonNull PageIndicatorView pageIndicator,
      @NonNull ViewPager2 pager) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.oyLogoIv = closeButton;
    this.pageIndicatorView = pageIndicator;
    this.viewPager = pager;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerIndicatorBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached root: with no parent, the inflater gives it no layout parameters from a
    // parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PagerIndicatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout parameters here; attaching is done separately
    // below. If attachToParent is true and the parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.web_pager_indicator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PagerIndicatorBinding bind(@NonNull View rootView) {
    // id of the view looked up last, reported if that view is missing
    int id;
    missingId: {
      id = R.id.pagerBackButton;
      ImageView backButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.pagerCloseButton;
      ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      PageIndicatorView pageIndicator =
          (PageIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      return new PagerIndicatorBinding((ConstraintLayout) rootView, backButton, closeButton,
          pageIndicator, pager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Declares the view fields and the view-model slot of a data-bound screen, and leaves the binding
 * logic to a subclass. The subclass passes each view to the protected constructor, which stores it
 * in a final public field. Callers then read those fields and call setViewModel to supply the
 * DortaLorCalendarViewModel whose state the subclass renders. The two included layouts arrive
 * already wrapped as LottieLayoutBinding and ShimmerSkeletonBinding objects.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import calendar.ui.DortaLorCalendarViewModel;

public abstract class ContentScreenBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final ImageView backImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final ConstraintLayout bottomBar;

  @NonNull
  public final TextView countText;

  /**
   * Wraps an included layout rather than a single view; the subclass builds it with
   * LottieLayoutBinding.bind when that view is present.
   */
  @NonNull
  public final LottieLayoutBinding toolbarLayout;

  @NonNull
  public final ImageView favoriteImage;

  /**
   * Filled from the constructor's footerLayout argument, not from a parameter of the same name.
   */
  @NonNull
  public final ConstraintLayout titleCl;

  @NonNull
  public final ImageView thumbnailImage;

  @NonNull
  public final View separatorView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView priceText;

  /**
   * Typed as a plain View and filled from the constructor's dividerView argument.
   */
  @NonNull
  public final View descriptionText;

  @NonNull
  public final TextView deliveryText;

  @NonNull
  public final ImageView shareImage;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final ShimmerSkeletonBinding skeletonLayout;

  @NonNull
  public final TextView totalText;

  /**
   * Filled from the constructor's reviewText argument.
   */
  @NonNull
  public final TextView shippingText;

  @NonNull
  public final View spacerView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView noticeText;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView appName;

  @NonNull
  public final View viewLineTop;

  /**
   * Holds the last value given to setViewModel and is null until then; the subclass reads it at
   * the start of each executeBindings pass.
   */
  protected DortaLorCalendarViewModel viewModel;

  /**
   * Arguments match fields by name, except that titleCl, descriptionText and shippingText take
   * footerLayout, dividerView and reviewText. The parameter order differs from the field order, so
   * a caller must follow this signature exactly. _localFieldCount tells ViewDataBinding how many
   * observable slots the subclass will register.
   */
  protected ContentScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, ImageView backImage, ImageView closeImage,
      LottieLayoutBinding toolbarLayout, TextView dateText, TextView subtitleText,
      ImageView shareImage, ImageView favoriteImage, TextView priceText, ImageView thumbnailImage,
      RecyclerView itemList, TextView countText, TextView emptyText, View dividerView,
      ShimmerSkeletonBinding skeletonLayout, TextView ratingText, TextView reviewText,
      ConstraintLayout bottomBar, TextView titleText, TextView totalText, TextView discountText,
      TextView deliveryText, TextView noticeText, View separatorView, View spacerView,
      ConstraintLayout footerLayout, TextView appName, View viewLineTop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.backImage = backImage;
    this.closeImage = closeImage;
    this.bottomBar = bottomBar;
    this.countText = countText;
    this.toolbarLayout = toolbarLayout;
    this.favoriteImage = favoriteImage;
    this.titleCl = footerLayout;
    this.thumbnailImage = thumbnailImage;
    this.separatorView = separatorView;
    this.emptyText = emptyText;
    this.dateText = dateText;
    this.ratingText = ratingText;
    this.priceText = priceText;
    this.descriptionText = dividerView;
    this.deliveryText = deliveryText;
    this.shareImage = shareImage;
    this.itemList = itemList;
    this.skeletonLayout = skeletonLayout;
    this.totalText = totalText;
    this.shippingText = reviewText;
    this.spacerView = spacerView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.noticeText = noticeText;
    this.discountText = discountText;
    this.appName = appName;
    this.viewLineTop = viewLineTop;
  }

  /**
   * The subclass stores the model and schedules a rebind; null is accepted, and then both rendered
   * strings get 0 for year and month.
   */
  public abstract void setViewModel(@Nullable DortaLorCalendarViewModel viewModel);
}

/*
 * Abstract data-binding holder for the alarm list screen. A subclass passes in the views from the
 * inflated layout plus three nested bindings: the skeleton, error and empty panels. setViewModel
 * supplies the TelriLorViewModel that drives them. Several fields are stored under names that
 * differ from their constructor parameters, so the constructor's assignments show which view each
 * field actually holds.
 */
package binding;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.ralrivan.feature.telrilor.presentation.view.PartialSwipeRefreshLayout;

import telrilor.list.TelriLorViewModel;

public abstract class TelriLorListBinding extends ViewDataBinding {
  @NonNull
  public final ImageView topDivider;

  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final ChipGroup categoryChips;

  @NonNull
  public final HorizontalScrollView categoryScrollView;

  /**
   * These are nested bindings of included layouts. The subclass forwards invalidation, the
   * lifecycle owner and pending-binding checks to them.
   */
  @NonNull
  public final TelriLorCategoryEmptyBinding emptyStateBinding;

  @NonNull
  public final TelriLorErrorBinding errorStateBinding;

  @NonNull
  public final ImageView infoIcon;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final View actionView;

  @NonNull
  public final RecyclerView listView;

  @Nullable
  public final TelriLorSkeletonBinding layoutAlarmAlertRefresh;

  @NonNull
  public final View divider;

  @NonNull
  public final PartialSwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final ConstraintLayout alarmOffLayout;

  /**
   * Announced through BR.viewModel. getViewModel returns whatever was last set, which may be null.
   */
  @Bindable
  protected TelriLorViewModel mViewModel;

  protected TelriLorListBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, @NonNull final ImageView closeButton,
      @NonNull final ConstraintLayout headerLayout, @NonNull final TextView headerTitle,
      @NonNull final TextView headerSubtitle, @NonNull final ChipGroup categoryChips,
      @NonNull final HorizontalScrollView categoryScroll,
      @NonNull final TelriLorCategoryEmptyBinding emptyStateBinding,
      @NonNull final TelriLorErrorBinding errorStateBinding, @NonNull final ImageView infoIcon,
      @NonNull final View infoView, @NonNull final ImageView actionIcon,
      @NonNull final View actionView, @NonNull final RecyclerView listLayout,
      @Nullable final TelriLorSkeletonBinding layoutAlarmAlertRefresh,
      @NonNull final View divider,
      @NonNull final PartialSwipeRefreshLayout swipeRefreshLayout,
      @NonNull final TextView titleText, @NonNull final ConstraintLayout titleLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    // topDivider holds the view passed in as closeButton.
    this.topDivider = closeButton;
    this.headerLayout = headerLayout;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
    this.categoryChips = categoryChips;
    this.categoryScrollView = categoryScroll;
    this.emptyStateBinding = emptyStateBinding;
    this.errorStateBinding = errorStateBinding;
    this.infoIcon = infoIcon;
    // bottomDivider holds the view passed in as infoView.
    this.bottomDivider = infoView;
    this.actionIcon = actionIcon;
    this.actionView = actionView;
    // listView holds the RecyclerView passed in as listLayout.
    this.listView = listLayout;
    this.layoutAlarmAlertRefresh = layoutAlarmAlertRefresh;
    this.divider = divider;
    this.swipeRefreshLayout = swipeRefreshLayout;
    // subtitleText and alarmOffLayout hold the views passed in as titleText and titleLayout.
    this.subtitleText = titleText;
    this.alarmOffLayout = titleLayout;
  }

  /**
   * Implementations record the view model and request a rebind. Its screen-state and category
   * flows are read during that rebind.
   */
  public abstract void setViewModel(@Nullable TelriLorViewModel viewModel);

  @Nullable
  public TelriLorViewModel getViewModel() {
    return mViewModel;
  }
}

/*
 * Abstract data-binding holder for the loading skeleton. A subclass supplies the shimmer
 * container, two nested header bindings and three placeholder views. setRefreshing stores a
 * Boolean value. The list screen binding calls setRefreshing with whether its categories list is
 * empty.
 */
package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;

public abstract class TelriLorSkeletonBinding extends ViewDataBinding {
  @NonNull
  public final ShimmerFrameLayout skeleton;

  /**
   * Both header placeholders reuse TelriLorHeaderBinding, so each exposes the same count, info and
   * title views.
   */
  @NonNull
  public final TelriLorHeaderBinding skeletonTop;

  @NonNull
  public final TelriLorHeaderBinding skeletonList;

  @NonNull
  public final View skeletonSubtitle;

  @NonNull
  public final View skeletonTopInfo;

  @NonNull
  public final View skeletonTopTitle;

  /**
   * This is a boxed Boolean, so it can be null until setRefreshing is first called.
   */
  @Bindable
  protected Boolean refreshing;

  protected TelriLorSkeletonBinding(@NonNull final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount,
      @NonNull final ShimmerFrameLayout skeleton, @NonNull final TelriLorHeaderBinding skeletonTop,
      @NonNull final TelriLorHeaderBinding skeletonList, @NonNull final View skeletonSubtitle,
      @NonNull final View skeletonTopInfo, @NonNull final View skeletonTopTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.skeleton = skeleton;
    this.skeletonTop = skeletonTop;
    this.skeletonList = skeletonList;
    this.skeletonSubtitle = skeletonSubtitle;
    this.skeletonTopInfo = skeletonTopInfo;
    this.skeletonTopTitle = skeletonTopTitle;
  }

  public abstract void setRefreshing(@Nullable Boolean refreshing);
}

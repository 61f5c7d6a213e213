/*
 * Binds the alarm list's loading skeleton: the refreshing variable starts or stops the shimmer of
 * the skeleton view, and no observable fields are watched. setRefreshing and invalidateAll set
 * bits in mDirtyFlags and request a rebind. executeBindings then takes and clears those bits under
 * the lock and applies them.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.ralrivan.BR;
import com.ralrivan.R;

/**
 * Data binding of skeleton_alarm_box_list, the list's loading skeleton: it shimmers while
 * refreshing is true. Dirty bits: 0x1 refreshing, 0x2 full rebind.
 */
public class TelriLorSkeletonBindingImpl extends TelriLorSkeletonBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Gives each view with an id its slot in the array that mapBindings fills. The 7 passed to
    // mapBindings is the slot count, one more than the highest slot here.
    sViewsWithIds.put(R.id.skeleton, 1);
    sViewsWithIds.put(R.id.skeletonTop, 2);
    sViewsWithIds.put(R.id.skeletonList, 3);
    sViewsWithIds.put(R.id.skeletonSubtitle, 4);
    sViewsWithIds.put(R.id.skeletonTopInfo, 5);
    sViewsWithIds.put(R.id.skeletonTopTitle, 6);
  }

  /**
   * Starts as -1 with every bit set, but the constructor's invalidateAll replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;

  public TelriLorSkeletonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
  }

  private TelriLorSkeletonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots 2 and 3 are included layouts, so each is bound as its own header binding.
    super(bindingComponent, root, 0, (ShimmerFrameLayout) bindings[1],
        TelriLorHeaderBinding.bind((View) bindings[2]), TelriLorHeaderBinding.bind((View) bindings[3]),
        (View) bindings[4], (View) bindings[5], (View) bindings[6]);
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void setRefreshing(@Nullable Boolean refreshing) {
    this.refreshing = refreshing;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.refreshing);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.refreshing == variableId) {
      setRefreshing((Boolean) variable);
      return true;
    }
    // An unknown id returns false, which tells the caller this binding has no such variable.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so no field change ever asks for a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // The mask 0x3 covers both a refreshing change and invalidateAll. A full rebind therefore also
    // reapplies the current shimmer state.
    if ((dirtyFlags & 0x3L) != 0) {
      // A null value counts as not refreshing.
      if (safeUnbox(refreshing)) {
        skeleton.startShimmer();
      } else {
        skeleton.stopShimmer();
      }
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }
}

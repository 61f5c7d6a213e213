/*
 * Drives the alarm list screen from a TelriLorViewModel. The view model's screenState and
 * categories StateFlows are registered as observable fields 0 and 1, and the three included panel
 * bindings as fields 2 to 4, so flow emissions and child changes set dirty bits. On each pass,
 * executeBindings shows the loading, error or empty panel according to the screen state's type. It
 * toggles the category chip row from the categories list and hands the view model to the error
 * panel as its actions. It then runs the child bindings. The lifecycle owner set here is forwarded
 * to every child.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;
import com.ralrivan.feature.telrilor.presentation.view.PartialSwipeRefreshLayout;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;
import com.ralrivan.BR;
import com.ralrivan.R;
import dorronor.TelriLorListState;
import app.resourceids.ViewUtils;
import telrilor.list.TelriLorViewModel;

@SuppressWarnings("unchecked")
public class TelriLorListBindingImpl extends TelriLorListBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    // There are 19 binding slots in total. Slot 1, the inner ConstraintLayout, includes the
    // skeleton, error and empty layouts, which land in slots 3, 4 and 5 as bindings of their own.
    includedLayouts = new ViewDataBinding.IncludedLayouts(19);
    includedLayouts.setIncludes(1, new String[] {"skeleton_alarm_box_list", "alarm_box_list_error", "alarm_box_list_empty"}, new int[] {3, 4, 5}, new int[] {R.layout.skeleton_alarm_box_list, R.layout.alarm_box_list_error, R.layout.alarm_box_list_empty});
    // Views without binding tags are found by ID and placed in slots 6 to 18.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.titleLayout, 6);
    viewsWithIds.put(R.id.infoView, 7);
    viewsWithIds.put(R.id.infoIcon, 8);
    viewsWithIds.put(R.id.titleText, 9);
    viewsWithIds.put(R.id.actionView, 10);
    viewsWithIds.put(R.id.actionIcon, 11);
    viewsWithIds.put(R.id.divider, 12);
    viewsWithIds.put(R.id.headerLayout, 13);
    viewsWithIds.put(R.id.closeButton, 14);
    viewsWithIds.put(R.id.headerTitle, 15);
    viewsWithIds.put(R.id.headerSubtitle, 16);
    viewsWithIds.put(R.id.categoryChips, 17);
    viewsWithIds.put(R.id.listLayout, 18);
  }

  @NonNull
  private final ConstraintLayout telriLorLayout;
  /**
   * Bit meanings: 0x1 screen-state emission, 0x2 categories emission, 0x4 to 0x10 child binding
   * changes, 0x20 new view model, 0x40 full invalidation. The initial -1 marks everything pending.
   */
  private long mDirtyFlags = -1L;

  public TelriLorListBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 19, includedLayouts, viewsWithIds));
  }

  private TelriLorListBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root,
      @NonNull final Object[] bindings) {
    // The 5 is the number of observable fields. Slot 0 is the root refresh layout and slot 2 is
    // the category scroll view.
    super(bindingComponent, root, 5
        , (ImageView) bindings[14]
        , (ConstraintLayout) bindings[13]
        , (TextView) bindings[15]
        , (TextView) bindings[16]
        , (ChipGroup) bindings[17]
        , (HorizontalScrollView) bindings[2]
        , (TelriLorCategoryEmptyBinding) bindings[5]
        , (TelriLorErrorBinding) bindings[4]
        , (ImageView) bindings[8]
        , (View) bindings[7]
        , (ImageView) bindings[11]
        , (View) bindings[10]
        , (RecyclerView) bindings[18]
        , (TelriLorSkeletonBinding) bindings[3]
        , (View) bindings[12]
        , (PartialSwipeRefreshLayout) bindings[0]
        , (TextView) bindings[9]
        , (ConstraintLayout) bindings[6]
        );
    this.categoryScrollView.setTag(null);
    // Registering the included bindings as contained makes their rebind requests go through this
    // binding.
    setContainedBinding(this.emptyStateBinding);
    setContainedBinding(this.errorStateBinding);
    setContainedBinding(this.layoutAlarmAlertRefresh);
    this.telriLorLayout = (ConstraintLayout) bindings[1];
    this.telriLorLayout.setTag(null);
    this.swipeRefreshLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending work in any included panel also counts, because those panels are executed as part of
    // this binding's pass.
    if (layoutAlarmAlertRefresh.hasPendingBindings()) {
      return true;
    }
    if (errorStateBinding.hasPendingBindings()) {
      return true;
    }
    if (emptyStateBinding.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x40L;
    }
    // The children are invalidated too, so a full refresh also reaches the panels.
    layoutAlarmAlertRefresh.invalidateAll();
    errorStateBinding.invalidateAll();
    emptyStateBinding.invalidateAll();
    requestRebind();
  }

  @Override
  public void setLifecycleOwner(@NonNull final LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    this.layoutAlarmAlertRefresh.setLifecycleOwner(lifecycleOwner);
    this.errorStateBinding.setLifecycleOwner(lifecycleOwner);
    this.emptyStateBinding.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, @NonNull final Object object,
      final int fieldId) {
    // The ids follow registration order: 0 and 1 are the StateFlows registered in executeBindings,
    // and 2 to 4 are the contained child bindings.
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelState((StateFlow) object, fieldId);
      case 1 :
        return onChangeCategories((StateFlow) object, fieldId);
      case 2 :
        return onChangeEmptyStateBinding((TelriLorCategoryEmptyBinding) object, fieldId);
      case 3 :
        return onChangeErrorStateBinding((TelriLorErrorBinding) object, fieldId);
      case 4 :
        return onChangeLayoutAlarmAlertRefresh((TelriLorSkeletonBinding) object, fieldId);
    }
    return false;
  }

  private boolean onChangeViewModelState(final StateFlow ViewModelState,
      final int fieldId) {
    // Only a whole-object change (BR._all) marks the state dirty. Returning true asks the base
    // class to schedule a rebind; any other fieldId is ignored.
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeCategories(final StateFlow Categories, final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEmptyStateBinding(final TelriLorCategoryEmptyBinding EmptyStateBinding,
      final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeErrorStateBinding(final TelriLorErrorBinding ErrorStateBinding,
      final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLayoutAlarmAlertRefresh(
      final TelriLorSkeletonBinding LayoutAlarmAlertRefresh, final int fieldId) {
    if (fieldId == BR._all) {
      synchronized (this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.viewModel == variableId) {
      setViewModel((TelriLorViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable final TelriLorViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x20L;
    }
    notifyPropertyChanged(BR.viewModel);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Bits are copied and cleared under the lock, and anything set during the pass triggers
      // another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final TelriLorViewModel viewModel = mViewModel;
    boolean categoriesValueIsEmpty = false;
    boolean categoriesValueNotEmpty = false;
    int emptyStateVisibility = 0;
    int errorStateVisibility = 0;
    int loadingStateVisibility = 0;

    // 0x63 covers screen state, categories, a new view model and full invalidation. Child-only
    // changes (0x4 to 0x10) skip straight to executing the children.
    if ((dirtyFlags & 0x63L) != 0) {
      // 0x61 keeps only the bits that affect the screen state.
      final long screenStateDirtyFlags = dirtyFlags & 0x61L;
      List categoriesValue = null;

      // Re-registering on each relevant pass lets a new view model's flow replace the old one. A
      // null view model yields a null state.
      if (screenStateDirtyFlags != 0) {
        // read viewModel.screenState
        final StateFlow viewModelState = viewModel != null ? viewModel.getScreenState() : null;
        // update StateFlow field
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelState);
        // read viewModel.screenState.getValue()
        final TelriLorListState screenStateValue = viewModelState != null ? (TelriLorListState) viewModelState.getValue() : null;

        // instanceof on null is false, so with no state all three flags are false.
        final boolean isLoadingState = screenStateValue instanceof TelriLorListState.LoadingState;
        final boolean isErrorState = screenStateValue instanceof TelriLorListState.ErrorState;
        final boolean isEmptyState = screenStateValue instanceof TelriLorListState.EmptyState;
        if (screenStateDirtyFlags != 0) {
          if (isLoadingState) {
            dirtyFlags |= 0x100L;
          }
          else {
            dirtyFlags |= 0x80L;
          }
        }
        if ((dirtyFlags & 0x61L) != 0) {
          if (isErrorState) {
            dirtyFlags |= 0x1000L;
          }
          else {
            dirtyFlags |= 0x800L;
          }
        }
        if ((dirtyFlags & 0x61L) != 0) {
          if (isEmptyState) {
            dirtyFlags |= 0x400L;
          }
          else {
            dirtyFlags |= 0x200L;
          }
        }

        // Each flag maps independently to VISIBLE or GONE. For example, an ErrorState makes the
        // error panel VISIBLE and the loading and empty panels GONE, while a state of any other
        // type hides all three panels.
        emptyStateVisibility = android.view.View.GONE;
        loadingStateVisibility = isLoadingState ? android.view.View.VISIBLE : android.view.View.GONE;
        errorStateVisibility = isErrorState ? android.view.View.VISIBLE : android.view.View.GONE;
        if (isEmptyState) {
          emptyStateVisibility = android.view.View.VISIBLE;
        }
      }
      // 0x62 covers categories, a new view model and full invalidation.
      if ((dirtyFlags & 0x62L) != 0) {
        // read viewModel.categories
        final StateFlow categories = viewModel != null ? viewModel.getCategories() : null;
        // update StateFlow field
        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, categories);
        if (categories != null) {
          // read viewModel.categories.getValue()
          categoriesValue = (List) categories.getValue();
        }
        // A null list leaves isEmpty false, so the chip row counts as non-empty. For example, an
        // empty list gives isEmpty true, a scroll view flag of false and setRefreshing(true); a
        // list of three items gives the opposite.
        if (categoriesValue != null) {
          categoriesValueIsEmpty = categoriesValue.isEmpty();
        }
        categoriesValueNotEmpty = !categoriesValueIsEmpty;
      }
    }

    if ((dirtyFlags & 0x62L) != 0) {
      ViewUtils.setVisibleIfNotNull(this.categoryScrollView, categoriesValueNotEmpty);
      // The skeleton binding receives the empty-categories flag as its refreshing value.
      this.layoutAlarmAlertRefresh.setRefreshing(categoriesValueIsEmpty);
    }
    if ((dirtyFlags & 0x61L) != 0) {
      // Visibility is applied to the root views of the included layouts.
      this.emptyStateBinding.getRoot().setVisibility(emptyStateVisibility);
      this.errorStateBinding.getRoot().setVisibility(errorStateVisibility);
      this.layoutAlarmAlertRefresh.getRoot().setVisibility(loadingStateVisibility);
    }
    // The view model itself is handed over as the TelriLorActions, so the error panel's retry
    // calls into the view model.
    if ((dirtyFlags & 0x60L) != 0) {
      this.errorStateBinding.setErrorState(viewModel);
    }
    // The children run last and synchronously, so the error state handed over above takes effect
    // in this same pass.
    ViewDataBinding.executeBindingsOn(layoutAlarmAlertRefresh);
    ViewDataBinding.executeBindingsOn(errorStateBinding);
    ViewDataBinding.executeBindingsOn(emptyStateBinding);
  }
}

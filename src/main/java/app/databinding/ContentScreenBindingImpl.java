/*
 * Finds the content screen's views and renders the date observed in a DortaLorCalendarViewModel
 * into two of them. The constructor resolves the views into a slot array through mapBindings,
 * hands the slots to the base class, and forces a first rebind. setViewModel and changes to the
 * model's ObservableField<LocalDate> each set a bit in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, re-registers the field, and writes strings
 * built from the date's year and month to appName's text and to viewLineTop's content description.
 * Every read and write of mDirtyFlags happens under synchronized(this).
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import calendar.ui.DortaLorCalendarViewModel;

import java.time.LocalDate;

import androidx.databinding.adapters.TextViewBindingAdapter;

public class ContentScreenBindingImpl extends ContentScreenBinding {

  /**
   * No included layouts are declared to mapBindings; the two nested bindings are instead created
   * from slots 3 and 4 in the constructor.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps each view id to its index in the bindings array. Slots 3 to 28 are found by id, while
   * slots 0 to 2 have no entry here.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    sViewsWithIds.put(2131296406, 3);
    sViewsWithIds.put(2131297299, 4);
    sViewsWithIds.put(2131296359, 5);
    sViewsWithIds.put(2131297475, 6);
    sViewsWithIds.put(2131296378, 7);
    sViewsWithIds.put(2131297477, 8);
    sViewsWithIds.put(2131297212, 9);
    sViewsWithIds.put(2131296918, 10);
    sViewsWithIds.put(2131297557, 11);
    sViewsWithIds.put(2131297555, 12);
    sViewsWithIds.put(2131297556, 13);
    sViewsWithIds.put(2131296364, 14);
    sViewsWithIds.put(2131297484, 15);
    sViewsWithIds.put(2131297343, 16);
    sViewsWithIds.put(2131297005, 17);
    sViewsWithIds.put(2131297512, 18);
    sViewsWithIds.put(2131297554, 19);
    sViewsWithIds.put(2131297467, 20);
    sViewsWithIds.put(2131296860, 21);
    sViewsWithIds.put(2131297240, 22);
    sViewsWithIds.put(2131297215, 23);
    sViewsWithIds.put(2131297242, 24);
    sViewsWithIds.put(2131297241, 25);
    sViewsWithIds.put(2131296885, 26);
    sViewsWithIds.put(2131296957, 27);
    sViewsWithIds.put(R.id.calendarNoticeText, 28);
  }

  /**
   * Slot 0, the root view; the cast fails if the layout root is not a CoordinatorLayout.
   */
  @NonNull
  private final CoordinatorLayout mboundView0;

  // Bit 0x1: observed date field, 0x2: view model, 0x4: full rebind
  private long mDirtyFlags = -1L;

  public ContentScreenBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 29 is the array size: slots 0 to 28, that is the 26 mapped ids plus the three unmapped
    // slots.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
  }

  /**
   * Slots are passed in the base constructor's parameter order, not in slot order; for example,
   * slot 1 becomes viewLineTop and slot 2 becomes appName. Slots 3 and 4 are wrapped by their own
   * bind methods only when present, so a layout without them yields null nested bindings. The 1
   * passed up reserves local field 0, which holds the date field.
   */
  private ContentScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1
        , (AppBarLayout) bindings[5]
        , (ImageView) bindings[14]
        , (ImageView) bindings[7]
        , bindings[3] != null ? LottieLayoutBinding.bind((View) bindings[3]) : null
        , (TextView) bindings[21]
        , (TextView) bindings[26]
        , (ImageView) bindings[10]
        , (ImageView) bindings[27]
        , (TextView) bindings[17]
        , (ImageView) bindings[9]
        , (RecyclerView) bindings[23]
        , (TextView) bindings[22]
        , (TextView) bindings[25]
        , (View) bindings[24]
        , bindings[4] != null ? ShimmerSkeletonBinding.bind((View) bindings[4]) : null
        , (TextView) bindings[16]
        , (TextView) bindings[20]
        , (ConstraintLayout) bindings[6]
        , (TextView) bindings[8]
        , (TextView) bindings[15]
        , (TextView) bindings[18]
        , (TextView) bindings[19]
        , (TextView) bindings[28]
        , (View) bindings[12]
        , (View) bindings[13]
        , (ConstraintLayout) bindings[11]
        , (TextView) bindings[2]
        , (View) bindings[1]
        );
    // Slots 0 to 2 have no id entry, so their tags are reset to null once the slots are filled.
    this.mboundView0 = (CoordinatorLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.appName.setTag(null);
    this.viewLineTop.setTag(null);
    // Stores this binding on the root view so that it can be retrieved from that view later.
    setRootTag(root);
    // Replaces the initial all-ones flags with 0x4 and schedules the first executeBindings, so the
    // two views are filled even before any view model is set.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction until the first executeBindings clears the flags, and true again
      // after any setter call or field change.
      return mDirtyFlags != 0;
    }
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Overwrites rather than ORs, because any nonzero value already makes executeBindings
      // recompute everything.
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only variable id 7 is handled, and its value must be a DortaLorCalendarViewModel or the cast
    // throws. Any other id returns false.
    if (7 == variableId) {
      setViewModel((DortaLorCalendarViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  @SuppressWarnings("unchecked")
  protected boolean onFieldChange(int localFieldId, Object object, int branchId) {
    // Local field 0 is the ObservableField registered in executeBindings; any other id is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeCalendarViewPropertyRegistry((ObservableField<LocalDate>) object, branchId);
    }
    return false;
  }

  private boolean onChangeCalendarViewPropertyRegistry(ObservableField<LocalDate> propertyRegistry, int fieldId) {
    // Only a change reported with id 0 marks the date dirty; returning true lets the base class
    // request the rebind.
    switch (fieldId) {
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable DortaLorCalendarViewModel viewModel) {
    this.viewModel = viewModel;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Id 7 matches the id that setVariable accepts, so listeners on that variable are told it
    // changed before the rebind is scheduled.
    notifyPropertyChanged(7);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Taking and zeroing the flags in one locked step means that a change arriving during this
    // pass sets fresh bits for the next pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    DortaLorCalendarViewModel viewModel = this.viewModel;
    String viewModelCalendarViewCalendarViewDataJavaTimeLocalDateYearCalendarViewDataJavaTimeLocalDateMonthValue = null;
    LocalDate viewModelCalendarViewCalendarViewData = null;
    ObservableField<LocalDate> viewModelCalendarViewPropertyRegistry = null;
    int calendarViewCalendarViewDataJavaTimeLocalDateMonthValue = 0;
    String viewModelCalendarViewCalendarViewDataJavaTimeLocalDateYear = null;
    int calendarViewCalendarViewDataJavaTimeLocalDateYear = 0;

    // Any of the three bits causes a full recompute, because both outputs depend on the same date.
    if ((dirtyFlags & 0x7L) != 0) {
      if (viewModel != null) {
        viewModelCalendarViewPropertyRegistry = viewModel.getPropertyRegistry();
      }
      // Called even when the field is null, so a new or removed view model moves the listener to
      // the current field and drops the old one.
      updateRegistration(0, viewModelCalendarViewPropertyRegistry);

      if (viewModelCalendarViewPropertyRegistry != null) {
        viewModelCalendarViewCalendarViewData = (LocalDate) viewModelCalendarViewPropertyRegistry.get();
      }

      // With a null model, field or date, the year and month stay 0, so both strings are formatted
      // with 0 and 0.
      if (viewModelCalendarViewCalendarViewData != null) {
        calendarViewCalendarViewDataJavaTimeLocalDateYear = viewModelCalendarViewCalendarViewData.getYear();
        calendarViewCalendarViewDataJavaTimeLocalDateMonthValue = viewModelCalendarViewCalendarViewData.getMonthValue();
      }

      // Both strings take the same year and month arguments in that order, but each uses a
      // different string resource and is formatted by its own view's Resources.
      viewModelCalendarViewCalendarViewDataJavaTimeLocalDateYearCalendarViewDataJavaTimeLocalDateMonthValue = appName.getResources().getString(2131821224, calendarViewCalendarViewDataJavaTimeLocalDateYear, calendarViewCalendarViewDataJavaTimeLocalDateMonthValue);
      viewModelCalendarViewCalendarViewDataJavaTimeLocalDateYear = viewLineTop.getResources().getString(2131821050, calendarViewCalendarViewDataJavaTimeLocalDateYear, calendarViewCalendarViewDataJavaTimeLocalDateMonthValue);
    }
    if ((dirtyFlags & 0x7L) != 0) {
      TextViewBindingAdapter.setText(this.appName, viewModelCalendarViewCalendarViewDataJavaTimeLocalDateYearCalendarViewDataJavaTimeLocalDateMonthValue);
      // The content description is set only when the reported build SDK is 4 or higher; the text
      // is set in every pass.
      if (getBuildSdkInt() >= 4) {
        this.viewLineTop.setContentDescription(viewModelCalendarViewCalendarViewDataJavaTimeLocalDateYear);
      }
    }
  }
}

/*
 * Concrete binding for the layout whose views DortalorContentBinding exposes. At construction it
 * walks the inflated tree once, placing each view whose id is listed in sViewsWithIds into a
 * 26-slot array, then hands slots to the base constructor in that constructor's argument order. No
 * binding expressions are evaluated. mDirtyFlags is the only mutable state: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reports it, all while holding this binding's
 * monitor.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.symptoms.PersonalWidgetViewModel;

import com.google.android.flexbox.FlexboxLayout;
import com.ralrivan.presentation.dortalor.view.BottomFadeEdgeScrollView;

public class DortalorContentBindingImpl extends DortalorContentBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  private final ConstraintLayout mboundView0;

  /**
   * Starts at -1 so the binding counts as dirty even before the constructor's invalidateAll
   * replaces it with 0x2.
   */
  private long mDirtyFlags = -1L;

  static {
    // Each entry maps a view id to its slot in the bindings array. Slot 0 is left for the root, so
    // ids fill 1 to 25, and mapBindings is told 26 slots.
    sViewsWithIds.put(R.id.fadeScrollView, 1);
    sViewsWithIds.put(R.id.detailLayout, 2);
    sViewsWithIds.put(R.id.endGuide, 3);
    sViewsWithIds.put(R.id.startGuide, 4);
    sViewsWithIds.put(R.id.tagsDivider, 5);
    sViewsWithIds.put(R.id.flexTags, 6);
    sViewsWithIds.put(R.id.optionDivider, 7);
    sViewsWithIds.put(R.id.optionFlex, 8);
    sViewsWithIds.put(R.id.detailDivider, 9);
    sViewsWithIds.put(R.id.badgeText, 10);
    sViewsWithIds.put(R.id.badgeIcon, 11);
    sViewsWithIds.put(R.id.sectionOneDivider, 12);
    sViewsWithIds.put(R.id.reviewLayout, 13);
    sViewsWithIds.put(R.id.ratingText, 14);
    sViewsWithIds.put(R.id.ratingIcon, 15);
    sViewsWithIds.put(R.id.badgeFlex, 16);
    sViewsWithIds.put(R.id.chipDivider, 17);
    sViewsWithIds.put(R.id.chipText, 18);
    sViewsWithIds.put(R.id.chipIcon, 19);
    sViewsWithIds.put(R.id.sectionTwoDivider, 20);
    sViewsWithIds.put(R.id.summaryLayout, 21);
    sViewsWithIds.put(R.id.arrowText, 22);
    sViewsWithIds.put(R.id.arrowIcon, 23);
    sViewsWithIds.put(R.id.chipFlex, 24);
    sViewsWithIds.put(R.id.footerDivider, 25);
  }

  public DortalorContentBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // mapBindings runs before the private constructor, so the array exists by the time super
      // needs the views.
      this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }
  private DortalorContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slots are cast to each base parameter's type, so a layout change that alters a view's class
    // throws ClassCastException here. Slot 25, the footerDivider id, is passed in the
    // sectionThreeDivider position.
    super(bindingComponent, root, 0
      , (FlexboxLayout) bindings[6]
      , (View) bindings[5]
      , (ConstraintLayout) bindings[2]
      , (View) bindings[9]
      , (Guideline) bindings[4]
      , (FlexboxLayout) bindings[8]
      , (View) bindings[7]
      , (ConstraintLayout) bindings[13]
      , (ConstraintLayout) bindings[21]
      , (BottomFadeEdgeScrollView) bindings[1]
      , (Guideline) bindings[3]
      , (View) bindings[12]
      , (View) bindings[20]
      , (View) bindings[25]
      , (FlexboxLayout) bindings[16]
      , (ImageView) bindings[11]
      , (TextView) bindings[10]
      , (ImageView) bindings[15]
      , (TextView) bindings[14]
      , (FlexboxLayout) bindings[24]
      , (ImageView) bindings[19]
      , (TextView) bindings[18]
      , (View) bindings[17]
      , (ImageView) bindings[23]
      , (TextView) bindings[22]
    );
    // Slot 0 holds the layout root.
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag data binding placed on the root during inflation.
    this.mboundView0.setTag(null);
    // Attaches this binding to the root so it can be found again from the view, for example
    // through DataBindingUtil.getBinding.
    setRootTag(root);
    // Marks the binding dirty and schedules a first rebind, so executeBindings runs once after
    // construction.
    invalidateAll();
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
        // With nothing to evaluate, a rebind only resets the flags, so hasPendingBindings returns
        // false until invalidateAll runs again.
        mDirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x2 is ever set here; any nonzero value counts as pending.
        mDirtyFlags = 0x2L;
    }
    // Called after the lock is released, so scheduling the rebind does not hold this binding's
    // monitor.
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so no field change
    // triggers a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Example: setVariable(BR.viewModel, model) stores model and returns true; any other id
    // returns false and leaves mViewModel untouched.
    if (com.ralrivan.BR.viewModel == variableId) {
      // A non-null value of another type fails this cast with ClassCastException; null passes
      // through and clears the model.
      setViewModel((PersonalWidgetViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(@Nullable PersonalWidgetViewModel ViewModel) {
    // Only the field is updated; the dirty flags are left alone and no rebind is requested.
    this.mViewModel = ViewModel;
  }
}

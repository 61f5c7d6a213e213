/*
 * Pushes a TelriLorListCategoryEmptyInfo onto the empty-category panel using dirty bits. setModel
 * and invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later snapshots
 * and clears those bits, reads the model once, and writes button text and visibility, content,
 * icon and title. Bit 0x1 marks a new model and 0x2 marks a full invalidation; the constructor
 * starts the first pass through invalidateAll. Every access to mDirtyFlags synchronizes on the
 * binding, so a setter on another thread cannot lose bits.
 */
package binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategoryEmptyInfo;
import androidx.appcompat.content.res.AppCompatResources;
import com.ralrivan.BR;
import com.ralrivan.R;
import app.resourceids.ViewUtils;

@SuppressWarnings("unchecked")
public class TelriLorCategoryEmptyBindingImpl extends TelriLorCategoryEmptyBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    viewsWithIds = null;
  }

  @NonNull
  private final ConstraintLayout telriLorCategoryEmptyLayout;
  /**
   * Starts with every bit set, so hasPendingBindings reports true until the constructor's
   * invalidateAll narrows it to 0x2.
   */
  private long mDirtyFlags = -1L;

  public TelriLorCategoryEmptyBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    // Five binding slots are collected from the view tree. With no ID map, every slot comes from
    // the layout's binding tags.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  private TelriLorCategoryEmptyBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, @NonNull final Object[] bindings) {
    // Slot order is 0 root layout, 1 icon, 2 title, 3 content and 4 action button; the 0 means no
    // observable fields are tracked.
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        , (ImageView) bindings[1]
        , (TextView) bindings[2]
        );
    // The binding tags were only needed by mapBindings, so they are cleared from each mapped view.
    this.actionButton.setTag(null);
    this.content.setTag(null);
    this.icon.setTag(null);
    this.title.setTag(null);
    this.telriLorCategoryEmptyLayout = (ConstraintLayout) bindings[0];
    this.telriLorCategoryEmptyLayout.setTag(null);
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
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(final int localFieldId, @NonNull final Object object,
      final int fieldId) {
    // The switch is empty because no observable fields are registered, so a field change never
    // requests a rebind here.
    switch (localFieldId) {
    }
    return false;
  }


  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Only BR.model is accepted; any other id returns false to tell the caller the variable is not
    // part of this layout.
    if (BR.model == variableId) {
      setModel((TelriLorListCategoryEmptyInfo) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModel(@Nullable final TelriLorListCategoryEmptyInfo Model) {
    this.model = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // The flags are copied and zeroed under the lock, so a setModel arriving during the pass sets
    // fresh bits for the next pass instead of being wiped.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final TelriLorListCategoryEmptyInfo model = this.model;
    boolean modelIsPushOffBooleanTrue = false;
    java.lang.String modelGetContent = null;
    Drawable modelIsPushOffBooleanTrueIconTrueIconFalse = null;
    java.lang.String modelGetTitle = null;
    boolean modelGetButtonTextIsEmpty = false;
    java.lang.String modelGetButtonText = null;
    boolean kotlinBooleanFalseModelGetButtonTextIsEmpty = false;

    // Mask 0x3 covers both the model bit and the invalidate bit, so either one refreshes every
    // view.
    if ((dirtyFlags & 0x3L) != 0) {
      if (model != null) {
        // read model.getContent()
        modelGetContent = model.getContent();
        // read model.getTitle()
        modelGetTitle = model.getTitle();
        // read model.isPushOff()
        modelIsPushOffBooleanTrue = model.isPushOff();
        // read model.getButtonText()
        modelGetButtonText = model.getButtonText();
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(modelIsPushOffBooleanTrue) {
                dirtyFlags |= 0x8L;
            }
            else {
                dirtyFlags |= 0x4L;
            }
      }
      // read model.isPushOff() ? push-off icon : empty icon
      modelIsPushOffBooleanTrueIconTrueIconFalse = AppCompatResources.getDrawable(this.icon.getContext(), modelIsPushOffBooleanTrue ? R.drawable.icPushOff : R.drawable.icAlarmEmpty);
      // With a null model, isPushOff stays false and the empty-alarm icon is chosen. A null button
      // text leaves isEmpty false, so the visibility flag is true; only an empty string turns it
      // off. For example, "" gives isEmpty true and flag false, while "Retry" gives flag true.
      if (modelGetButtonText != null) {
        // read model.getButtonText().isEmpty()
        modelGetButtonTextIsEmpty = modelGetButtonText.isEmpty();
      }
      // read !model.getButtonText().isEmpty()
      kotlinBooleanFalseModelGetButtonTextIsEmpty = !modelGetButtonTextIsEmpty;
    }

    // All five writes happen in one block, so the views always show values read from the same
    // model snapshot.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.actionButton, modelGetButtonText);
      ViewUtils.setVisibleIfNotNull(this.actionButton, kotlinBooleanFalseModelGetButtonTextIsEmpty);
      TextViewBindingAdapter.setText(this.content, modelGetContent);
      ImageViewBindingAdapter.setImageDrawable(this.icon, modelIsPushOffBooleanTrueIconTrueIconFalse);
      TextViewBindingAdapter.setText(this.title, modelGetTitle);
    }
  }
}

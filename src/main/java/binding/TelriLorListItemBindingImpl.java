/*
 * Fills one alarm list row from a TelriLorListItem. setModel marks dirty bit 0x1 and requests a
 * rebind. executeBindings reads the item's title, category name, description, date and clicked
 * flag, then sets each text along with a colour chosen by the clicked flag. Bit 0x2 is the
 * full-invalidation bit that the constructor sets through invalidateAll. The image and the divider
 * guideline are held for callers but receive no data here.
 */
package binding;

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

import androidx.databinding.adapters.TextViewBindingAdapter;
import com.ralrivan.BR;
import com.ralrivan.R;

@SuppressWarnings("unchecked")
public class TelriLorListItemBindingImpl extends TelriLorListItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    // The image and guideline have IDs but no binding tags, so they take slots 5 and 6 by ID.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.detailImageIcon, 5);
    viewsWithIds.put(R.id.dividerStart, 6);
  }

  private long mDirtyFlags = -1L;

  public TelriLorListItemBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includedLayouts, viewsWithIds));
  }

  private TelriLorListItemBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, @NonNull final Object[] bindings) {
    // Slot order is 0 row layout, 1 title, 2 contents, 3 category and 4 date; 0 observable fields
    // are tracked.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[3]
        , (TextView) bindings[2]
        , (TextView) bindings[4]
        , (ImageView) bindings[5]
        , (TextView) bindings[1]
        , (Guideline) bindings[6]
        );
    // Only the tagged views are cleared, because the image and guideline were found by ID.
    this.rootLayout.setTag(null);
    this.category.setTag(null);
    this.contents.setTag(null);
    this.date.setTag(null);
    this.title.setTag(null);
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
    // No observable fields are registered, so this switch never has work to do.
    switch (localFieldId) {
    }
    return false;
  }


  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Any other variable id returns false.
    if (BR.model == variableId) {
      setModel((com.ralrivan.feature.telrilor.domain.model.TelriLorListItem) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setModel(
      @Nullable final com.ralrivan.feature.telrilor.domain.model.TelriLorListItem Model) {
    this.model = Model;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // requestRebind schedules executeBindings rather than running it now, so several setter calls
    // in a row are handled in one pass.
    notifyPropertyChanged(BR.model);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing the flags under the lock keeps a setModel that arrives mid-pass for
      // the next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final com.ralrivan.feature.telrilor.domain.model.TelriLorListItem model = this.model;
    // These defaults stay in effect when the model is null.
    boolean modelIsClickedBooleanTrue = false;
    java.lang.String modelGetTitle = null;
    java.lang.String modelGetCategoryName = null;
    java.lang.String modelGetDescription = null;
    java.lang.String modelGetDate = null;
    int titleTextColor = 0;
    int categoryTextColor = 0;
    int contentsTextColor = 0;
    int dateTextColor = 0;

    // 0x3 covers both a new model and full invalidation, so either one rewrites all texts and
    // colours.
    if ((dirtyFlags & 0x3L) != 0) {
      // With a null model, the texts stay null and the clicked flag stays false, so the row gets
      // the unclicked colours.
      if (model != null) {
        // read model.getDescription()
        modelGetDescription = model.getDescription();
        // read model.isClicked()
        modelIsClickedBooleanTrue = model.isClicked();
        // read model.getDate()
        modelGetDate = model.getDate();
        // read model.getTitle()
        modelGetTitle = model.getTitle();
        // read model.getCategoryName()
        modelGetCategoryName = model.getCategoryName();
      }
      if((dirtyFlags & 0x3L) != 0) {
        if(modelIsClickedBooleanTrue) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
                dirtyFlags |= 0x80L;
                dirtyFlags |= 0x200L;
            }
            else {
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10L;
                dirtyFlags |= 0x40L;
                dirtyFlags |= 0x100L;
            }
      }

      // read model.isClicked() ? lightgray50 : lightgray200
      titleTextColor = (modelIsClickedBooleanTrue
          ? ViewDataBinding.getColorFromResource(this.title, R.color.lightgray50)
          : ViewDataBinding.getColorFromResource(this.title, R.color.lightgray200));
      // read model.isClicked() ? lightgray50 : lightgray900
      categoryTextColor = (modelIsClickedBooleanTrue
          ? ViewDataBinding.getColorFromResource(this.category, R.color.lightgray50)
          : ViewDataBinding.getColorFromResource(this.category, R.color.lightgray900));
      // read model.isClicked() ? lightgray50 : lightgray200
      contentsTextColor = (modelIsClickedBooleanTrue
          ? ViewDataBinding.getColorFromResource(this.contents, R.color.lightgray50)
          : ViewDataBinding.getColorFromResource(this.contents, R.color.lightgray200));
      // read model.isClicked() ? lightgray50 : lightgray900
      dateTextColor = (modelIsClickedBooleanTrue
          ? ViewDataBinding.getColorFromResource(this.date, R.color.lightgray50)
          : ViewDataBinding.getColorFromResource(this.date, R.color.lightgray900));
    }

    // Colours follow the clicked flag. When clicked, all four texts use lightgray50; when not
    // clicked, title and contents use lightgray200 and category and date use lightgray900. Each
    // colour is resolved through getColorFromResource using the view it is applied to.
    if ((dirtyFlags & 0x3L) != 0) {
      TextViewBindingAdapter.setText(this.category, modelGetCategoryName);
      this.category.setTextColor(categoryTextColor);
      TextViewBindingAdapter.setText(this.contents, modelGetDescription);
      this.contents.setTextColor(contentsTextColor);
      TextViewBindingAdapter.setText(this.date, modelGetDate);
      this.date.setTextColor(dateTextColor);
      TextViewBindingAdapter.setText(this.title, modelGetTitle);
      this.title.setTextColor(titleTextColor);
    }
  }
}

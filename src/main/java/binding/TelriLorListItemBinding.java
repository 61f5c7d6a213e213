/*
 * Abstract data-binding holder for one alarm list row. A subclass supplies the row layout, four
 * text views, an image and a guideline. setModel supplies the TelriLorListItem whose values fill
 * them. The model field is @Bindable and is announced through BR.model.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for one alarm list row. Its four texts and their colours come from TelriLorListItem.
 */
public abstract class TelriLorListItemBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView category;

  @NonNull
  public final TextView contents;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView itemImage;

  @NonNull
  public final TextView title;

  /**
   * The binding assigns this Guideline no data; it only exposes it.
   */
  @NonNull
  public final Guideline dividerStart;

  @Bindable
  protected com.ralrivan.feature.telrilor.domain.model.TelriLorListItem model;

  protected TelriLorListItemBinding(@NonNull final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount,
      @NonNull final ConstraintLayout itemLayout, @NonNull final TextView category,
      @NonNull final TextView contents, @NonNull final TextView date,
      @NonNull final ImageView detailImageIcon, @NonNull final TextView title,
      @NonNull final Guideline dividerStart) {
    super(_bindingComponent, _root, _localFieldCount);
    // rootLayout holds the view passed in as itemLayout, and itemImage holds the one passed in as
    // detailImageIcon.
    this.rootLayout = itemLayout;
    this.category = category;
    this.contents = contents;
    this.date = date;
    this.itemImage = detailImageIcon;
    this.title = title;
    this.dividerStart = dividerStart;
  }

  /**
   * Null is accepted. The row then shows no text, in the unclicked colours.
   */
  public abstract void setModel(
      @Nullable com.ralrivan.feature.telrilor.domain.model.TelriLorListItem model);
}

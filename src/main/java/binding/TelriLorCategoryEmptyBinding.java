/*
 * Abstract data-binding holder for the empty-category panel, built by a concrete subclass from an
 * inflated layout. The constructor takes the view root and the four child views. setModel, or
 * setVariable with BR.model, supplies the data. Because the model field is @Bindable, the
 * subclass's notifyPropertyChanged(BR.model) reaches any observers of this binding.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ralrivan.feature.telrilor.domain.model.TelriLorListCategoryEmptyInfo;

/**
 * Binding for the empty-category panel. Button, content, icon and title are all filled from one
 * TelriLorListCategoryEmptyInfo.
 */
public abstract class TelriLorCategoryEmptyBinding extends ViewDataBinding {
  @NonNull
  public final TextView actionButton;

  @NonNull
  public final TextView content;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @Bindable
  protected TelriLorListCategoryEmptyInfo model;

  /**
   * The btn parameter becomes actionButton. _localFieldCount tells the base class how many
   * observable fields the subclass tracks, and the implementation passes 0.
   */
  protected TelriLorCategoryEmptyBinding(@NonNull final Object _bindingComponent,
      @NonNull final View _root, final int _localFieldCount, @NonNull final TextView btn,
      @NonNull final TextView content, @NonNull final ImageView icon,
      @NonNull final TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionButton = btn;
    this.content = content;
    this.icon = icon;
    this.title = title;
  }

  /**
   * Null is accepted. Implementations store the value, mark it dirty and request a rebind rather
   * than writing the views at once.
   */
  public abstract void setModel(@Nullable TelriLorListCategoryEmptyInfo model);
}

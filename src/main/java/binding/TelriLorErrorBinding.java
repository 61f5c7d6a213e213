/*
 * Abstract data-binding holder for the error panel. A subclass supplies the message, icon, title
 * and refresh button views. setErrorState stores the TelriLorActions object. The field is
 * @Bindable and is announced through BR.errorState.
 */
package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import telrilor.list.TelriLorActions;

/**
 * Binding for the error panel. Its refresh button is wired to the bound TelriLorActions.
 */
public abstract class TelriLorErrorBinding extends ViewDataBinding {
  @NonNull
  public final TextView message;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView refreshButton;

  @Bindable
  protected TelriLorActions errorState;

  protected TelriLorErrorBinding(@NonNull final Object _bindingComponent, @NonNull final View _root,
      final int _localFieldCount, @NonNull final TextView message, @NonNull final ImageView icon,
      @NonNull final TextView title, @NonNull final TextView refreshButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.message = message;
    this.icon = icon;
    this.title = title;
    this.refreshButton = refreshButton;
  }

  /**
   * Null is accepted. The implementation then hands the refresh button a null listener.
   */
  public abstract void setErrorState(@Nullable TelriLorActions errorState);
}

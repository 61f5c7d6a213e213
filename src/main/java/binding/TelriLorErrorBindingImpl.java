/*
 * Wires the error panel's refresh button to a TelriLorActions through a reused RetryClickHandler.
 * setErrorState sets dirty bit 0x1 and requests a rebind. executeBindings then binds the handler
 * to the current actions and passes it to ViewUtils as a debounced click listener, so a tap calls
 * retry on whichever actions object was bound last. The message, icon and title are located by ID
 * but get no data from this binding.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrivan.BR;
import com.ralrivan.R;
import app.resourceids.ViewUtils;
import telrilor.list.TelriLorActions;

@SuppressWarnings("unchecked")
public class TelriLorErrorBindingImpl extends TelriLorErrorBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts includedLayouts;

  @Nullable
  private static final SparseIntArray viewsWithIds;
  static {
    includedLayouts = null;
    // These three views have IDs but no binding tags, so mapBindings places them in slots 2 to 4
    // by ID. The refresh button is slot 1 and the root is slot 0.
    viewsWithIds = new SparseIntArray();
    viewsWithIds.put(R.id.errorIcon, 2);
    viewsWithIds.put(R.id.errorTitle, 3);
    viewsWithIds.put(R.id.errorMessage, 4);
  }

  @NonNull
  private final ConstraintLayout telriLorErrorLayout;
  /**
   * Created on the first non-null errorState and rebound in place afterwards, so later passes hand
   * the button the same listener object.
   */
  private RetryClickHandler mRetryClickHandler;
  private long mDirtyFlags = -1L;

  public TelriLorErrorBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, includedLayouts, viewsWithIds));
  }

  private TelriLorErrorBindingImpl(@NonNull final DataBindingComponent bindingComponent,
      @NonNull final View root, @NonNull final Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (ImageView) bindings[2]
        , (TextView) bindings[3]
        , (TextView) bindings[1]
        );
    this.telriLorErrorLayout = (ConstraintLayout) bindings[0];
    this.telriLorErrorLayout.setTag(null);
    // Only the root and the refresh button carry binding tags, so only their tags are cleared.
    this.refreshButton.setTag(null);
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
    switch (localFieldId) {
    }
    return false;
  }


  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    if (BR.errorState == variableId) {
      setErrorState((TelriLorActions) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setErrorState(@Nullable final TelriLorActions ErrorState) {
    this.errorState = ErrorState;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.errorState);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot-and-clear under the lock keeps bits set by a concurrent setErrorState for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final TelriLorActions errorState = this.errorState;
    RetryClickHandler errorStateRetryClickHandler = null;

    // With a null errorState the handler variable stays null, and the button is passed a null
    // listener.
    if ((dirtyFlags & 0x3L) != 0 && errorState != null) {
      // reuse one click handler instance across rebinds
      if (mRetryClickHandler == null) {
        mRetryClickHandler = new RetryClickHandler();
      }
      errorStateRetryClickHandler = mRetryClickHandler.bind(errorState);
    }

    if ((dirtyFlags & 0x3L) != 0) {
      ViewUtils.setOnDebouncedClickListener(this.refreshButton, errorStateRetryClickHandler);
    }
  }
  // Listener Stub Implementations
      public static class RetryClickHandler implements kotlin.jvm.functions.Function0   {
            /**
             * Holds the actions from the latest bind. invoke reads the field at click time, so
             * rebinding changes the target without replacing the listener.
             */
            private TelriLorActions value;
            @Override
            public kotlin.Unit invoke() {
            value.retry();
            return null;
            }
            /**
             * Returns null for a null value, so no listener is installed when there is nothing to
             * call retry on.
             */
            public RetryClickHandler bind(TelriLorActions value) {
            this.value = value;
            return value == null ? null : this;
            }
        }
}

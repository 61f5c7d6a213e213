/*
 * Data binding for a layout with two FrameLayouts and no bound variables, so every binding hook is
 * a no-op. The public constructor maps the view tree into a three-slot array indexed through
 * sViewsWithIds. Slot 1 holds container and slot 2 holds tab_bar_fragment.
 */
package databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrivan.R;

/**
 * Data binding of activity_dortalor_history: the page frame and the tab bar frame, no variables.
 */
public class WcareHistoryBindingImpl extends ViewDataBinding {
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.container, 1);
    sViewsWithIds.put(R.id.tab_bar_fragment, 2);
  }

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final FrameLayout tabBarFragment;

  public WcareHistoryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the array size: slot 0 plus the two ids registered in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
  }

  private WcareHistoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Zero observed local fields, which matches onFieldChange never reporting a change.
    super(bindingComponent, root, 0);
    this.container = (FrameLayout) bindings[1];
    this.tabBarFragment = (FrameLayout) bindings[2];
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // The layout declares no variables, so every variable id is refused with false.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @Override
  public void invalidateAll() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }
}

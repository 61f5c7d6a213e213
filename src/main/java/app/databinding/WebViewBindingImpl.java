/*
 * Implements a data-binding class for the web view layout that has no variables or expressions.
 * The constructor maps tagged and id'd views into a six-slot array through
 * ViewDataBinding.mapBindings and the static id-to-index table, then passes the typed views to the
 * WebViewBinding2 constructor. executeBindings only clears the dirty flags, invalidateAll sets
 * them and requests a rebind, and hasPendingBindings reads them, all under the instance lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.OYWebView;

public class WebViewBindingImpl extends WebViewBinding2  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Starts at -1, every bit set, so hasPendingBindings() reports pending work until
     * executeBindings() clears it.
     */
    private long mDirtyFlags = -1L;

    // Maps view ids to their index in the bindings array
    static {
        // Indexes 1 to 5 map the view ids to array slots; slot 0 is left for the root, which bind
        // reads back as bindings[0]. The same ids are looked up by WebViewWithFrameBinding.
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(2131297346, 1);
        sViewsWithIds.put(2131297553, 2);
        sViewsWithIds.put(2131296957, 3);
        sViewsWithIds.put(2131297198, 4);
        sViewsWithIds.put(2131297373, 5);
    }

    public WebViewBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at 0 plus the five ids in the table. sIncludes is null, so no
        // included layouts are mapped.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private WebViewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read by index from the table: 3 is the ImageView, 4 the ProgressBar, 1 the
        // CustomSwipeLayout, 5 the FrameLayout and 2 the OYWebView. A wrong type at any slot
        // throws ClassCastException.
        super(bindingComponent, root, 0, (ImageView) bindings[3], (ProgressBar) bindings[4], (CustomSwipeLayout) bindings[1], (FrameLayout) bindings[5], (OYWebView) bindings[2]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, and setRootTag then records this
        // binding on root.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the dirty flags to a nonzero value and requests a rebind, so hasPendingBindings is
        // true until executeBindings runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout has no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change ever calls for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate, so running the bindings only marks them done.
        synchronized(this) {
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
            // Any nonzero value marks work pending; requestRebind then lets ViewDataBinding
            // schedule executeBindings.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Assigned once in the constructor from bindings[0].
     */
    private final ConstraintLayout rootLayout;

}

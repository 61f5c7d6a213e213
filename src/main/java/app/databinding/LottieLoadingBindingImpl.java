/*
 * Concrete data binding for the loading layout. A dirty-flag word records what changed, and
 * executeBindings applies those changes to the views. setTitle and invalidateAll set flags under a
 * lock and request a rebind. executeBindings later takes and clears the flags in one locked step,
 * then formats the title into a string resource for textView7 and, on a full refresh, sets
 * textView3's line spacing. The constructor maps the layout into an eight-slot array whose indices
 * feed the superclass fields.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.resourceids.ViewUtils;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class LottieLoadingBindingImpl extends LottieLoadingBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps a view id to its slot in the bindings array. Slots 3–7 are found by id; slots 0–2
        // are filled by mapBindings from the views' binding tags.
        sViewsWithIds.put(2131296963, 3);
        sViewsWithIds.put(2131296965, 4);
        sViewsWithIds.put(2131296381, 5);
        sViewsWithIds.put(2131297046, 6);
        sViewsWithIds.put(2131296752, 7);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public LottieLoadingBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Asks for eight slots, one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LottieLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable local fields, which is why onFieldChange has no cases. Slot order
        // matters: bindings[5] becomes barrier1 and bindings[3] becomes lottieLoading.
        super(bindingComponent, root, 0
            , (Barrier) bindings[5]
            , (TextView) bindings[7]
            , (LottieAnimationView) bindings[3]
            , (LottieAnimationView) bindings[4]
            , (ProgressBar) bindings[6]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Tag-located views have their tags cleared once mapped, so the tags no longer hold
        // binding markers.
        this.mboundView0.setTag(null);
        this.textView3.setTag(null);
        this.textView7.setTag(null);
        setRootTag(root);
        // Sets the full-refresh flag so the first executeBindings applies both the title text and
        // the line spacing.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs. Flag 0x2 alone still satisfies the 0x3 mask, so a
                // full refresh also redraws the title.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true only for the title variable, and the value must be a String or null. Any
        // other id is reported back as not handled.
        if (com.ralrivan.BR.title == variableId) {
            setTitle((String) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Setting only flag 0x1 refreshes the title text but leaves textView3's line spacing
            // alone, because that step checks 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and reset happen together under the lock. A setTitle that runs during
            // the steps below sets a fresh flag and is picked up by a later rebind, not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String title = mTitle;
        String stringFormatTextView7Title = null;

        // For example, after setTitle the flags are 0x1: this block and the setText below run,
        // while the line-spacing step is skipped. A null title is passed to getString as a null
        // format argument.
        if ((dirtyFlags & 0x3L) != 0) {
                // read the title format string filled with title
                stringFormatTextView7Title = textView7.getResources().getString(2131821026, title);
        }
        // Runs only on a full refresh (flag 0x2), for instance the first bind after construction.
        if ((dirtyFlags & 0x2L) != 0) {
            ViewUtils.setLineSpacingExtra(this.textView3, 40.54F);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.textView7, stringFormatTextView7Title);
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces that with 0x2.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): title
        flag 1 (0x2L): null
    flag mapping end*/
}

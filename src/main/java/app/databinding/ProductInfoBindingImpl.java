/*
 * Concrete binding for the product info layout. It turns the count and title variables into view
 * updates through a five-bit dirty mask. Setters record changes under a lock and request a rebind.
 * executeBindings takes the mask and applies only the groups whose bits are set: visibility and an
 * image from count, text from title, and fixed line spacing on a full refresh. The constructor
 * fills the superclass fields from a fourteen-slot array and clears the binding tags of the six
 * tag-located views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resourceids.ViewUtils;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class ProductInfoBindingImpl extends ProductInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Maps view ids to slots 6–13. Slots 0–5 have no entry here and are filled from binding
        // tags instead.
        sViewsWithIds.put(2131296843, 6);
        sViewsWithIds.put(2131296844, 7);
        sViewsWithIds.put(2131297482, 8);
        sViewsWithIds.put(2131297483, 9);
        sViewsWithIds.put(2131296845, 10);
        sViewsWithIds.put(2131296846, 11);
        sViewsWithIds.put(2131296787, 12);
        sViewsWithIds.put(2131296788, 13);
    }
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final ImageView mboundView3;

    public ProductInfoBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Fourteen slots cover indices 0 through 13.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ProductInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 0 and 3 are not passed up. They are kept in this class as mboundView0 and
        // mboundView3.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[4]
            , (TextView) bindings[2]
            , (ImageView) bindings[12]
            , (TextView) bindings[13]
            , (ImageView) bindings[6]
            , (TextView) bindings[7]
            , (ImageView) bindings[10]
            , (TextView) bindings[11]
            , (TextView) bindings[5]
            , (TextView) bindings[1]
            , (ImageView) bindings[8]
            , (TextView) bindings[9]
            );
        // These six views came from binding tags, so their tags are cleared once they are mapped.
        this.productInfo.setTag(null);
        this.nameText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.statusText.setTag(null);
        this.ratingText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the full-refresh bit is set. Its 0x4 also matches the 0x5 and 0x6 masks, so
                // every update group runs on the first pass.
                mDirtyFlags = 0x4L;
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
        // Returns true only for the title and count ids, with a String and an Integer value
        // respectively. Any other id returns false without a cast.
        if (com.ralrivan.BR.title == variableId) {
            setTitle((String) variable);
        } else if (com.ralrivan.BR.count == variableId) {
            setCount((Integer) variable);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void setTitle(@Nullable String Title) {
        this.mTitle = Title;
        synchronized(this) {
            // Flag 0x2 is picked up by the 0x6 mask, so only nameText's text is refreshed.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setCount(@Nullable Integer Count) {
        this.mCount = Count;
        synchronized(this) {
            // Flag 0x1 is picked up by the 0x5 mask, which drives the two visibilities and
            // mboundView3's image.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Integer count = mCount;
        String title = mTitle;
        // Starts at 0, which is View.VISIBLE, and is changed only when count is non-zero.
        int countIntZeroViewVISIBLEViewINVISIBLE = 0;
        int countInt;

        // safeUnbox turns a null count into 0. For example, count 3 makes the value INVISIBLE,
        // while count 0 or null leaves it VISIBLE.
        if ((dirtyFlags & 0x5L) != 0) {
                // read safeUnbox(count)
                countInt = safeUnbox(count);
                // read safeUnbox(count) == 0
                boolean countIntZero = countInt == 0;
            // Bits 0x10 and 0x8 record which branch was taken. No later step in this method tests
            // them.
            if((dirtyFlags & 0x5L) != 0) {
                if(countIntZero) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                // read safeUnbox(count) == 0 ? View.VISIBLE : View.INVISIBLE
                if (!countIntZero) {
                    countIntZeroViewVISIBLEViewINVISIBLE = View.INVISIBLE;
                }
        }
        else {
            // No count change in this pass, so countInt is unused and only set so it is definitely
            // assigned.
            countInt = 0;
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // productInfo and statusText always get the same visibility, and both are refreshed
            // only when count or a full refresh is pending.
            this.productInfo.setVisibility(countIntZeroViewVISIBLEViewINVISIBLE);
            // The unboxed count itself is passed to ViewUtils.setImageResourceId for mboundView3;
            // with count 0 or null that argument is 0.
            ViewUtils.setImageResourceId(this.mboundView3, countInt);
            this.statusText.setVisibility(countIntZeroViewVISIBLEViewINVISIBLE);
        }
        // Set after a title change or a full refresh. A null title is passed through to setText
        // unchanged.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.nameText, title);
        }
        // Fixed spacing values applied only on a full refresh, never because a variable changed.
        if ((dirtyFlags & 0x4L) != 0) {
            ViewUtils.setLineSpacingExtra(this.nameText, 20.72F);
            ViewUtils.setLineSpacingExtra(this.ratingText, 35.52F);
        }
    }
    /**
     * All bits are set at first, then replaced by the constructor's invalidateAll with 0x4.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): count
        flag 1 (0x2L): title
        flag 2 (0x4L): null
        flag 3 (0x8L): safeUnbox(count) == 0 ? View.VISIBLE : View.INVISIBLE (false)
        flag 4 (0x10L): safeUnbox(count) == 0 ? View.VISIBLE : View.INVISIBLE (true)
    flag mapping end*/
}

/*
 * Abstract data-binding class for a product info layout. It exposes twelve typed views and two
 * variables, a title string and an Integer count. Subclasses receive the views from the layout's
 * mapped array and implement the setters, which store values for the next binding pass. Both
 * inflate overloads go through ViewDataBinding.inflateInternal with this layout's id, using the
 * default component when none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ProductInfoBinding extends ViewDataBinding {
    /**
     * A ConstraintLayout inside the layout whose visibility the implementation drives from count.
     */
    @NonNull
    public final ConstraintLayout productInfo;
    @NonNull
    public final TextView nameText;
    @NonNull
    public final ImageView discountBg;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final ImageView brandIcon;
    @NonNull
    public final TextView brandText;
    /**
     * Declared as ImageView despite its name, and assigned from an ImageView slot.
     */
    @NonNull
    public final ImageView textView7;
    @NonNull
    public final TextView textView8;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView ratingText;
    @NonNull
    public final ImageView ratingIcon;
    @NonNull
    public final TextView ratingLabel;
    /**
     * Variables read in executeBindings. A null mCount is unboxed there as 0.
     */
    protected String mTitle;
    protected Integer mCount;

    protected ProductInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ConstraintLayout productInfo
        , TextView nameText
        , ImageView discountBg
        , TextView discountText
        , ImageView brandIcon
        , TextView brandText
        , ImageView textView7
        , TextView textView8
        , TextView statusText
        , TextView ratingText
        , ImageView ratingIcon
        , TextView ratingLabel
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.productInfo = productInfo;
        this.nameText = nameText;
        this.discountBg = discountBg;
        this.discountText = discountText;
        this.brandIcon = brandIcon;
        this.brandText = brandText;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.statusText = statusText;
        this.ratingText = ratingText;
        this.ratingIcon = ratingIcon;
        this.ratingLabel = ratingLabel;
    }
    @NonNull
    public static ProductInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The default component is passed to the overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ProductInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal uses component to create the concrete binding. Passing null is accepted
        // by the annotation here.
        return ViewDataBinding.<ProductInfoBinding>inflateInternal(inflater, 2131493279, root, attachToRoot, component);
    }
    /**
     * Each setter stores its value and marks only its own dirty flag, so the views depending on
     * the other variable are left alone.
     */
    public abstract void setTitle(@Nullable String Title);
    public abstract void setCount(@Nullable Integer Count);
}

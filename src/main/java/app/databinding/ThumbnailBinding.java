/*
 * Binds an already-inflated ConstraintLayout root holding three ImageViews and a TextView. There
 * is no inflate method, so callers must inflate the layout themselves and pass its root to bind.
 * bind looks the four children up in nested order and throws naming the first missing one.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class ThumbnailBinding {
    /**
     * No getter reads this field here.
     */
    private final ConstraintLayout rootView;

    public final ImageView imgBack;

    public final ImageView imgCalendar;

    public final ImageView imgSetting;

    public final TextView textView;

    /**
     * Maps imageFirst, imageSecond and imageThird from bind onto imgBack, imgCalendar and
     * imgSetting in that order.
     */
    private ThumbnailBinding(ConstraintLayout rootView, ImageView imageFirst,
            ImageView imageSecond, ImageView imageThird, TextView textView) {
        this.rootView = rootView;
        this.imgBack = imageFirst;
        this.imgCalendar = imageSecond;
        this.imgSetting = imageThird;
        this.textView = textView;
    }

    public static ThumbnailBinding bind(View rootView) {
        int id;
        // id follows the lookup in progress; for example, if the first two images are found but
        // the third is not, the exception is built from 2131296909.
        id = 2131296906;
        ImageView imageFirst = (ImageView) ViewBindings.findChildViewById(rootView, 2131296906);
        if (imageFirst != null) {
            id = 2131296908;
            ImageView imageSecond = (ImageView) ViewBindings.findChildViewById(rootView, 2131296908);
            if (imageSecond != null) {
                id = 2131296909;
                ImageView imageThird = (ImageView) ViewBindings.findChildViewById(rootView, 2131296909);
                if (imageThird != null) {
                    id = 2131297477;
                    TextView textView = (TextView) ViewBindings.findChildViewById(rootView, 2131297477);
                    if (textView != null) {
                        // The root must be a ConstraintLayout, otherwise this cast throws
                        // ClassCastException.
                        return new ThumbnailBinding((ConstraintLayout) rootView, imageFirst,
                                imageSecond, imageThird, textView);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

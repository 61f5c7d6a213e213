/*
 * Binds a product-detail layout with Guidelines, a divider view, several ImageViews and five
 * TextViews to typed fields under a ConstraintLayout root. inflate builds the tree and hands its
 * root to bind. bind looks up 15 children in a fixed nested order and builds the binding only when
 * every lookup succeeds; the first missing view stops the chain and causes a NullPointerException
 * naming its resource entry. Some views are stored under different public names than the variables
 * used in bind, so the constructor is where lookups are mapped to fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

public final class ProductDetailBinding {
    /**
     * Root of the bound tree; bind casts the view it was given to ConstraintLayout and stores it
     * here.
     */
    private final ConstraintLayout rootView;

    public final Guideline guidelineStart;

    public final ImageView imageIcon;

    /**
     * Plain View, so bind accepts any view type for it without a cast.
     */
    public final View dividerView;
    public final ImageView imageFirst;
    /**
     * Holds the ImageView that bind finds as imageSecond, found by id 2131296905.
     */
    public final ImageView imageViewProgress;
    public final ImageView imageThird;

    public final Guideline guidelineEnd;

    public final TextView textTitle;

    public final TextView textSubtitle;

    public final TextView textLabel;

    public final TextView textValue;

    public final TextView textUnit;

    /**
     * Holds the TextView that bind finds as textNote.
     */
    public final TextView textViewStayButton;

    /**
     * Holds the TextView that bind finds as textCaption.
     */
    public final TextView textViewWithdrawButton;

    public final ImageView imageBadge;

    /**
     * Receives the views in lookup order from bind, which calls it only when none of them is null.
     * The constructor itself checks nothing, so any other caller would have to keep that rule.
     */
    private ProductDetailBinding(ConstraintLayout rootView, Guideline guidelineStart,
            ImageView imageIcon, View dividerView, ImageView imageFirst,
            ImageView imageSecond, ImageView imageThird, Guideline guidelineEnd, TextView textTitle, TextView textSubtitle, TextView textLabel, TextView textValue, TextView textUnit, TextView textNote, TextView textCaption, ImageView imageBadge) {
        this.rootView = rootView;
        this.guidelineStart = guidelineStart;
        this.imageIcon = imageIcon;
        this.dividerView = dividerView;
        this.imageFirst = imageFirst;
        this.imageViewProgress = imageSecond;
        this.imageThird = imageThird;
        this.guidelineEnd = guidelineEnd;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textLabel = textLabel;
        this.textValue = textValue;
        this.textUnit = textUnit;
        this.textViewStayButton = textNote;
        this.textViewWithdrawButton = textCaption;
        this.imageBadge = imageBadge;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ProductDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching so that parent only provides layout parameters. When
        // attachToParent is true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(2131493292, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind may throw after the root was already added to parent.
        return bind(root);
    }

    /**
     * Each lookup runs only if the previous one returned non-null, so one missing view skips all
     * later lookups and falls through to the throw.
     */
    public static ProductDetailBinding bind(View rootView) {
        int id;
        // Before each lookup, id is set to the id being searched, so at the throw it names the
        // first failure. For example, if guidelineStart, imageIcon and dividerView are found but
        // imageFirst is not, id is 2131296901.
        id = 2131296802;
        // A view with this id that is not a Guideline makes the cast throw ClassCastException
        // instead of the missing-view error.
        Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, 2131296802);
        if (guidelineStart != null) {
            id = 2131296842;
            ImageView imageIcon = (ImageView) ViewBindings.findChildViewById(rootView, 2131296842);
            if (imageIcon != null) {
                id = 2131296876;
                View dividerView = ViewBindings.findChildViewById(rootView, 2131296876);
                if (dividerView != null) {
                    id = 2131296901;
                    ImageView imageFirst = (ImageView) ViewBindings.findChildViewById(rootView, 2131296901);
                    if (imageFirst != null) {
                        id = 2131296905;
                        // Found into imageSecond but stored in the imageViewProgress field by the
                        // constructor.
                        ImageView imageSecond = (ImageView) ViewBindings.findChildViewById(rootView, 2131296905);
                        if (imageSecond != null) {
                            id = 2131297275;
                            ImageView imageThird = (ImageView) ViewBindings.findChildViewById(rootView, 2131297275);
                            if (imageThird != null) {
                                id = 2131297329;
                                Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, 2131297329);
                                if (guidelineEnd != null) {
                                    id = 2131297420;
                                    TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131297420);
                                    if (textTitle != null) {
                                        id = 2131297433;
                                        TextView textSubtitle = (TextView) ViewBindings.findChildViewById(rootView, 2131297433);
                                        if (textSubtitle != null) {
                                            id = 2131297435;
                                            TextView textLabel = (TextView) ViewBindings.findChildViewById(rootView, 2131297435);
                                            if (textLabel != null) {
                                                // The same id is textUnit in OptionInfoBinding and
                                                // textExtra in DortalorFormBinding; each binding
                                                // searches only its own root.
                                                id = 2131297438;
                                                TextView textValue = (TextView) ViewBindings.findChildViewById(rootView, 2131297438);
                                                if (textValue != null) {
                                                    id = 2131297446;
                                                    TextView textUnit = (TextView) ViewBindings.findChildViewById(rootView, 2131297446);
                                                    if (textUnit != null) {
                                                        id = 2131297448;
                                                        // Found into textNote, which the constructor stores
                                                        // as textViewStayButton, just as textCaption below
                                                        // becomes textViewWithdrawButton.
                                                        TextView textNote = (TextView) ViewBindings.findChildViewById(rootView, 2131297448);
                                                        if (textNote != null) {
                                                            id = 2131297451;
                                                            TextView textCaption = (TextView) ViewBindings.findChildViewById(rootView, 2131297451);
                                                            if (textCaption != null) {
                                                                id = 2131297466;
                                                                ImageView imageBadge = (ImageView) ViewBindings.findChildViewById(rootView, 2131297466);
                                                                if (imageBadge != null) {
                                                                    // Reached only when all 15 lookups succeeded; a root
                                                                    // that is not a ConstraintLayout throws
                                                                    // ClassCastException here.
                                                                    return new ProductDetailBinding((ConstraintLayout) rootView, guidelineStart,
                                                                        imageIcon, dividerView, imageFirst, imageSecond, imageThird,
                                                                            guidelineEnd, textTitle, textSubtitle, textLabel, textValue,
                                                                            textUnit, textNote, textCaption, imageBadge);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName converts the failed numeric id into its package:type/entry name and
        // throws Resources.NotFoundException if the id is not known.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

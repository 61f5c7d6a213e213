/*
 * Binds a small option-info layout with two Guidelines, a divider and four TextViews under a
 * ConstraintLayout root. inflate builds the tree and hands its root to bind. bind finds the seven
 * children in nested order and builds the binding only when all are present, otherwise it throws
 * naming the first missing one.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

public final class OptionInfoBinding {
    private final ConstraintLayout rootView;

    public final Guideline guidelineTop;

    public final TextView textSubtitle;

    public final TextView textUnit;

    public final View viewDivider;

    public final Guideline guidelineBottom;

    public final TextView textValue;

    public final TextView textTitle;

    /**
     * Called only by bind with non-null views; parameter order matches the lookup order in bind,
     * not the field declaration order.
     */
    private OptionInfoBinding(ConstraintLayout rootView, Guideline guidelineTop,
            View viewDivider,
            Guideline guidelineBottom, TextView textTitle, TextView textSubtitle, TextView textValue, TextView textUnit) {
        this.rootView = rootView;
        this.guidelineTop = guidelineTop;
        this.viewDivider = viewDivider;
        this.guidelineBottom = guidelineBottom;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textValue = textValue;
        this.textUnit = textUnit;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static OptionInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToParent true requires a non-null parent, since the root is added to it directly
        // after inflating without attaching.
        View root = inflater.inflate(2131493291, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static OptionInfoBinding bind(View rootView) {
        int id;
        // id tracks the lookup in progress, so the exception below names the first missing child.
        // For example, a missing textTitle leaves id at 2131297434.
        id = 2131296802;
        Guideline guidelineTop = (Guideline) ViewBindings.findChildViewById(rootView, 2131296802);
        if (guidelineTop != null) {
            id = 2131296876;
            // Declared as a plain View, so any view type with this id is accepted without a cast.
            View viewDivider = ViewBindings.findChildViewById(rootView, 2131296876);
            if (viewDivider != null) {
                id = 2131297329;
                Guideline guidelineBottom = (Guideline) ViewBindings.findChildViewById(rootView, 2131297329);
                if (guidelineBottom != null) {
                    id = 2131297434;
                    TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131297434);
                    if (textTitle != null) {
                        id = 2131297436;
                        TextView textSubtitle = (TextView) ViewBindings.findChildViewById(rootView, 2131297436);
                        if (textSubtitle != null) {
                            id = 2131297437;
                            TextView textValue = (TextView) ViewBindings.findChildViewById(rootView, 2131297437);
                            if (textValue != null) {
                                // This id also appears as textExtra in DortalorFormBinding;
                                // lookups here search only under this root.
                                id = 2131297438;
                                TextView textUnit = (TextView) ViewBindings.findChildViewById(rootView, 2131297438);
                                if (textUnit != null) {
                                    // The root must be a ConstraintLayout, otherwise this cast
                                    // throws ClassCastException after all lookups have succeeded.
                                    return new OptionInfoBinding((ConstraintLayout) rootView, guidelineTop,
                                        viewDivider, guidelineBottom, textTitle, textSubtitle,
                                            textValue, textUnit);
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName can itself throw Resources.NotFoundException for an id unknown to these
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

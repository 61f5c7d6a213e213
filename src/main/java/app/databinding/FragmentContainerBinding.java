/*
 * Binds a layout whose ConstraintLayout root holds a single FragmentContainerView, which bind
 * requires and otherwise fails on by naming the missing id. The one-argument inflate delegates
 * with no parent and no attach. The root is exposed both through getRoot and as contentLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

public final class FragmentContainerBinding {
    private final ConstraintLayout rootView;

    public final FragmentContainerView fragmentContainer;

    public final ConstraintLayout contentLayout;

    private FragmentContainerBinding(ConstraintLayout rootView,
            FragmentContainerView fragmentContainer, ConstraintLayout contentLayout) {
        this.rootView = rootView;
        this.fragmentContainer = fragmentContainer;
        this.contentLayout = contentLayout;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the inflated root has no layout parameters from a parent and is not
     * attached anywhere.
     */
    public static FragmentContainerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentContainerBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // With attachToParent true, parent must be non-null because addView is called on it
        // directly.
        View root = inflater.inflate(2131492897, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentContainerBinding bind(View rootView) {
        int id;
        id = 2131296973;
        FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, 2131296973);
        if (fragmentContainer != null) {
            // The root itself is the content layout; it is cast rather than looked up, and a
            // non-ConstraintLayout root throws ClassCastException.
            ConstraintLayout contentLayout = (ConstraintLayout) rootView;
            // contentLayout is passed twice, once as the private root and once as the public
            // field, so both refer to one object.
            return new FragmentContainerBinding(contentLayout, fragmentContainer, contentLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

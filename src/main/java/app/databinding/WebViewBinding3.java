/*
 * Binds a layout whose ConstraintLayout root holds a ProgressBar, a CustomSwipeLayout and an
 * OYWebView. The inflate overloads build the tree and pass its root to bind. bind finds the three
 * views in nested order and constructs the binding only if all are present, otherwise it throws
 * naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.OYWebView;

import androidx.viewbinding.ViewBindings;

public final class WebViewBinding3 {

    private final ConstraintLayout rootView;

    public final ProgressBar progressBar;

    public final CustomSwipeLayout swipeLayout;

    public final OYWebView webView;

    private WebViewBinding3(ConstraintLayout rootView, ProgressBar progressBar,
            CustomSwipeLayout swipeLayout, OYWebView webView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.swipeLayout = swipeLayout;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with no parent and no attach, so the root gets no layout parameters from a parent.
     */
    public static WebViewBinding3 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebViewBinding3 inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // If attachToParent is true, parent must not be null because the root is added to it right
        // after inflating.
        View root = inflater.inflate(2131492895, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static WebViewBinding3 bind(View rootView) {
        int id;
        // id holds the id being searched, so a missing swipeLayout, with progressBar found, throws
        // with 2131297346.
        id = 2131297198;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131297198);
        if (progressBar != null) {
            id = 2131297346;
            // The found view must be a CustomSwipeLayout or a subclass, otherwise the cast throws
            // ClassCastException.
            CustomSwipeLayout swipeLayout = (CustomSwipeLayout) ViewBindings.findChildViewById(rootView, 2131297346);
            if (swipeLayout != null) {
                id = 2131297553;
                OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, 2131297553);
                if (webView != null) {
                    // Casts the root to ConstraintLayout only after all three lookups succeeded.
                    return new WebViewBinding3((ConstraintLayout) rootView, progressBar, swipeLayout,
                            webView);
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the id is not known to the root's
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds the web view layout that also has an ImageView, a ProgressBar, a plain View, a
 * CustomSwipeLayout and a FrameLayout under a ConstraintLayout root. It uses the same view ids as
 * WebViewBindingImpl, but with plain view-binding lookups instead of data binding. inflate builds
 * the tree and passes the root to bind, which finds the six views in nested order and throws
 * naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivan.presentation.webview.CustomSwipeLayout;
import com.ralrivan.presentation.webview.OYWebView;

import androidx.viewbinding.ViewBindings;

public final class WebViewWithFrameBinding {
    private final ConstraintLayout rootView;

    public final ImageView imageView;

    public final ProgressBar progressBar;

    /**
     * Holds the View that bind finds as overlayView; it is declared as a plain View, so bind does
     * no cast for it.
     */
    public final View statusBarView;

    /**
     * Holds the CustomSwipeLayout that bind finds as swipeLayout.
     */
    public final CustomSwipeLayout swipeRefresh;

    public final FrameLayout frameLayout;

    public final OYWebView webView;

    /**
     * Called only by bind once all six views are non-null; it renames overlayView and swipeLayout
     * to statusBarView and swipeRefresh.
     */
    private WebViewWithFrameBinding(ConstraintLayout rootView, ImageView imageView,
            ProgressBar progressBar,
            View overlayView, CustomSwipeLayout swipeLayout, FrameLayout frameLayout, OYWebView webView) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.progressBar = progressBar;
        this.statusBarView = overlayView;
        this.swipeRefresh = swipeLayout;
        this.frameLayout = frameLayout;
        this.webView = webView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the inflated root is neither attached nor given a
     * parent's layout parameters.
     */
    public static WebViewWithFrameBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static WebViewWithFrameBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // When attachToParent is true, parent must be non-null because addView is called on it
        // after the inflate without attaching.
        View root = inflater.inflate(2131492896, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws, a root already added to parent stays attached.
        return bind(root);
    }

    public static WebViewWithFrameBinding bind(View rootView) {
        int id;
        // id always holds the id being searched. For example, if the image, progress bar and
        // overlay are found but the swipe layout is not, the exception uses 2131297346.
        id = 2131296957;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, 2131296957);
        if (imageView != null) {
            id = 2131297198;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, 2131297198);
            if (progressBar != null) {
                id = 2131297338;
                View overlayView = ViewBindings.findChildViewById(rootView, 2131297338);
                if (overlayView != null) {
                    id = 2131297346;
                    CustomSwipeLayout swipeLayout = (CustomSwipeLayout) ViewBindings.findChildViewById(rootView, 2131297346);
                    if (swipeLayout != null) {
                        id = 2131297373;
                        // If the view with this id is not a FrameLayout, the cast throws
                        // ClassCastException instead of the missing-view NullPointerException.
                        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, 2131297373);
                        if (frameLayout != null) {
                            id = 2131297553;
                            OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, 2131297553);
                            if (webView != null) {
                                // Reached only after all six lookups succeed; a root that is not a
                                // ConstraintLayout throws ClassCastException here.
                                return new WebViewWithFrameBinding((ConstraintLayout) rootView, imageView,
                                        progressBar, overlayView, swipeLayout, frameLayout, webView);
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name and throws
        // Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        // The missing view is reported as a NullPointerException whose message ends with that
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

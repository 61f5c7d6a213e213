/*
 * Binds a layout whose ConstraintLayout root holds one OYWebView. The inflate overloads build the
 * tree and pass it to bind, which requires that web view and otherwise throws naming its id. The
 * root is reached through getRootView.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.ralrivan.presentation.webview.OYWebView;

import androidx.viewbinding.ViewBindings;

public final class SingleWebViewBinding {
    private final ConstraintLayout rootView;

    public final OYWebView webView;

    private SingleWebViewBinding(ConstraintLayout rootView, OYWebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    /**
     * The only accessor for the root here.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }

    public static SingleWebViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, since addView is called on it after inflating
     * without attaching.
     */
    public static SingleWebViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131492898, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SingleWebViewBinding bind(View rootView) {
        int id;
        id = 2131297553;
        // Fails with ClassCastException if the view with this id is not an OYWebView, and with the
        // NullPointerException below if it is absent.
        OYWebView webView = (OYWebView) ViewBindings.findChildViewById(rootView, 2131297553);
        if (webView != null) {
            return new SingleWebViewBinding((ConstraintLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

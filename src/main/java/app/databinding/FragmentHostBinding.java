/*
 * Binds a host screen whose root ConstraintLayout holds a FragmentContainerView and a FrameLayout,
 * both required. inflate always builds an unattached tree and passes it to bind, which finds the
 * two children by id or throws naming the first one missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import androidx.viewbinding.ViewBindings;

public final class FragmentHostBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final FrameLayout frameLayout;

  private FragmentHostBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView fragmentContainer, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.frameLayout = frameLayout;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params built from a parent and the
    // result is not attached anywhere. The caller places it, for example by passing getRoot to a
    // setContentView call.
    return bind(inflater.inflate(R.layout.fragment_host, null, false));
  }

  @NonNull
  public static FragmentHostBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the first missing view can be reported by name.
    int id;
    missingId: {
      id = 2131296691;
      // Checked first, so when both children are absent the error names this id.
      FragmentContainerView fragmentContainer = (FragmentContainerView) ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = 2131297373;
      FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      // The root cast happens only after both children are found. A non-ConstraintLayout root
      // throws ClassCastException here.
      return new FragmentHostBinding((ConstraintLayout) rootView, fragmentContainer, frameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

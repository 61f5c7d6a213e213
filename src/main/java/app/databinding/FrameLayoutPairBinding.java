/*
 * Binds a ConstraintLayout holding two required FrameLayouts, leftFrame and rightFrame. inflate
 * passes the new root to bind, which looks up each child in turn and stops at the first missing
 * one, throwing a NullPointerException that names its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class FrameLayoutPairBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout leftFrame;

  @NonNull
  public final FrameLayout rightFrame;

  private FrameLayoutPairBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leftFrame, @NonNull FrameLayout rightFrame) {
    this.rootView = rootView;
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameLayoutPairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Uses the same id that FrameContainerBinding uses for its frameContainer; the child is
      // searched below the root, never on the root itself.
      id = 2131296686;
      FrameLayout leftFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (leftFrame == null) {
        break missingId;
      }

      id = 2131297373;
      FrameLayout rightFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      return new FrameLayoutPairBinding((ConstraintLayout) rootView, leftFrame, rightFrame);
    }
    // Reached only by a break; id is whichever lookup failed, so if leftFrame is absent,
    // rightFrame is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FrameLayoutPairBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameLayoutPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492907, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

/*
 * Binds a ConstraintLayout whose subtree holds one required FrameLayout, and exposes both views.
 * The static inflate methods inflate the layout and pass its root to bind, which looks up the
 * child and throws if it is absent.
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

public final class FrameContainerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout frameContainer;

  private FrameContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameContainerBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a missing view jump straight to the throw; id still holds the id that
    // failed, so the message names it.
    missingId: {
      id = 2131296686;
      FrameLayout frameContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      return new FrameContainerBinding((ConstraintLayout) rootView, frameContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so that the parent only supplies layout params. Attaching
    // is done by hand, and attachToParent true with a null parent throws.
    View root = inflater.inflate(2131492908, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

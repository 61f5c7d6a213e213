/*
 * Inflates or wraps a layout whose root is a FrameLayout and gives typed references to that root
 * and to its one TextView. inflate builds the view tree and passes it to bind. bind looks up the
 * child with id prizeMessage once, so callers read message directly instead of searching the tree
 * each time.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

public final class FrameMessageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView message;

  private FrameMessageBinding(@NonNull FrameLayout rootView, @NonNull TextView message) {
    this.rootView = rootView;
    this.message = message;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout parameters. Attaching
    // is done by hand below, and it needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.work_prize_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameMessageBinding bind(@NonNull View rootView) {
    // id of the view looked up last, reported if that view is missing
    int id;
    missingId: {
      id = R.id.prizeMessage;
      TextView message = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new FrameMessageBinding((FrameLayout) rootView, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

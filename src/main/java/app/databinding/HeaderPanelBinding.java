/*
 * Holds the four child views of a header panel (three TextViews and one ImageView) under a
 * ConstraintLayout root. inflate creates the view and optionally adds it to a parent before
 * calling bind. bind resolves each child by id, in the same order as the constructor parameters,
 * and throws with the resource name of the first id that has no matching view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class HeaderPanelBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the first lookup in bind. Each of these fields is non-null once an instance exists.
   */
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final ImageView thumbIcon;

  private HeaderPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView subtitleText,
      @NonNull TextView titleText, @NonNull TextView infoText, @NonNull ImageView thumbIcon) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.infoText = infoText;
    this.thumbIcon = thumbIcon;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the root passed to bind is this layout's top view even when a
    // parent is supplied.
    View root = inflater.inflate(2131493269, parent, false);
    // Attaching is done by hand after inflation. This path requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPanelBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the first missing view can be reported by name.
    int id;
    // The labeled block gives every null lookup a single exit to the error path. Normal completion
    // is only through the return inside it.
    missingId: {
      id = 2131296747;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131296748;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297099;
      TextView infoText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = 2131297250;
      ImageView thumbIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbIcon == null) {
        break missingId;
      }

      return new HeaderPanelBinding((ConstraintLayout) rootView, subtitleText, titleText,
          infoText, thumbIcon);
    }
    // Looks up the name of the id that failed. For example, a missing thumbIcon, the last id
    // checked, yields a message ending in that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Looks up seven required child views of an inflated panel layout by resource id and keeps them,
 * with the root ConstraintLayout, in final fields. inflate builds the view tree and passes it to
 * bind. bind runs the lookups in a fixed order and either builds the binding or throws, naming the
 * first id it could not find. The references never change after construction, so callers read
 * views straight from the public fields.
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

public final class ContentPanelBinding {
  /**
   * Returned by getRoot. bind casts the given view to ConstraintLayout, so a root of any other
   * type fails with ClassCastException before an instance exists.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView badgeText;

  /**
   * Receives the view that bind finds under its contentFooterText local, which is the second id
   * checked.
   */
  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView contentListText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ImageView contentFooterIcon;

  @NonNull
  public final ImageView subtitleArrow;

  @NonNull
  public final View contentFooterDivider;

  /**
   * Private, so instances come only from bind, after every lookup has returned non-null.
   */
  private ContentPanelBinding(@NonNull ConstraintLayout rootView, @NonNull TextView badgeText,
      @NonNull TextView contentFooterText, @NonNull TextView contentListText,
      @NonNull TextView titleText, @NonNull ImageView contentFooterIcon,
      @NonNull ImageView subtitleArrow, @NonNull View contentFooterDivider) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.subtitleText = contentFooterText;
    this.contentListText = contentListText;
    this.titleText = titleText;
    this.contentFooterIcon = contentFooterIcon;
    this.subtitleArrow = subtitleArrow;
    this.contentFooterDivider = contentFooterDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so bind always gets the layout's own root view. Passing
    // parent still lets the inflater create layout params for that root.
    View root = inflater.inflate(2131492930, parent, false);
    // Adding the view afterwards gives the same tree as inflating attached. When attachToParent is
    // true, parent must be non-null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentPanelBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block to the error path below. The block is
    // left normally only through the return at its end.
    missingId: {
      id = 2131296272;
      TextView badgeText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      id = 2131296738;
      TextView contentFooterText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentFooterText == null) {
        break missingId;
      }

      id = 2131296750;
      TextView contentListText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentListText == null) {
        break missingId;
      }

      id = 2131296751;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296774;
      ImageView contentFooterIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (contentFooterIcon == null) {
        break missingId;
      }

      id = 2131296775;
      ImageView subtitleArrow = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleArrow == null) {
        break missingId;
      }

      id = 2131296876;
      View contentFooterDivider = ViewBindings.findChildViewById(rootView, id);
      if (contentFooterDivider == null) {
        break missingId;
      }

      return new ContentPanelBinding((ConstraintLayout) rootView, badgeText, contentFooterText,
          contentListText, titleText, contentFooterIcon, subtitleArrow, contentFooterDivider);
    }
    // Converts the id of the first missing view into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

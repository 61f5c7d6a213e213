/*
 * Binds a ConstraintLayout root with a required icon ImageView and a required label TextView.
 * inflate builds the view and hands it to bind, which uses the root itself as the content layout
 * and looks up the two children. bind throws if either child is missing.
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

/**
 * Typed references for an icon and a label. There is no getRoot, so the root is reachable only as
 * constraintLayoutCheckBox.
 */
public final class ImageTextItemBinding {
  /**
   * Same object as constraintLayoutCheckBox; both are set from the root passed to bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout constraintLayoutCheckBox;

  @NonNull
  public final ImageView imageViewCheckbox;

  @NonNull
  public final TextView labelText;

  private ImageTextItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull TextView labelText) {
    this.rootView = rootView;
    this.constraintLayoutCheckBox = contentLayout;
    this.imageViewCheckbox = iconImage;
    this.labelText = labelText;
  }

  @NonNull
  public static ImageTextItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root doubles as the content layout, so this step cannot break out; a root that is not
      // a ConstraintLayout throws ClassCastException here instead.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131296902;
      ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131297430;
      // Reached only after the icon was found, so a missing icon is the one reported even when the
      // label is missing too.
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      return new ImageTextItemBinding((ConstraintLayout) rootView, contentLayout, iconImage,
          labelText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImageTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494264, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

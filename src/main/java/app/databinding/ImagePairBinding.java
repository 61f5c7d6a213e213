/*
 * Binds a RelativeLayout root that holds two required ImageViews and a LinearLayout. The single
 * inflate method inflates the layout, adds it to the parent when asked, and hands the root to
 * bind. bind finds the three children in order and throws on the first one that is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBindings;

public final class ImagePairBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDefaultSplash;

  @NonNull
  public final LinearLayout infoContainer;

  @NonNull
  public final ImageView ivIntroSplash;

  /**
   * firstImage goes to ivDefaultSplash and secondImage to ivIntroSplash; the images come before
   * infoContainer here, unlike the field order.
   */
  private ImagePairBinding(@NonNull RelativeLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage, @NonNull LinearLayout infoContainer) {
    this.rootView = rootView;
    this.ivDefaultSplash = firstImage;
    this.ivIntroSplash = secondImage;
    this.infoContainer = infoContainer;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImagePairBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order is firstImage, secondImage, infoContainer, so a layout missing several of
      // them reports only the first.
      id = 2131296933;
      ImageView firstImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (firstImage == null) {
        break missingId;
      }

      id = 2131296934;
      ImageView secondImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (secondImage == null) {
        break missingId;
      }

      id = 2131297398;
      LinearLayout infoContainer = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (infoContainer == null) {
        break missingId;
      }

      // Casting the root to RelativeLayout throws ClassCastException for any other root type, even
      // after all three children were found.
      return new ImagePairBinding((RelativeLayout) rootView, firstImage, secondImage,
          infoContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ImagePairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131494263, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}

/*
 * Wraps an already inflated ConstraintLayout root and resolves three children by id: an ImageView
 * with id icon, a LottieAnimationView with id lavCircle and an ImageView with id tvBadge. bind
 * checks them in that order, and the first missing one ends the call with a NullPointerException
 * naming its id. No inflate method is offered, so the caller supplies the root.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;

import androidx.viewbinding.ViewBindings;

public final class LottieImageBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LottieAnimationView animation;

  /**
   * Found by id tvBadge and cast to ImageView, so the view under that id must be an ImageView or a
   * subclass, or bind throws ClassCastException.
   */
  @NonNull
  public final ImageView badge;

  private LottieImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull LottieAnimationView animation, @NonNull ImageView badge) {
    this.rootView = rootView;
    this.icon = icon;
    this.animation = animation;
    this.badge = badge;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieImageBinding bind(@NonNull View rootView) {
    // id of the view looked up last, reported if that view is missing
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.lavCircle;
      LottieAnimationView animation =
          (LottieAnimationView) ViewBindings.findChildViewById(rootView, id);
      if (animation == null) {
        break missingId;
      }

      id = R.id.tvBadge;
      ImageView badge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badge == null) {
        break missingId;
      }

      return new LottieImageBinding((ConstraintLayout) rootView, icon, animation, badge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

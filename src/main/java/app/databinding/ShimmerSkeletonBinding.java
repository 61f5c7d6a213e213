/*
 * Holds typed references to the children of a loading-skeleton layout, whose root is a
 * ConstraintLayout containing a ShimmerFrameLayout. Only bind is offered: it takes an already
 * inflated root, as ContentScreenBindingImpl does with its slot 4 view. bind checks seventeen
 * children one by one and either returns a binding with every field set or throws, naming the
 * first missing id. contentLayout and the private root are the same view.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.shimmer.ShimmerFrameLayout;

import androidx.viewbinding.ViewBindings;

public final class ShimmerSkeletonBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final View footerView;

  /**
   * skeletonView1 to skeletonView10 are plain Views located by ten separate ids, and they can be
   * reached only one by one, not as a list.
   */
  @NonNull
  public final View skeletonView1;

  @NonNull
  public final View skeletonView2;

  @NonNull
  public final View skeletonView3;

  @NonNull
  public final View skeletonView4;

  @NonNull
  public final View skeletonView5;

  @NonNull
  public final View skeletonView6;

  @NonNull
  public final View skeletonView7;

  @NonNull
  public final View skeletonView8;

  @NonNull
  public final View skeletonView9;

  @NonNull
  public final View skeletonView10;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final ImageView thumbImage;

  @NonNull
  public final ShimmerFrameLayout shimmerLayout;

  /**
   * Not a separate child: this is the root itself, so it is the same object as rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View bottomLineView;

  private ShimmerSkeletonBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView coverImage, @NonNull View footerView, @NonNull View skeletonView1,
      @NonNull View skeletonView2, @NonNull View skeletonView3, @NonNull View skeletonView4,
      @NonNull View skeletonView5, @NonNull View skeletonView6, @NonNull View skeletonView7,
      @NonNull View skeletonView8, @NonNull View skeletonView9, @NonNull View skeletonView10,
      @NonNull ImageView avatarImage, @NonNull ImageView thumbImage,
      @NonNull ShimmerFrameLayout shimmerLayout, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView titleText, @NonNull View bottomLineView) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.footerView = footerView;
    this.skeletonView1 = skeletonView1;
    this.skeletonView2 = skeletonView2;
    this.skeletonView3 = skeletonView3;
    this.skeletonView4 = skeletonView4;
    this.skeletonView5 = skeletonView5;
    this.skeletonView6 = skeletonView6;
    this.skeletonView7 = skeletonView7;
    this.skeletonView8 = skeletonView8;
    this.skeletonView9 = skeletonView9;
    this.skeletonView10 = skeletonView10;
    this.avatarImage = avatarImage;
    this.thumbImage = thumbImage;
    this.shimmerLayout = shimmerLayout;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.bottomLineView = bottomLineView;
  }

  @NonNull
  public static ShimmerSkeletonBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so when a break occurs it names the view that was missing.
    int id;
    missingId: {
      id = 2131296378;
      // findChildViewById searches the root's children and their descendants but not the root
      // itself. If the root is not a ViewGroup, every lookup returns null and this first check
      // fails.
      ImageView coverImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = 2131296716;
      // Views typed as plain View need no cast, so any view class with this id is accepted; the
      // typed lookups throw ClassCastException if the found view has another type.
      View footerView = ViewBindings.findChildViewById(rootView, id);
      if (footerView == null) {
        break missingId;
      }

      id = 2131296726;
      View skeletonView1 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView1 == null) {
        break missingId;
      }

      id = 2131296727;
      View skeletonView2 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView2 == null) {
        break missingId;
      }

      id = 2131296728;
      View skeletonView3 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView3 == null) {
        break missingId;
      }

      id = 2131296729;
      View skeletonView4 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView4 == null) {
        break missingId;
      }

      id = 2131296730;
      View skeletonView5 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView5 == null) {
        break missingId;
      }

      id = 2131296731;
      View skeletonView6 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView6 == null) {
        break missingId;
      }

      id = 2131296732;
      View skeletonView7 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView7 == null) {
        break missingId;
      }

      id = 2131296733;
      View skeletonView8 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView8 == null) {
        break missingId;
      }

      id = 2131296734;
      View skeletonView9 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView9 == null) {
        break missingId;
      }

      id = 2131296735;
      View skeletonView10 = ViewBindings.findChildViewById(rootView, id);
      if (skeletonView10 == null) {
        break missingId;
      }

      id = 2131296884;
      ImageView avatarImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = 2131296916;
      ImageView thumbImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = 2131297285;
      // The shimmer container is required like the rest; its absence throws even if all the
      // skeleton views were found.
      ShimmerFrameLayout shimmerLayout =
          (ShimmerFrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (shimmerLayout == null) {
        break missingId;
      }

      // Taken from the root rather than looked up, because the child lookup cannot match the
      // root's own id; this step never triggers the break.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131297477;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297474;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      // Arguments must follow the constructor's order exactly, because most are plain Views and a
      // swapped pair would still compile.
      return new ShimmerSkeletonBinding((ConstraintLayout) rootView, coverImage, footerView,
          skeletonView1, skeletonView2, skeletonView3, skeletonView4, skeletonView5, skeletonView6,
          skeletonView7, skeletonView8, skeletonView9, skeletonView10, avatarImage,
          thumbImage, shimmerLayout, contentLayout, titleText, bottomLineView);
    }
    // The message gives the resource name of the id, not its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

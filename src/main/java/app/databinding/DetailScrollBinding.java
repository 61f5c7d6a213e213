/*
 * Binds the views of a scrolling detail layout: twenty named children are looked up by id under a
 * ConstraintLayout root and stored in final public fields. inflate creates the tree, then
 * delegates to bind, which checks each id in sequence and fails fast on the first one that is
 * absent. The nested scrollLayout and detailScroll are found the same way as leaf views, so any of
 * them being absent stops construction. Instances are immutable holders with no behaviour beyond
 * getRoot.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class DetailScrollBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bookmarkText;

  @NonNull
  public final ImageView bookmarkIcon;

  @NonNull
  public final TextView brandName;

  @NonNull
  public final TextView deliveryInfo;

  @NonNull
  public final TextView finalPrice;

  @NonNull
  public final TextView originalPrice;

  @NonNull
  public final TextView premiumText;

  @NonNull
  public final TextView productBadge;

  @NonNull
  public final ImageView premiumThumbnail;

  /**
   * Filled from the productCounts lookup in bind, the tenth id checked.
   */
  @NonNull
  public final TextView reviewCountText;

  @NonNull
  public final TextView productDesc;

  @NonNull
  public final ImageView scrollHintIcon;

  @NonNull
  public final TextView productName;

  @NonNull
  public final TextView productOption;

  /**
   * A ConstraintLayout found by id among the root's children, separate from rootView itself.
   */
  @NonNull
  public final ConstraintLayout scrollLayout;

  /**
   * Found by id like every other child, so a layout without it cannot be bound at all.
   */
  @NonNull
  public final ScrollView detailScroll;

  @NonNull
  public final TextView productPrice;

  @NonNull
  public final ImageView detailImage;

  @NonNull
  public final TextView productRating;

  @NonNull
  public final TextView shippingInfo;

  /**
   * The parameter order must match the argument order of the call at the end of bind. The fields
   * are assigned by position, so swapping two same-typed arguments there would silently cross the
   * references.
   */
  private DetailScrollBinding(@NonNull ConstraintLayout rootView, @NonNull TextView bookmarkText,
      @NonNull ImageView bookmarkIcon, @NonNull TextView brandName,
      @NonNull TextView deliveryInfo, @NonNull TextView finalPrice,
      @NonNull TextView originalPrice, @NonNull TextView premiumText,
      @NonNull TextView productBadge, @NonNull ImageView premiumThumbnail,
      @NonNull TextView productCounts, @NonNull TextView productDesc,
      @NonNull ImageView scrollHintIcon, @NonNull TextView productName,
      @NonNull TextView productOption, @NonNull ConstraintLayout scrollLayout,
      @NonNull ScrollView detailScroll, @NonNull TextView productPrice,
      @NonNull ImageView detailImage, @NonNull TextView productRating,
      @NonNull TextView shippingInfo) {
    this.rootView = rootView;
    this.bookmarkText = bookmarkText;
    this.bookmarkIcon = bookmarkIcon;
    this.brandName = brandName;
    this.deliveryInfo = deliveryInfo;
    this.finalPrice = finalPrice;
    this.originalPrice = originalPrice;
    this.premiumText = premiumText;
    this.productBadge = productBadge;
    this.premiumThumbnail = premiumThumbnail;
    this.reviewCountText = productCounts;
    this.productDesc = productDesc;
    this.scrollHintIcon = scrollHintIcon;
    this.productName = productName;
    this.productOption = productOption;
    this.scrollLayout = scrollLayout;
    this.detailScroll = detailScroll;
    this.productPrice = productPrice;
    this.detailImage = detailImage;
    this.productRating = productRating;
    this.shippingInfo = shippingInfo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailScrollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned root is the layout's own top view rather than parent,
    // which bind expects.
    View root = inflater.inflate(2131493275, parent, false);
    // With attachToParent true the view is added to parent here, so parent must be non-null in
    // that case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailScrollBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the first missing view can be reported by name.
    int id;
    // Each step sets id, looks the view up, and breaks out on null. The order therefore decides
    // which id is reported: if both brandName and shippingInfo are absent, only the brandName id
    // appears in the message.
    missingId: {
      id = 2131296337;
      TextView bookmarkText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (bookmarkText == null) {
        break missingId;
      }

      id = 2131296338;
      ImageView bookmarkIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (bookmarkIcon == null) {
        break missingId;
      }

      id = 2131296339;
      TextView brandName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      id = 2131296360;
      TextView deliveryInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deliveryInfo == null) {
        break missingId;
      }

      id = 2131296361;
      TextView finalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (finalPrice == null) {
        break missingId;
      }

      id = 2131296405;
      TextView originalPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (originalPrice == null) {
        break missingId;
      }

      id = 2131296678;
      TextView premiumText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (premiumText == null) {
        break missingId;
      }

      id = 2131296683;
      TextView productBadge = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productBadge == null) {
        break missingId;
      }

      id = 2131296684;
      ImageView premiumThumbnail = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (premiumThumbnail == null) {
        break missingId;
      }

      id = 2131296685;
      TextView productCounts = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productCounts == null) {
        break missingId;
      }

      id = 2131296960;
      TextView productDesc = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productDesc == null) {
        break missingId;
      }

      id = 2131296961;
      ImageView scrollHintIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (scrollHintIcon == null) {
        break missingId;
      }

      id = 2131296962;
      TextView productName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productName == null) {
        break missingId;
      }

      id = 2131297088;
      TextView productOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productOption == null) {
        break missingId;
      }

      id = 2131297168;
      // The cast assumes the view under this id is a ConstraintLayout. A different view type there
      // throws ClassCastException instead of the missing-view error.
      ConstraintLayout scrollLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = 2131297169;
      // A view under this id that is not a ScrollView fails the cast with ClassCastException.
      ScrollView detailScroll = (ScrollView) ViewBindings.findChildViewById(rootView, id);
      if (detailScroll == null) {
        break missingId;
      }

      id = 2131297173;
      TextView productPrice = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productPrice == null) {
        break missingId;
      }

      id = 2131297174;
      ImageView detailImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (detailImage == null) {
        break missingId;
      }

      id = 2131297175;
      TextView productRating = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (productRating == null) {
        break missingId;
      }

      id = 2131297219;
      TextView shippingInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (shippingInfo == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeeded. rootView is cast to ConstraintLayout
      // here, after the children were already found, so a root of another type fails at this
      // point.
      return new DetailScrollBinding((ConstraintLayout) rootView, bookmarkText, bookmarkIcon,
          brandName, deliveryInfo, finalPrice, originalPrice, premiumText, productBadge,
          premiumThumbnail, productCounts, productDesc, scrollHintIcon, productName,
          productOption, scrollLayout, detailScroll, productPrice, detailImage, productRating,
          shippingInfo);
    }
    // id still holds the value set just before the failing lookup, so the message names that view.
    // For example, a missing productOption reports the resource name of the fourteenth id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

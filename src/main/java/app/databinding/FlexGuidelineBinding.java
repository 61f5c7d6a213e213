/*
 * View binding for the flex_guideline layout. bind looks up thirteen required child views under a
 * ConstraintLayout root and wraps them, together with the root, in an immutable holder; inflate
 * creates the layout and then delegates to bind. Lookups run in a fixed order inside a labeled
 * block. The first id whose view is absent jumps out of the block, and the code after it turns
 * that id into a resource name for the exception. So a binding is built only when every view is
 * present.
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
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.google.android.flexbox.FlexboxLayout;

public final class FlexGuidelineBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set from the view with id flexContainer.
   */
  @NonNull
  public final FlexboxLayout birthControlDeviceContainer;

  /**
   * Set from the view with id flexTitleText.
   */
  @NonNull
  public final TextView titleText;

  @NonNull
  public final View itemDivider;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final View separatorOne;

  @NonNull
  public final View separatorTwo;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView chevronImage;

  @NonNull
  public final View spacerView;

  @NonNull
  public final Guideline startGuide;

  @NonNull
  public final Guideline endGuide;

  @NonNull
  public final View footerDivider;

  /**
   * Private, so instances come only from bind, which passes a view only after finding it.
   */
  private FlexGuidelineBinding(@NonNull ConstraintLayout rootView,
      @NonNull FlexboxLayout flexContainer, @NonNull TextView titleText, @NonNull View itemDivider,
      @NonNull ImageView iconImage, @NonNull View separatorOne, @NonNull View separatorTwo,
      @NonNull ImageView arrowImage, @NonNull View bottomDivider, @NonNull ImageView chevronImage,
      @NonNull View spacerView, @NonNull Guideline startGuide, @NonNull Guideline endGuide,
      @NonNull View footerDivider) {
    this.rootView = rootView;
    this.birthControlDeviceContainer = flexContainer;
    this.titleText = titleText;
    this.itemDivider = itemDivider;
    this.iconImage = iconImage;
    this.separatorOne = separatorOne;
    this.separatorTwo = separatorTwo;
    this.arrowImage = arrowImage;
    this.bottomDivider = bottomDivider;
    this.chevronImage = chevronImage;
    this.spacerView = spacerView;
    this.startGuide = startGuide;
    this.endGuide = endGuide;
    this.footerDivider = footerDivider;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexGuidelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the call returns the layout's own root rather than parent,
    // while LayoutParams still come from parent when one is given.
    View root = inflater.inflate(R.layout.flex_guideline, parent, false);
    if (attachToParent) {
      // Attaching is done by hand here; with attachToParent true and a null parent this throws
      // NullPointerException.
      parent.addView(root);
    }
    // bind checks the fresh tree, so a layout file lacking any required id fails right after
    // inflation.
    return bind(root);
  }

  @NonNull
  public static FlexGuidelineBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Each step sets id before looking it up, so when a break leaves the block, id still names the
    // view that was not found. Example: if iconImage is absent, the first three lookups succeed,
    // id holds R.id.iconImage, and the exception names that resource.
    missingId: {
      id = R.id.flexContainer;
      FlexboxLayout flexContainer = ViewBindings.findChildViewById(rootView, id);
      if (flexContainer == null) {
        break missingId;
      }

      id = R.id.flexTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.itemDivider;
      View itemDivider = ViewBindings.findChildViewById(rootView, id);
      if (itemDivider == null) {
        break missingId;
      }

      id = R.id.iconImage;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.separatorOne;
      View separatorOne = ViewBindings.findChildViewById(rootView, id);
      if (separatorOne == null) {
        break missingId;
      }

      id = R.id.separatorTwo;
      View separatorTwo = ViewBindings.findChildViewById(rootView, id);
      if (separatorTwo == null) {
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = ViewBindings.findChildViewById(rootView, id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.chevronImage;
      ImageView chevronImage = ViewBindings.findChildViewById(rootView, id);
      if (chevronImage == null) {
        break missingId;
      }

      id = R.id.spacerView;
      View spacerView = ViewBindings.findChildViewById(rootView, id);
      if (spacerView == null) {
        break missingId;
      }

      id = R.id.startGuide;
      Guideline startGuide = ViewBindings.findChildViewById(rootView, id);
      if (startGuide == null) {
        break missingId;
      }

      id = R.id.endGuide;
      Guideline endGuide = ViewBindings.findChildViewById(rootView, id);
      if (endGuide == null) {
        break missingId;
      }

      id = R.id.footerDivider;
      View footerDivider = ViewBindings.findChildViewById(rootView, id);
      if (footerDivider == null) {
        break missingId;
      }

      // Reached only after all thirteen lookups succeed; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new FlexGuidelineBinding((ConstraintLayout) rootView, flexContainer, titleText,
          itemDivider, iconImage, separatorOne, separatorTwo, arrowImage, bottomDivider,
          chevronImage, spacerView, startGuide, endGuide, footerDivider);
    }
    // getResourceName gives the full package:type/entry name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    // Every absent required view surfaces as a NullPointerException with this message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

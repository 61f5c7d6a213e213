/*
 * Binds a ConstraintLayout root containing a NestedScrollView, a header image, text items and
 * divider views into public final fields. inflate builds the tree unattached, optionally adds it
 * to parent, and calls bind. bind resolves the nineteen children in ascending id order, casts the
 * root and passes everything to the private constructor, or throws a NullPointerException naming
 * the first id it could not find. getRoot returns the cast root.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

public final class ScrollableDetailBinding {
  /**
   * The root passed to bind, cast to ConstraintLayout; only getRoot exposes it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View dividerFive;

  @NonNull
  public final View dividerFooter;

  @NonNull
  public final View dividerFour;

  @NonNull
  public final View dividerOne;

  @NonNull
  public final View dividerSix;

  @NonNull
  public final View dividerThree;

  @NonNull
  public final View dividerTwo;

  @NonNull
  public final ImageView imageHeader;

  /**
   * Looked up by id like the other children, so it lies somewhere under the root rather than being
   * the root.
   */
  @NonNull
  public final NestedScrollView scrollContent;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textFooterNote;

  @NonNull
  public final TextView textItemFive;

  @NonNull
  public final TextView textItemFour;

  @NonNull
  public final TextView textItemOne;

  @NonNull
  public final TextView textItemSix;

  @NonNull
  public final TextView textItemThree;

  @NonNull
  public final TextView textItemTwo;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitleTop;

  /**
   * Parameters follow field order, not the lookup order in bind, and are matched by position;
   * swapping two same-typed arguments, such as two dividers, would bind the wrong views without
   * any error.
   */
  private ScrollableDetailBinding(@NonNull ConstraintLayout rootView, @NonNull View dividerFive,
      @NonNull View dividerFooter, @NonNull View dividerFour, @NonNull View dividerOne,
      @NonNull View dividerSix, @NonNull View dividerThree, @NonNull View dividerTwo,
      @NonNull ImageView imageHeader, @NonNull NestedScrollView scrollContent,
      @NonNull TextView textDescription, @NonNull TextView textFooterNote,
      @NonNull TextView textItemFive, @NonNull TextView textItemFour, @NonNull TextView textItemOne,
      @NonNull TextView textItemSix, @NonNull TextView textItemThree, @NonNull TextView textItemTwo,
      @NonNull TextView textSubtitle, @NonNull TextView textTitleTop) {
    this.rootView = rootView;
    this.dividerFive = dividerFive;
    this.dividerFooter = dividerFooter;
    this.dividerFour = dividerFour;
    this.dividerOne = dividerOne;
    this.dividerSix = dividerSix;
    this.dividerThree = dividerThree;
    this.dividerTwo = dividerTwo;
    this.imageHeader = imageHeader;
    this.scrollContent = scrollContent;
    this.textDescription = textDescription;
    this.textFooterNote = textFooterNote;
    this.textItemFive = textItemFive;
    this.textItemFour = textItemFour;
    this.textItemOne = textItemOne;
    this.textItemSix = textItemSix;
    this.textItemThree = textItemThree;
    this.textItemTwo = textItemTwo;
    this.textSubtitle = textSubtitle;
    this.textTitleTop = textTitleTop;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollableDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root itself, which bind needs.
    // When attachToParent is true the view is added to parent before bind, so parent must be
    // non-null and a failing bind leaves the view attached.
    View root = inflater.inflate(2131492928, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollableDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The lookups run in ascending id order, so when several views are absent, the one with the
      // smallest id is reported; imageHeader at 2131296547 is checked first.
      id = 2131296547;
      ImageView imageHeader = ViewBindings.findChildViewById(rootView, id);
      if (imageHeader == null) {
        break missingId;
      }

      id = 2131296555;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = 2131296556;
      TextView textFooterNote = ViewBindings.findChildViewById(rootView, id);
      if (textFooterNote == null) {
        break missingId;
      }

      id = 2131296557;
      TextView textItemFive = ViewBindings.findChildViewById(rootView, id);
      if (textItemFive == null) {
        break missingId;
      }

      id = 2131296768;
      // Typed as plain View, the divider lookups can fail only through absence, never through a
      // ClassCastException.
      View dividerFive = ViewBindings.findChildViewById(rootView, id);
      if (dividerFive == null) {
        break missingId;
      }

      id = 2131296770;
      View dividerFooter = ViewBindings.findChildViewById(rootView, id);
      if (dividerFooter == null) {
        break missingId;
      }

      id = 2131296771;
      View dividerFour = ViewBindings.findChildViewById(rootView, id);
      if (dividerFour == null) {
        break missingId;
      }

      id = 2131296772;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = 2131296773;
      View dividerSix = ViewBindings.findChildViewById(rootView, id);
      if (dividerSix == null) {
        break missingId;
      }

      id = 2131296878;
      View dividerThree = ViewBindings.findChildViewById(rootView, id);
      if (dividerThree == null) {
        break missingId;
      }

      id = 2131297055;
      TextView textItemFour = ViewBindings.findChildViewById(rootView, id);
      if (textItemFour == null) {
        break missingId;
      }

      id = 2131297057;
      TextView textItemOne = ViewBindings.findChildViewById(rootView, id);
      if (textItemOne == null) {
        break missingId;
      }

      id = 2131297201;
      TextView textItemSix = ViewBindings.findChildViewById(rootView, id);
      if (textItemSix == null) {
        break missingId;
      }

      id = 2131297202;
      TextView textItemThree = ViewBindings.findChildViewById(rootView, id);
      if (textItemThree == null) {
        break missingId;
      }

      id = 2131297221;
      TextView textItemTwo = ViewBindings.findChildViewById(rootView, id);
      if (textItemTwo == null) {
        break missingId;
      }

      id = 2131297222;
      TextView textSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubtitle == null) {
        break missingId;
      }

      id = 2131297262;
      // The generic return type of findChildViewById makes this assignment cast to
      // NestedScrollView, so a different view class under this id throws ClassCastException.
      NestedScrollView scrollContent = ViewBindings.findChildViewById(rootView, id);
      if (scrollContent == null) {
        break missingId;
      }

      id = 2131297397;
      TextView textTitleTop = ViewBindings.findChildViewById(rootView, id);
      if (textTitleTop == null) {
        break missingId;
      }

      // dividerTwo has the highest id and is checked last, after all the other dividers.
      id = 2131297470;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      // The root cast happens only after all nineteen lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ScrollableDetailBinding((ConstraintLayout) rootView, dividerFive, dividerFooter,
          dividerFour, dividerOne, dividerSix, dividerThree, dividerTwo, imageHeader, scrollContent,
          textDescription, textFooterNote, textItemFive, textItemFour, textItemOne, textItemSix,
          textItemThree, textItemTwo, textSubtitle, textTitleTop);
    }
    // If textItemFour at 2131297055 were the first missing view, id would still hold that value
    // here and getResourceName would supply its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_settings layout: bind looks up eleven child views by id in a fixed order and
 * wraps them, with the ConstraintLayout root, in a holder whose fields are all public and final.
 * inflate creates the layout and hands its root to bind, so both paths end in the same lookups and
 * the same missing-view exception. getRoot returns the root to place in a list or container.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

public final class ItemSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat enabledSwitch;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final View divider;

  @NonNull
  public final ImageView loading;

  @NonNull
  public final ImageView iconStart;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final TextView summaryText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  /**
   * Parameter order matches the lookup order in bind, not the field order, so a new view must be
   * added in the same place in both.
   */
  private ItemSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull SwitchCompat enabledSwitch, @NonNull TextView summaryText,
      @NonNull Guideline startGuideline, @NonNull View divider, @NonNull ImageView iconStart,
      @NonNull ImageView iconEnd, @NonNull Guideline endGuideline, @NonNull TextView labelText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.enabledSwitch = enabledSwitch;
    this.endGuideline = endGuideline;
    this.divider = divider;
    // The loading field holds the view bind found under the icon_end id; there is no field named
    // iconEnd.
    this.loading = iconEnd;
    this.iconStart = iconStart;
    this.labelText = labelText;
    this.subtitleText = subtitleText;
    this.startGuideline = startGuideline;
    this.summaryText = summaryText;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false even when attaching makes the returned View the item root rather
    // than the parent, which is what bind must search; addView below does the attaching.
    View root = inflater.inflate(app.base.R.layout.item_settings, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id first, so a break leaves id naming the first missing view; if
    // title_text and subtitle_text exist but enabled_switch does not, the message names
    // enabled_switch.
    missingId: {
      id = app.base.R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = app.base.R.id.subtitle_text;
      TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = app.base.R.id.enabled_switch;
      SwitchCompat enabledSwitch = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
      if (enabledSwitch == null) {
        break missingId;
      }

      id = app.base.R.id.summary_text;
      TextView summaryText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (summaryText == null) {
        break missingId;
      }

      id = app.base.R.id.start_guideline;
      Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = app.base.R.id.divider;
      // divider is kept as a plain View with no cast, so any view type with this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = app.base.R.id.icon_start;
      ImageView iconStart = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconStart == null) {
        break missingId;
      }

      id = app.base.R.id.icon_end;
      ImageView iconEnd = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconEnd == null) {
        break missingId;
      }

      id = app.base.R.id.end_guideline;
      Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = app.base.R.id.label_text;
      TextView labelText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = app.base.R.id.value_text;
      TextView valueText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeeded; throws ClassCastException if the root is
      // not a ConstraintLayout.
      return new ItemSettingsBinding((ConstraintLayout) rootView, titleText, subtitleText,
          enabledSwitch, summaryText, startGuideline, divider, iconStart, iconEnd, endGuideline,
          labelText, valueText);
    }
    // getResourceName turns the numeric id of the first missing view into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

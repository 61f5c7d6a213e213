/*
 * Gives typed access to the widget settings layout's views. inflate builds the layout and passes
 * its root to bind, which looks up each required child id in a fixed order. If all are found, bind
 * builds the binding through the private constructor; otherwise it throws, naming the first id not
 * found. Instances come only from bind, so every field is set once and never null in a binding
 * that exists.
 */
package com.ralrivan.presentation.dortalor.widget.period;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralrivan.R;

/**
 * View binding of widget_setting.xml (the view-binding compiler writes one for each layout): the views its
 * callers read.
 */
public final class WidgetSettingBinding implements ViewBinding {
  /**
   * The view given to bind, cast to ConstraintLayout; getRoot returns it, and it is the view a
   * caller adds to the screen.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final FrameLayout previewLayout;

  @NonNull
  public final ImageView previewImage;

  /**
   * Each of the three mode rows (system, light, dark) is bound as a LinearLayout row, an ImageView
   * radio and a TextView label, in that order.
   */
  @NonNull
  public final LinearLayout systemModeLayout;

  @NonNull
  public final ImageView systemModeRadio;

  @NonNull
  public final TextView systemModeText;

  @NonNull
  public final LinearLayout lightModeLayout;

  @NonNull
  public final ImageView lightModeRadio;

  @NonNull
  public final TextView lightModeText;

  @NonNull
  public final LinearLayout darkModeLayout;

  @NonNull
  public final ImageView darkModeRadio;

  @NonNull
  public final TextView darkModeText;

  @NonNull
  public final TextView saveButton;

  /**
   * Private, so bind is the only place that creates a binding, and only after every lookup has
   * succeeded.
   */
  private WidgetSettingBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton, @NonNull FrameLayout previewLayout, @NonNull ImageView previewImage, @NonNull LinearLayout systemModeLayout, @NonNull ImageView systemModeRadio, @NonNull TextView systemModeText, @NonNull LinearLayout lightModeLayout, @NonNull ImageView lightModeRadio, @NonNull TextView lightModeText, @NonNull LinearLayout darkModeLayout, @NonNull ImageView darkModeRadio, @NonNull TextView darkModeText, @NonNull TextView saveButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.previewLayout = previewLayout;
    this.previewImage = previewImage;
    this.systemModeLayout = systemModeLayout;
    this.systemModeRadio = systemModeRadio;
    this.systemModeText = systemModeText;
    this.lightModeLayout = lightModeLayout;
    this.lightModeRadio = lightModeRadio;
    this.lightModeText = lightModeText;
    this.darkModeLayout = darkModeLayout;
    this.darkModeRadio = darkModeRadio;
    this.darkModeText = darkModeText;
    this.saveButton = saveButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent and false attach flag leave the inflated root unattached; the caller adds
    // getRoot to its hierarchy.
    return bind(inflater.inflate(R.layout.widget_setting, null, false));
  }

  /** Throws naming the first view the layout lacks. */
  @NonNull
  public static WidgetSettingBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names exactly the view that was missing.
    int id;
    // Each failed lookup breaks out of this labelled block straight to the throw below; only a
    // full pass reaches the return.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // Lookups run in layout order and stop at the first miss. For example, if closeButton is
      // found but previewLayout is not, id is still R.id.previewLayout when the break runs.
      id = R.id.previewLayout;
      FrameLayout previewLayout = ViewBindings.findChildViewById(rootView, id);
      if (previewLayout == null) {
        break missingId;
      }

      id = R.id.previewImage;
      ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.systemModeLayout;
      LinearLayout systemModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemModeLayout == null) {
        break missingId;
      }

      id = R.id.systemModeRadio;
      ImageView systemModeRadio = ViewBindings.findChildViewById(rootView, id);
      if (systemModeRadio == null) {
        break missingId;
      }

      id = R.id.systemModeText;
      TextView systemModeText = ViewBindings.findChildViewById(rootView, id);
      if (systemModeText == null) {
        break missingId;
      }

      id = R.id.lightModeLayout;
      LinearLayout lightModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (lightModeLayout == null) {
        break missingId;
      }

      id = R.id.lightModeRadio;
      ImageView lightModeRadio = ViewBindings.findChildViewById(rootView, id);
      if (lightModeRadio == null) {
        break missingId;
      }

      id = R.id.lightModeText;
      TextView lightModeText = ViewBindings.findChildViewById(rootView, id);
      if (lightModeText == null) {
        break missingId;
      }

      id = R.id.darkModeLayout;
      LinearLayout darkModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (darkModeLayout == null) {
        break missingId;
      }

      id = R.id.darkModeRadio;
      ImageView darkModeRadio = ViewBindings.findChildViewById(rootView, id);
      if (darkModeRadio == null) {
        break missingId;
      }

      id = R.id.darkModeText;
      TextView darkModeText = ViewBindings.findChildViewById(rootView, id);
      if (darkModeText == null) {
        break missingId;
      }

      id = R.id.saveButton;
      TextView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      // The cast throws ClassCastException, not the NullPointerException below, if the root is
      // some other view type.
      return new WidgetSettingBinding((ConstraintLayout) rootView, closeButton, previewLayout, previewImage, systemModeLayout, systemModeRadio, systemModeText, lightModeLayout, lightModeRadio, lightModeText, darkModeLayout, darkModeRadio, darkModeText, saveButton);
    }
    // getResourceName gives the id in the "package:type/entry" form, such as an id/previewLayout
    // entry, which the exception message includes.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

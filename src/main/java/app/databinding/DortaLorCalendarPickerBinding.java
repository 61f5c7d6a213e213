/*
 * Wraps a ConstraintLayout root and the calendar picker, cancel and confirm views under it as
 * typed final fields. inflate builds the tree unattached, optionally adds it to parent, then hands
 * it to bind. bind looks up the three children and either returns a new instance or throws naming
 * the first missing id. The constructor is private, which leaves bind as the only factory.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.ralrivan.presentation.dortalor.calendar.view.DortaLorCalendarDatePickerView;

public final class DortaLorCalendarPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final DortaLorCalendarDatePickerView pickerCalendar;

  @NonNull
  public final TextView textCancel;

  @NonNull
  public final TextView textConfirm;

  private DortaLorCalendarPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout,
      @NonNull DortaLorCalendarDatePickerView pickerCalendar, @NonNull TextView textCancel,
      @NonNull TextView textConfirm) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.pickerCalendar = pickerCalendar;
    this.textCancel = textCancel;
    this.textConfirm = textConfirm;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DortaLorCalendarPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root rather than parent, which
    // is the view bind needs.
    View root = inflater.inflate(2131492926, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DortaLorCalendarPickerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      id = 2131296430;
      TextView textCancel = ViewBindings.findChildViewById(rootView, id);
      if (textCancel == null) {
        // Lookups stop at the first miss: if only textConfirm is absent, id holds 2131296678 at
        // the break and pickerCalendar is never checked.
        break missingId;
      }

      id = 2131296678;
      TextView textConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textConfirm == null) {
        break missingId;
      }

      id = 2131296725;
      DortaLorCalendarDatePickerView pickerCalendar = ViewBindings.findChildViewById(rootView, id);
      if (pickerCalendar == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout; this is reached only
      // after all three children were found.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      return new DortaLorCalendarPickerBinding(contentLayout, contentLayout,
          pickerCalendar, textCancel, textConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

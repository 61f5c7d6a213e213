/*
 * Binds a year and month picker layout made of two TextWheelPickerView wheels and a divider view.
 * inflate adds the layout's views to the parent and hands the parent to bind. bind looks each view
 * up by id in a fixed order (year, divider, month) and builds the binding through the private
 * constructor only when all three are found.
 */
package pickerbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralrivan.R;
import wheelpicker.core.TextWheelPickerView;

/**
 * View binding of w_care_calendar_date_picker.xml (the view-binding compiler writes one for each layout): the views its
 * callers read.
 */
public final class WCareCalendarDatePickerBinding implements ViewBinding {
  /**
   * Kept as a ViewGroup because bind casts the root it was given, and getRoot returns this same
   * object.
   */
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextWheelPickerView yearWheel;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextWheelPickerView monthWheel;

  private WCareCalendarDatePickerBinding(@NonNull ViewGroup rootView, @NonNull TextWheelPickerView yearWheel, @NonNull View dividerView, @NonNull TextWheelPickerView monthWheel) {
    this.rootView = rootView;
    this.yearWheel = yearWheel;
    this.dividerView = dividerView;
    this.monthWheel = monthWheel;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are inflated into parent, which becomes the root. */
  @NonNull
  public static WCareCalendarDatePickerBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    inflater.inflate(R.layout.w_care_calendar_date_picker, parent);
    return bind(parent);
  }

  /** Throws naming the first view the layout lacks. */
  @NonNull
  public static WCareCalendarDatePickerBinding bind(@NonNull View rootView) {
    // Declared outside the block so that, after a break, it still holds the id whose lookup
    // failed.
    int id;
    // Each null lookup breaks out of this labelled block to the throw, and only the return inside
    // ends bind normally.
    missingId: {
      id = R.id.yearWheel;
      TextWheelPickerView yearWheel = ViewBindings.findChildViewById(rootView, id);
      if (yearWheel == null) {
        break missingId;
      }

      id = R.id.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.monthWheel;
      TextWheelPickerView monthWheel = ViewBindings.findChildViewById(rootView, id);
      if (monthWheel == null) {
        break missingId;
      }

      return new WCareCalendarDatePickerBinding((ViewGroup) rootView, yearWheel, dividerView, monthWheel);
    }
    // An id named monthWheel, for example, gives a name of the form package:id/monthWheel for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

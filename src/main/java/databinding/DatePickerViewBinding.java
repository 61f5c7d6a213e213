/*
 * Binds the three wheel pickers of the date picker layout. Unlike a detached inflate, this one
 * needs a parent: the layout's views are placed straight into that parent, and bind then searches
 * the parent. The binding's root is therefore the caller's own ViewGroup, not a view the layout
 * created. bind checks left, mid and right in that order and stops at the first one it cannot
 * find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralrivan.R;
import wheelpicker.core.TextWheelPickerView;

/**
 * View binding of date_picker_view.xml (the view-binding compiler writes one for each layout): the views its
 * callers read.
 */
public final class DatePickerViewBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final TextWheelPickerView leftPicker;

  @NonNull
  public final TextWheelPickerView midPicker;

  @NonNull
  public final TextWheelPickerView rightPicker;

  private DatePickerViewBinding(@NonNull ViewGroup rootView, @NonNull TextWheelPickerView leftPicker, @NonNull TextWheelPickerView midPicker, @NonNull TextWheelPickerView rightPicker) {
    this.rootView = rootView;
    this.leftPicker = leftPicker;
    this.midPicker = midPicker;
    this.rightPicker = rightPicker;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  /** The layout is a merge: its views are inflated into parent, which becomes the root. */
  @NonNull
  public static DatePickerViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // With a non-null parent this two-argument inflate attaches the inflated views to it, so
    // parent must already exist and is then searched by bind.
    inflater.inflate(R.layout.date_picker_view, parent);
    return bind(parent);
  }

  /** Throws naming the first view the layout lacks. */
  @NonNull
  public static DatePickerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.leftPicker;
      TextWheelPickerView leftPicker = ViewBindings.findChildViewById(rootView, id);
      if (leftPicker == null) {
        break missingId;
      }

      id = R.id.midPicker;
      TextWheelPickerView midPicker = ViewBindings.findChildViewById(rootView, id);
      if (midPicker == null) {
        break missingId;
      }

      id = R.id.rightPicker;
      TextWheelPickerView rightPicker = ViewBindings.findChildViewById(rootView, id);
      if (rightPicker == null) {
        break missingId;
      }

      // Every parent passed through inflate is a ViewGroup, so the cast holds on that path.
      return new DatePickerViewBinding((ViewGroup) rootView, leftPicker, midPicker, rightPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds a ConstraintLayout root holding a join date picker and two text views into final fields.
 * inflate creates the tree without attaching it, adds it to parent only on request, then calls
 * bind. bind resolves the three children in order and throws a NullPointerException naming the
 * first missing id.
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

import com.ralrivan.presentation.dortalor.join.bottomsheet.DortaLorJoinDatePickerView;

public final class DortaLorJoinPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DortaLorJoinDatePickerView pickerJoinDate;

  @NonNull
  public final TextView textViewConfirm;

  @NonNull
  public final TextView textViewCancel;

  private DortaLorJoinPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DortaLorJoinDatePickerView pickerJoinDate, @NonNull TextView textConfirm,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.pickerJoinDate = pickerJoinDate;
    this.textViewConfirm = textConfirm;
    this.textViewCancel = textTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DortaLorJoinPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not parent, comes back for bind; a true
    // attachToParent with a null parent fails in addView.
    View root = inflater.inflate(2131492927, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DortaLorJoinPickerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // DortaLorSettingPickerBinding looks up the same three ids. Each lookup searches only under
      // this rootView.
      id = 2131296717;
      // If the view under this id is not a DortaLorJoinDatePickerView, the generic assignment
      // throws ClassCastException.
      DortaLorJoinDatePickerView pickerJoinDate = ViewBindings.findChildViewById(rootView, id);
      if (pickerJoinDate == null) {
        break missingId;
      }

      id = 2131297406;
      TextView textConfirm = ViewBindings.findChildViewById(rootView, id);
      if (textConfirm == null) {
        break missingId;
      }

      id = 2131297408;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Arguments map by position, so the view found as textTitle is stored in textViewCancel; the
      // cast throws ClassCastException for a root that is not a ConstraintLayout.
      return new DortaLorJoinPickerBinding((ConstraintLayout) rootView, pickerJoinDate, textConfirm,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

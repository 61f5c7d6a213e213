/*
 * Binds a ConstraintLayout root with a setting picker, a confirm text and a title text into final
 * fields. inflate builds the tree unattached, optionally adds it to parent, and delegates to bind.
 * bind finds each child in order and either constructs the binding or throws naming the first
 * absent id.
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

import com.ralrivan.presentation.dortalor.setting.bottomsheet.DortaLorSettingPickerView;

public final class DortaLorSettingPickerBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DortaLorSettingPickerView pickerSetting;

  @NonNull
  public final TextView textConfirm;

  @NonNull
  public final TextView textTitle;

  private DortaLorSettingPickerBinding(@NonNull ConstraintLayout rootView,
      @NonNull DortaLorSettingPickerView pickerSetting, @NonNull TextView textConfirm,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.pickerSetting = pickerSetting;
    this.textConfirm = textConfirm;
    this.textTitle = textTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DortaLorSettingPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is added to parent before bind runs, so if bind then throws, the root is already
    // attached; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(2131492929, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DortaLorSettingPickerBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // DortaLorJoinPickerBinding uses the same three ids. Each lookup only searches under this
      // rootView.
      id = 2131296717;
      // findChildViewById returns its generic type, so if the view under this id is not a
      // DortaLorSettingPickerView the assignment throws ClassCastException.
      DortaLorSettingPickerView pickerSetting = ViewBindings.findChildViewById(rootView, id);
      if (pickerSetting == null) {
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

      // Arguments fill fields by position, and the root must be a ConstraintLayout or this cast
      // throws ClassCastException.
      return new DortaLorSettingPickerBinding((ConstraintLayout) rootView, pickerSetting, textConfirm,
          textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

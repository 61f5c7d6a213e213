/*
 * View binding for the alarm list header layout. inflate creates the layout and delegates to bind.
 * bind looks up the count, info and title text views under the given root and wraps them together
 * with the root. Lookups run in a fixed order and stop at the first missing view, whose resource
 * name goes into the thrown exception. Instances only hold references and set no text themselves.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;
import com.ralrivan.R;

public final class TelriLorHeaderBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView telriLorMainCount;

  @NonNull
  public final TextView telriLorMainInfo;

  @NonNull
  public final TextView telriLorMainTitle;

  private TelriLorHeaderBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView telriLorMainCount, @NonNull final TextView telriLorMainInfo,
      @NonNull final TextView telriLorMainTitle) {
    this.rootView = rootView;
    this.telriLorMainCount = telriLorMainCount;
    this.telriLorMainInfo = telriLorMainInfo;
    this.telriLorMainTitle = telriLorMainTitle;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TelriLorHeaderBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    // The layout is inflated detached and added afterwards, so parent still provides layout params
    // when not attaching. Passing attachToParent true with a null parent fails at addView.
    final View root = inflater.inflate(R.layout.alarm_box_main_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  // Throws when one of the required child views is missing from the layout.
  @NonNull
  public static TelriLorHeaderBinding bind(@NonNull final View rootView) {
    // id always holds the ID currently being looked up, so a failed lookup falls through with that
    // ID. For example, if telriLorMainInfo is absent, the message names telriLorMainInfo.
    int id = R.id.telriLorMainCount;
    final TextView telriLorMainCount = (TextView) ViewBindings.findChildViewById(rootView, id);
    if (telriLorMainCount != null) {
      id = R.id.telriLorMainInfo;
      final TextView telriLorMainInfo = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (telriLorMainInfo != null) {
        id = R.id.telriLorMainTitle;
        final TextView telriLorMainTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (telriLorMainTitle != null) {
          // The root is cast to ConstraintLayout, so binding a root of another view type throws
          // ClassCastException.
          return new TelriLorHeaderBinding((ConstraintLayout) rootView, telriLorMainCount, telriLorMainInfo,
              telriLorMainTitle);
        }
      }
    }
    final String idName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(idName));
  }
}

/*
 * Holds the calendar-guide layout's root ConstraintLayout and its close button as fields, so
 * callers reach them without lookups. inflate builds the view tree with no parent and hands it to
 * bind. bind finds the required child by id and either returns the binding or throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ralrivan.R;

/**
 * View binding of activity_dorta_lor_calendar_guide.xml (the view-binding compiler writes one for each layout): the views its
 * callers read.
 */
public final class ActivityDortaLorCalendarGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  private ActivityDortaLorCalendarGuideBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton) {
    this.rootView = rootView;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDortaLorCalendarGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, and it is attached
    // nowhere, so the caller must place getRoot() itself.
    return bind(inflater.inflate(R.layout.activity_dorta_lor_calendar_guide, null, false));
  }

  /** Throws naming the first view the layout lacks. */
  @NonNull
  public static ActivityDortaLorCalendarGuideBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block sends a failed lookup to one error path below, with id still holding the
    // id that was not found.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      return new ActivityDortaLorCalendarGuideBinding((ConstraintLayout) rootView, closeButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the capture button, status text and camera preview inside the
 * camera_preview layout, whose root must be a ConstraintLayout. Both inflate methods end in bind,
 * which finds the three children and builds the holder; getRoot then returns the root to use as a
 * content view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBindings;

public final class CameraPreviewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton captureButton;

  @NonNull
  public final PreviewView previewView;

  @NonNull
  public final TextView statusText;

  /**
   * Only bind calls this, and only after all three lookups succeeded, so every public field is
   * non-null.
   */
  private CameraPreviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton captureButton, @NonNull TextView statusText,
      @NonNull PreviewView previewView) {
    this.rootView = rootView;
    this.captureButton = captureButton;
    this.statusText = statusText;
    this.previewView = previewView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false even when attaching makes the returned View the layout root
    // rather than the parent, which is the view bind must search; the addView below does the
    // attaching. A true flag with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(app.base.R.layout.camera_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPreviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id before searching, so after a break, id names the first missing
    // view; with the capture button present but no status text, the message names status_text.
    missingId: {
      id = app.base.R.id.capture_button;
      ImageButton captureButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = app.base.R.id.status_text;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = app.base.R.id.previewView;
      PreviewView previewView = (PreviewView) ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed to bind is not a ConstraintLayout.
      return new CameraPreviewBinding((ConstraintLayout) rootView, captureButton, statusText,
          previewView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

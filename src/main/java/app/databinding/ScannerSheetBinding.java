/*
 * Holds the scanner sheet layout's root ConstraintLayout, close button, ViewPager2 and page
 * indicator as public final fields. inflate inflates against the given parent, adds the root to it
 * only when asked, then calls bind. bind resolves the three children in a fixed order and throws
 * on the first one the layout lacks, so a binding always holds all four views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.ralrivan.R;
import com.rd.PageIndicatorView;

/**
 * View binding of scanner_sheet.xml (the view-binding compiler writes one for each layout): the views its
 * callers read.
 */
public final class ScannerSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final PageIndicatorView pageIndicator;

  private ScannerSheetBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView closeButton, @NonNull ViewPager2 viewPager, @NonNull PageIndicatorView pageIndicator) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.viewPager = viewPager;
    this.pageIndicator = pageIndicator;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScannerSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach false lets the root take the parent's layout params without
    // being added yet. The add happens just below, so the view is attached at most once.
    View root = inflater.inflate(R.layout.scanner_sheet, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null despite @Nullable, or this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /** Throws naming the first view the layout lacks. */
  @NonNull
  public static ScannerSheetBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break reports that view. If closeButton is
    // found but viewPager is not, id still holds R.id.viewPager and the message names it.
    missingId: {
      id = R.id.closeButton;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.pageIndicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      return new ScannerSheetBinding((ConstraintLayout) rootView, closeButton, viewPager, pageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the symptom screen layout under a ConstraintLayout root: a back button image, a tab
 * layout, a view pager, a save text button and a progress image. inflate creates the hierarchy
 * without a parent and passes its root to bind. bind finds each view by id and constructs the
 * binding only when all five exist. The constructor is private, so every instance's fields are
 * non-null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.tabs.TabLayout;
import com.ralrivan.R;

/**
 * View binding of w_care_symptom.xml (the view-binding compiler writes one for each layout): the views its
 * callers read.
 */
public final class WCareSymptomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageViewBackButton;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final TextView textViewSaveButton;

  @NonNull
  public final ImageView progress;

  private WCareSymptomBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageViewBackButton, @NonNull TabLayout tabLayout, @NonNull ViewPager2 viewPager, @NonNull TextView textViewSaveButton, @NonNull ImageView progress) {
    this.rootView = rootView;
    this.imageViewBackButton = imageViewBackButton;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
    this.textViewSaveButton = textViewSaveButton;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WCareSymptomBinding inflate(@NonNull LayoutInflater inflater) {
    // Not attached to any parent; the caller places getRoot() itself.
    return bind(inflater.inflate(R.layout.w_care_symptom, null, false));
  }

  /** Throws naming the first view the layout lacks. */
  @NonNull
  public static WCareSymptomBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the one shared throw can name it. For example, a layout
    // lacking viewPager stops with id = R.id.viewPager after imageViewBackButton and tabLayout
    // were found, and textViewSaveButton and progress are never searched.
    int id;
    missingId: {
      id = R.id.imageViewBackButton;
      ImageView imageViewBackButton = ViewBindings.findChildViewById(rootView, id);
      if (imageViewBackButton == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.textViewSaveButton;
      TextView textViewSaveButton = ViewBindings.findChildViewById(rootView, id);
      if (textViewSaveButton == null) {
        break missingId;
      }

      id = R.id.progress;
      ImageView progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the ConstraintLayout cast throws
      // ClassCastException if the layout's root is another type.
      return new WCareSymptomBinding((ConstraintLayout) rootView, imageViewBackButton, tabLayout, viewPager, textViewSaveButton, progress);
    }
    // Only a break reaches this line, with id still naming the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

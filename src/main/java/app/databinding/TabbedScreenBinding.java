/*
 * View binding for the tabbed_screen layout, rooted at a CoordinatorLayout. bind finds each
 * required view in a fixed order. For the three included layouts it passes the found view to that
 * layout's own binding class, so the result exposes nested binding objects rather than raw views.
 * Both inflate overloads end in bind, and the one-argument form inflates with no parent. An absent
 * id stops the lookup and is reported by resource name, while anything a nested bind throws
 * propagates unchanged.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager2.widget.ViewPager2;

import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

public final class TabbedScreenBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * Nested binding made by LinearRootBinding.bind from the view with id toolbar_header.
   */
  @NonNull
  public final LinearRootBinding toolbarHeader;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final View overlay;

  @NonNull
  public final FrameLayout frameTop;

  /**
   * Holds the view with id frameBottom; the constructor parameter keeps that id's name.
   */
  @NonNull
  public final FrameLayout frameTabLayout;

  @NonNull
  public final LinearMessageBinding subTabHeader;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Nested binding made by ThumbnailBinding.bind from the view with id _footer.
   */
  @NonNull
  public final ThumbnailBinding footer;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final ImageView fabCalendar;

  /**
   * Arguments arrive in the order bind found them, and the nested bindings are already built, so
   * construction does no lookups.
   */
  private TabbedScreenBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull LinearRootBinding toolbarHeader,
      @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull View overlay,
      @NonNull FrameLayout frameTop, @NonNull FrameLayout frameBottom,
      @NonNull LinearMessageBinding subTabHeader, @NonNull TabLayout tabLayout,
      @NonNull ThumbnailBinding footer, @NonNull ViewPager2 viewPager,
      @NonNull ImageView fabCalendar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.toolbarHeader = toolbarHeader;
    this.collapsingToolbar = collapsingToolbar;
    this.overlay = overlay;
    this.frameTop = frameTop;
    this.frameTabLayout = frameBottom;
    this.subTabHeader = subTabHeader;
    this.tabLayout = tabLayout;
    this.footer = footer;
    this.viewPager = viewPager;
    this.fabCalendar = fabCalendar;
  }

  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed on; inflating with false makes the return value the layout
    // root, which bind needs.
    View root = inflater.inflate(R.layout.tabbed_screen, parent, false);
    if (attachToParent) {
      // parent is @Nullable, but attaching needs it: true with a null parent throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedScreenBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      // Only the include's root is checked here; whatever LinearRootBinding.bind throws is not
      // caught and leaves this method as is.
      id = R.id.toolbar_header;
      View toolbarHeader = ViewBindings.findChildViewById(rootView, id);
      if (toolbarHeader == null) {
        break missingId;
      }
      LinearRootBinding binding_toolbarHeader = LinearRootBinding.bind(toolbarHeader);

      id = R.id.collapsingToolbar;
      CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.overlay;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = R.id.frameTop;
      FrameLayout frameTop = ViewBindings.findChildViewById(rootView, id);
      if (frameTop == null) {
        break missingId;
      }

      id = R.id.frameBottom;
      FrameLayout frameBottom = ViewBindings.findChildViewById(rootView, id);
      if (frameBottom == null) {
        break missingId;
      }

      id = R.id.sub_tab_header;
      View subTabHeader = ViewBindings.findChildViewById(rootView, id);
      if (subTabHeader == null) {
        break missingId;
      }
      // Bound right after its own lookup, so a failure inside it happens before tabLayout and
      // later ids are checked.
      LinearMessageBinding binding_subTabHeader = LinearMessageBinding.bind(subTabHeader);

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // The id resource has a leading underscore that the field and parameter names drop.
      id = R.id._footer;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      ThumbnailBinding binding_footer = ThumbnailBinding.bind(footer);

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.fabCalendar;
      ImageView fabCalendar = ViewBindings.findChildViewById(rootView, id);
      if (fabCalendar == null) {
        break missingId;
      }

      // The root is cast, not looked up; a root that is not a CoordinatorLayout throws
      // ClassCastException here, after every lookup has succeeded.
      return new TabbedScreenBinding((CoordinatorLayout) rootView, appBar, binding_toolbarHeader,
          collapsingToolbar, overlay, frameTop, frameBottom, binding_subTabHeader, tabLayout,
          binding_footer, viewPager, fabCalendar);
    }
    // Example: if sub_tab_header is absent, id holds R.id.sub_tab_header when the break happens,
    // and the message ends with that full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the views of the work_main_item_detail layout, whose root must be a
 * ConstraintLayout. inflate builds the tree and hands it to bind. bind looks up thirteen child
 * views by id in a fixed order and stops at the first one that is absent, reporting that id's
 * resource name in a NullPointerException. Only when every lookup succeeds does it call the
 * private constructor, which copies each found view into a public final field. Several fields
 * carry names unlike the ids they were found by, so the constructor is the only map between ids
 * and fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import androidx.viewbinding.ViewBindings;

public final class ItemDetailBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the ImageView found by id adm_badge.
   */
  @NonNull
  public final ImageView calendarSymptomDot;

  /**
   * Holds the TextView found by id brandName.
   */
  @NonNull
  public final TextView periodEventText;

  /**
   * Same object as rootView: bind passes the root itself, not a looked-up child.
   */
  @NonNull
  public final ConstraintLayout content;

  /**
   * Holds the ImageView found by id iv_arrow_up_gray.
   */
  @NonNull
  public final ImageView calendarLoveDayDot;

  @NonNull
  public final View ivDash0;

  /**
   * Holds the ImageView found by id iv_image.
   */
  @NonNull
  public final ImageView thumbnail;

  /**
   * Holds the view found by id iv_line0.
   */
  @NonNull
  public final View dividerMiddle;

  /**
   * Holds the view found by id iv_line1.
   */
  @NonNull
  public final View dividerBottom;

  /**
   * Holds the Group found by id optionSectionGroup.
   */
  @NonNull
  public final Group group;

  /**
   * Holds the view found by id space_view.
   */
  @NonNull
  public final View backgroundView;

  /**
   * Holds the TextView found by id tv_brand_name.
   */
  @NonNull
  public final TextView titleText;

  /**
   * Holds the ConstraintLayout found by id tv_btn_header.
   */
  @NonNull
  public final ConstraintLayout calendarItemLayout;

  /**
   * Holds the view found by id view_btn_footer_transparent.
   */
  @NonNull
  public final View periodEventHighlightColor;

  /**
   * Holds the view found by id view_btn_header_transparent.
   */
  @NonNull
  public final View calendarSelectedView;

  /**
   * Parameters arrive in bind's lookup order and each is stored unchanged. The field names differ
   * from the parameter names, so reordering these assignments would swap views of the same type
   * without any error.
   */
  private ItemDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView admBadge,
      @NonNull TextView brandName, @NonNull ConstraintLayout contentRoot,
      @NonNull ImageView ivArrowUpGray, @NonNull View ivDash0, @NonNull ImageView ivImage,
      @NonNull View ivLine0, @NonNull View ivLine1, @NonNull Group optionSectionGroup,
      @NonNull View spaceView, @NonNull TextView tvBrandName,
      @NonNull ConstraintLayout tvBtnHeader, @NonNull View viewBtnFooterTransparent,
      @NonNull View viewBtnHeaderTransparent) {
    this.rootView = rootView;
    this.calendarSymptomDot = admBadge;
    this.periodEventText = brandName;
    this.content = contentRoot;
    this.calendarLoveDayDot = ivArrowUpGray;
    this.ivDash0 = ivDash0;
    this.thumbnail = ivImage;
    this.dividerMiddle = ivLine0;
    this.dividerBottom = ivLine1;
    this.group = optionSectionGroup;
    this.backgroundView = spaceView;
    this.titleText = tvBrandName;
    this.calendarItemLayout = tvBtnHeader;
    this.periodEventHighlightColor = viewBtnFooterTransparent;
    this.calendarSelectedView = viewBtnHeaderTransparent;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.work_main_item_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDetailBinding bind(@NonNull View rootView) {
    // id of the view looked up last, reported if that view is missing
    int id;
    missingId: {
      id = R.id.adm_badge;
      ImageView admBadge = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (admBadge == null) {
        break missingId;
      }

      id = R.id.brandName;
      TextView brandName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (brandName == null) {
        break missingId;
      }

      // The root is taken as the content view without a lookup. For a root that is not a
      // ConstraintLayout, this cast throws ClassCastException after the first two lookups have
      // already passed.
      ConstraintLayout contentRoot = (ConstraintLayout) rootView;

      id = R.id.iv_arrow_up_gray;
      ImageView ivArrowUpGray = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivArrowUpGray == null) {
        break missingId;
      }

      id = R.id.iv_dash0;
      View ivDash0 = ViewBindings.findChildViewById(rootView, id);
      if (ivDash0 == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.iv_line0;
      View ivLine0 = ViewBindings.findChildViewById(rootView, id);
      if (ivLine0 == null) {
        break missingId;
      }

      id = R.id.iv_line1;
      View ivLine1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLine1 == null) {
        break missingId;
      }

      id = R.id.optionSectionGroup;
      Group optionSectionGroup = (Group) ViewBindings.findChildViewById(rootView, id);
      if (optionSectionGroup == null) {
        break missingId;
      }

      id = R.id.space_view;
      View spaceView = ViewBindings.findChildViewById(rootView, id);
      if (spaceView == null) {
        break missingId;
      }

      id = R.id.tv_brand_name;
      TextView tvBrandName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvBrandName == null) {
        break missingId;
      }

      id = R.id.tv_btn_header;
      ConstraintLayout tvBtnHeader =
          (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (tvBtnHeader == null) {
        break missingId;
      }

      id = R.id.view_btn_footer_transparent;
      View viewBtnFooterTransparent = ViewBindings.findChildViewById(rootView, id);
      if (viewBtnFooterTransparent == null) {
        break missingId;
      }

      id = R.id.view_btn_header_transparent;
      View viewBtnHeaderTransparent = ViewBindings.findChildViewById(rootView, id);
      if (viewBtnHeaderTransparent == null) {
        break missingId;
      }

      return new ItemDetailBinding((ConstraintLayout) rootView, admBadge, brandName, contentRoot,
          ivArrowUpGray, ivDash0, ivImage, ivLine0, ivLine1, optionSectionGroup, spaceView,
          tvBrandName, tvBtnHeader, viewBtnFooterTransparent, viewBtnHeaderTransparent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

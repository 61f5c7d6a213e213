/*
 * Abstract data-binding base that holds final references to the views of one layout and a bindable
 * PersonalWidgetViewModel slot. A subclass passes the views to the protected constructor, which
 * copies each argument into a public field once, and implements setViewModel. getViewModel returns
 * whatever that subclass stored in mViewModel. Because the view fields are final, the views a
 * binding holds stay the same for its whole life.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.symptoms.PersonalWidgetViewModel;

import com.google.android.flexbox.FlexboxLayout;
import com.ralrivan.presentation.dortalor.view.BottomFadeEdgeScrollView;

public abstract class DortalorContentBinding extends ViewDataBinding {
  @NonNull
  public final FlexboxLayout bodyConditionContainer;

  @NonNull
  public final View tagsDivider;

  @NonNull
  public final ConstraintLayout detailLayout;

  @NonNull
  public final View detailDivider;

  @NonNull
  public final Guideline detailGuide;

  @NonNull
  public final FlexboxLayout feelingsContainer;

  @NonNull
  public final View optionDivider;

  /**
   * Receives the constructor's reviewLayout argument.
   */
  @NonNull
  public final ConstraintLayout layoutVaginalDischargeTooltip;

  /**
   * Receives the constructor's summaryLayout argument.
   */
  @NonNull
  public final ConstraintLayout layoutVaginitisToolTip;

  @NonNull
  public final BottomFadeEdgeScrollView fadeScrollView;

  @NonNull
  public final Guideline scrollGuide;

  @NonNull
  public final View sectionOneDivider;

  @NonNull
  public final View sectionTwoDivider;

  @NonNull
  public final View sectionThreeDivider;

  /**
   * Receives the constructor's badgeFlex argument, and vaginalDischargeInfo below receives
   * badgeIcon.
   */
  @NonNull
  public final FlexboxLayout vaginalDischargeContainer;

  @NonNull
  public final ImageView vaginalDischargeInfo;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final ImageView ratingIcon;

  /**
   * Receives the constructor's ratingText argument.
   */
  @NonNull
  public final TextView vaginalDischargeTooltipMsg;

  @NonNull
  public final FlexboxLayout vaginitisContainer;

  @NonNull
  public final ImageView vaginitisInfo;

  @NonNull
  public final TextView chipText;

  @NonNull
  public final View chipDivider;

  @NonNull
  public final ImageView arrowIcon;

  /**
   * Receives the constructor's arrowText argument, and vaginitisInfo receives chipIcon.
   */
  @NonNull
  public final TextView vaginitisTooltipMsg;

  @Bindable
  protected PersonalWidgetViewModel mViewModel;

  /**
   * Parameter names follow the layout's view ids while the fields use other names, so argument
   * order, not naming, decides which view lands in which field. Example: the eighth view argument,
   * reviewLayout, becomes layoutVaginalDischargeTooltip.
   */
  protected DortalorContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FlexboxLayout flexTags, View tagsDivider, ConstraintLayout detailLayout, View detailDivider,
      Guideline detailGuide, FlexboxLayout optionFlex, View optionDivider,
      ConstraintLayout reviewLayout, ConstraintLayout summaryLayout,
      BottomFadeEdgeScrollView fadeScrollView, Guideline scrollGuide, View sectionOneDivider,
      View sectionTwoDivider, View sectionThreeDivider, FlexboxLayout badgeFlex,
      ImageView badgeIcon, TextView badgeText, ImageView ratingIcon, TextView ratingText,
      FlexboxLayout chipFlex, ImageView chipIcon, TextView chipText, View chipDivider,
      ImageView arrowIcon, TextView arrowText) {
    // _localFieldCount goes straight to ViewDataBinding, which sizes its table of observed fields
    // from it; the subclass here passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.bodyConditionContainer = flexTags;
    this.tagsDivider = tagsDivider;
    this.detailLayout = detailLayout;
    this.detailDivider = detailDivider;
    this.detailGuide = detailGuide;
    this.feelingsContainer = optionFlex;
    this.optionDivider = optionDivider;
    this.layoutVaginalDischargeTooltip = reviewLayout;
    this.layoutVaginitisToolTip = summaryLayout;
    this.fadeScrollView = fadeScrollView;
    this.scrollGuide = scrollGuide;
    this.sectionOneDivider = sectionOneDivider;
    this.sectionTwoDivider = sectionTwoDivider;
    this.sectionThreeDivider = sectionThreeDivider;
    this.vaginalDischargeContainer = badgeFlex;
    this.vaginalDischargeInfo = badgeIcon;
    this.badgeText = badgeText;
    this.ratingIcon = ratingIcon;
    this.vaginalDischargeTooltipMsg = ratingText;
    this.vaginitisContainer = chipFlex;
    this.vaginitisInfo = chipIcon;
    this.chipText = chipText;
    this.chipDivider = chipDivider;
    this.arrowIcon = arrowIcon;
    this.vaginitisTooltipMsg = arrowText;
  }

  /**
   * Implementations decide how a new model is kept; the subclass's setVariable routes the
   * viewModel variable id to this method.
   */
  public abstract void setViewModel(@Nullable PersonalWidgetViewModel viewModel);

  @Nullable
  public PersonalWidgetViewModel getViewModel() {
    return mViewModel;
  }
}

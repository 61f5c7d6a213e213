/*
 * Holds the view references that a data-binding layout for a settings screen exposes, together
 * with the DortaLorPersonalViewModel it is bound to. A subclass supplies every view positionally
 * through the protected constructor, which stores each one in a final public field, sometimes
 * under a different name than its parameter. The model reference lives in mViewModel. setViewModel
 * is abstract so that the subclass can record the change and schedule a rebind, while getViewModel
 * only reads the field back.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import app.dortalor.DortaLorPersonalViewModel;

/**
 * Instances can only be made through a subclass. The view fields are public so callers can reach
 * the views directly, while values driven by the view model are written by the subclass's binding
 * pass.
 */
public abstract class SettingsBinding extends ViewDataBinding {
  /**
   * Written by the subclass's setViewModel and read back by getViewModel. It holds null until a
   * model is set, or after null is set.
   */
  protected DortaLorPersonalViewModel mViewModel;

  /**
   * Receives the view passed as cycleClickArea. In SettingsBindingImpl its clickable flag is
   * driven by the cycle toggle.
   */
  @NonNull
  public final View delayPeriodPushContainer;

  @NonNull
  public final View viewDivider3;

  @NonNull
  public final View viewDivider5;

  @NonNull
  public final View viewDivider8;

  @NonNull
  public final View viewDivider10;

  @NonNull
  public final Guideline guideBottom;

  /**
   * Receives ovulationClickArea, and its clickable flag follows the ovulation toggle in the
   * binding pass.
   */
  @NonNull
  public final View expectOvulationPushContainer;

  /**
   * Receives expectedPeriodClickArea, and its clickable flag follows the expected-period toggle in
   * the binding pass.
   */
  @NonNull
  public final View expectPeriodPushContainer;

  @NonNull
  public final View viewDivider1;

  /**
   * Set from the viewIcon2 parameter, while iconSecondary below is set from viewIcon1. The pairing
   * is therefore crossed relative to the parameter order, which matters when the subclass passes
   * array entries.
   */
  @NonNull
  public final ImageView iconPrimary;

  @NonNull
  public final ImageView iconSecondary;

  @NonNull
  public final ConstraintLayout noticeLayout;

  @NonNull
  public final ImageView delayPeriodFirstIcon;

  /**
   * Receives delayPeriodFirstClickArea. It and periodDaysContainer, which receives
   * delayPeriodSecondClickArea, get the inverse of the delay-period toggle as their clickable
   * flag.
   */
  @NonNull
  public final View periodCycleContainer;

  @NonNull
  public final ImageView delayPeriodSecondIcon;

  @NonNull
  public final View periodDaysContainer;

  @NonNull
  public final ImageView periodNoticeArrow;

  @NonNull
  public final ImageView periodNoticeImage;

  @NonNull
  public final TextView periodNoticeText;

  @NonNull
  public final ImageView viewIcon3;

  @NonNull
  public final View personalModeContainer;

  @NonNull
  public final Group groupSection;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final View viewDivider11;

  /**
   * Receives the viewDivider4 parameter. termsContainer, todayQuotePushContainer and
   * personalModeContainer likewise take viewDivider9, viewDivider6 and viewDivider2.
   */
  @NonNull
  public final View serviceWithdrawContainer;

  @NonNull
  public final View startFertilityPushContainer;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final View startPMSPushContainer;

  /**
   * The binding pass checks the seven switches from, in order, the cycle, ovulation,
   * expected-period, delay-period, fertility, PMS and today-quote toggles, matching the parameters
   * they are assigned from.
   */
  @NonNull
  public final SwitchCompat switchFirst;

  @NonNull
  public final SwitchCompat switchSecond;

  @NonNull
  public final SwitchCompat switchThird;

  @NonNull
  public final SwitchCompat switchFourth;

  @NonNull
  public final SwitchCompat switchFifth;

  @NonNull
  public final SwitchCompat switchSixth;

  @NonNull
  public final SwitchCompat switchSeventh;

  @NonNull
  public final View termsContainer;

  @NonNull
  public final TextView viewLabel15;

  @NonNull
  public final TextView cycleTitle;

  @NonNull
  public final TextView textViewDeviceCheckDescription;

  @NonNull
  public final TextView textViewDeviceSetting;

  @NonNull
  public final TextView viewLabel17;

  @NonNull
  public final TextView ovulationTitle;

  @NonNull
  public final TextView viewLabel14;

  @NonNull
  public final TextView expectedPeriodTitle;

  /**
   * Receives delayPeriodFirstText, while label11 receives delayPeriodSecondText and label13
   * receives viewLabel8. The first two get their text colour from the delay-period toggle.
   */
  @NonNull
  public final TextView label9;

  @NonNull
  public final TextView viewLabel6;

  @NonNull
  public final TextView label11;

  @NonNull
  public final TextView viewLabel7;

  @NonNull
  public final TextView viewLabel3;

  @NonNull
  public final TextView viewLabel2;

  @NonNull
  public final TextView label13;

  @NonNull
  public final TextView viewLabel1;

  @NonNull
  public final TextView viewLabel4;

  @NonNull
  public final TextView viewLabel5;

  @NonNull
  public final TextView viewLabel16;

  @NonNull
  public final TextView fertilityTitle;

  @NonNull
  public final TextView viewLabel18;

  @NonNull
  public final TextView pmsTitle;

  @NonNull
  public final TextView viewLabel19;

  @NonNull
  public final TextView viewLabel12;

  @NonNull
  public final TextView viewLabel13;

  @NonNull
  public final View todayQuotePushContainer;

  @NonNull
  public final ImageView viewIcon6;

  @NonNull
  public final Group groupLast;

  @NonNull
  public final View viewDivider7;

  @NonNull
  public final View viewDivider12;

  /**
   * Arguments are matched purely by position. The subclass passes entries of its bindings array in
   * this exact order, so inserting, removing or reordering a parameter wires later views into the
   * wrong fields, or fails to compile where the types differ.
   */
  protected SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View cycleClickArea, View viewDivider3, View viewDivider5, View viewDivider8,
      View viewDivider10, Guideline guideBottom, View ovulationClickArea,
      View expectedPeriodClickArea, View viewDivider1, ImageView viewIcon2, ImageView viewIcon1,
      ConstraintLayout viewMainContainer, ImageView delayPeriodFirstIcon,
      View delayPeriodFirstClickArea, ImageView delayPeriodSecondIcon,
      View delayPeriodSecondClickArea, ImageView viewIcon5, ImageView viewIcon4,
      TextView viewLabel11, ImageView viewIcon3, View viewDivider2, Group viewGroup1,
      NestedScrollView scrollContainer, View viewDivider11, View viewDivider4,
      View fertilityClickArea, Guideline guideTop, View pmsClickArea, SwitchCompat cycleSwitch,
      SwitchCompat ovulationSwitch, SwitchCompat expectedPeriodSwitch,
      SwitchCompat delayPeriodSwitch, SwitchCompat fertilitySwitch, SwitchCompat pmsSwitch,
      SwitchCompat todayQuoteSwitch, View viewDivider9, TextView viewLabel15,
      TextView cycleTitle, TextView viewLabel9, TextView viewLabel10, TextView viewLabel17,
      TextView ovulationTitle, TextView viewLabel14, TextView expectedPeriodTitle,
      TextView delayPeriodFirstText, TextView viewLabel6, TextView delayPeriodSecondText,
      TextView viewLabel7, TextView viewLabel3, TextView viewLabel2, TextView viewLabel8,
      TextView viewLabel1, TextView viewLabel4, TextView viewLabel5, TextView viewLabel16,
      TextView fertilityTitle, TextView viewLabel18, TextView pmsTitle, TextView viewLabel19,
      TextView viewLabel12, TextView viewLabel13, View viewDivider6, ImageView viewIcon6,
      Group viewGroup2, View viewDivider7, View viewDivider12) {
    // The base class keeps the binding component, the root view and the number of observable
    // slots, which SettingsBindingImpl passes as 12.
    super(_bindingComponent, _root, _localFieldCount);
    this.delayPeriodPushContainer = cycleClickArea;
    this.viewDivider3 = viewDivider3;
    this.viewDivider5 = viewDivider5;
    this.viewDivider8 = viewDivider8;
    this.viewDivider10 = viewDivider10;
    this.guideBottom = guideBottom;
    this.expectOvulationPushContainer = ovulationClickArea;
    this.expectPeriodPushContainer = expectedPeriodClickArea;
    this.viewDivider1 = viewDivider1;
    this.iconPrimary = viewIcon2;
    this.iconSecondary = viewIcon1;
    this.noticeLayout = viewMainContainer;
    this.delayPeriodFirstIcon = delayPeriodFirstIcon;
    this.periodCycleContainer = delayPeriodFirstClickArea;
    this.delayPeriodSecondIcon = delayPeriodSecondIcon;
    this.periodDaysContainer = delayPeriodSecondClickArea;
    this.periodNoticeArrow = viewIcon5;
    this.periodNoticeImage = viewIcon4;
    this.periodNoticeText = viewLabel11;
    this.viewIcon3 = viewIcon3;
    this.personalModeContainer = viewDivider2;
    this.groupSection = viewGroup1;
    this.scrollContainer = scrollContainer;
    this.viewDivider11 = viewDivider11;
    this.serviceWithdrawContainer = viewDivider4;
    this.startFertilityPushContainer = fertilityClickArea;
    this.guideTop = guideTop;
    this.startPMSPushContainer = pmsClickArea;
    this.switchFirst = cycleSwitch;
    this.switchSecond = ovulationSwitch;
    this.switchThird = expectedPeriodSwitch;
    this.switchFourth = delayPeriodSwitch;
    this.switchFifth = fertilitySwitch;
    this.switchSixth = pmsSwitch;
    this.switchSeventh = todayQuoteSwitch;
    this.termsContainer = viewDivider9;
    this.viewLabel15 = viewLabel15;
    this.cycleTitle = cycleTitle;
    this.textViewDeviceCheckDescription = viewLabel9;
    this.textViewDeviceSetting = viewLabel10;
    this.viewLabel17 = viewLabel17;
    this.ovulationTitle = ovulationTitle;
    this.viewLabel14 = viewLabel14;
    this.expectedPeriodTitle = expectedPeriodTitle;
    this.label9 = delayPeriodFirstText;
    this.viewLabel6 = viewLabel6;
    this.label11 = delayPeriodSecondText;
    this.viewLabel7 = viewLabel7;
    this.viewLabel3 = viewLabel3;
    this.viewLabel2 = viewLabel2;
    this.label13 = viewLabel8;
    this.viewLabel1 = viewLabel1;
    this.viewLabel4 = viewLabel4;
    this.viewLabel5 = viewLabel5;
    this.viewLabel16 = viewLabel16;
    this.fertilityTitle = fertilityTitle;
    this.viewLabel18 = viewLabel18;
    this.pmsTitle = pmsTitle;
    this.viewLabel19 = viewLabel19;
    this.viewLabel12 = viewLabel12;
    this.viewLabel13 = viewLabel13;
    this.todayQuotePushContainer = viewDivider6;
    this.viewIcon6 = viewIcon6;
    this.groupLast = viewGroup2;
    this.viewDivider7 = viewDivider7;
    this.viewDivider12 = viewDivider12;
  }

  /**
   * Implemented by the subclass, which stores the model, marks it dirty and requests a rebind.
   * Null is accepted and makes the next pass fall back to defaults for every bound value.
   */
  public abstract void setViewModel(@Nullable DortaLorPersonalViewModel viewModel);

  /**
   * Returns whatever was last stored, without triggering any binding work.
   */
  @Nullable
  public DortaLorPersonalViewModel getViewModel() {
    return mViewModel;
  }
}

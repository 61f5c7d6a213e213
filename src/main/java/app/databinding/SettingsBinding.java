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
 * Abstract binding for the settings screen layout. It holds one final reference per view with an
 * id, and SettingsBindingImpl supplies the concrete views and the rebinding logic driven by
 * mViewModel.
 */
public abstract class SettingsBinding extends ViewDataBinding {
  /**
   * Written only through setViewModel in the subclass. It may be null, in which case every toggle
   * binds as off and every title text as null.
   */
  protected DortaLorPersonalViewModel mViewModel;

  /**
   * Each settings row pairs a click area, a switch and a title. SettingsBindingImpl sets a row's
   * click area from the same toggle that checks its switch.
   */
  @NonNull
  public final View cycleClickArea;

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

  @NonNull
  public final View ovulationClickArea;

  @NonNull
  public final View expectedPeriodClickArea;

  @NonNull
  public final View viewDivider1;

  @NonNull
  public final ImageView viewIcon2;

  @NonNull
  public final ImageView viewIcon1;

  @NonNull
  public final ConstraintLayout viewMainContainer;

  @NonNull
  public final ImageView delayPeriodFirstIcon;

  @NonNull
  public final View delayPeriodFirstClickArea;

  @NonNull
  public final ImageView delayPeriodSecondIcon;

  @NonNull
  public final View delayPeriodSecondClickArea;

  @NonNull
  public final ImageView viewIcon5;

  @NonNull
  public final ImageView viewIcon4;

  @NonNull
  public final TextView viewLabel11;

  @NonNull
  public final ImageView viewIcon3;

  @NonNull
  public final View viewDivider2;

  @NonNull
  public final Group viewGroup1;

  @NonNull
  public final NestedScrollView scrollContainer;

  @NonNull
  public final View viewDivider11;

  @NonNull
  public final View viewDivider4;

  @NonNull
  public final View fertilityClickArea;

  @NonNull
  public final Guideline guideTop;

  @NonNull
  public final View pmsClickArea;

  /**
   * Seven switches, each checked from one ObservableBoolean on the view model. todayQuoteSwitch is
   * the only one with no title color, icon or click area bound to it.
   */
  @NonNull
  public final SwitchCompat cycleSwitch;

  @NonNull
  public final SwitchCompat ovulationSwitch;

  @NonNull
  public final SwitchCompat expectedPeriodSwitch;

  @NonNull
  public final SwitchCompat delayPeriodSwitch;

  @NonNull
  public final SwitchCompat fertilitySwitch;

  @NonNull
  public final SwitchCompat pmsSwitch;

  @NonNull
  public final SwitchCompat todayQuoteSwitch;

  @NonNull
  public final View viewDivider9;

  @NonNull
  public final TextView viewLabel15;

  @NonNull
  public final TextView cycleTitle;

  @NonNull
  public final TextView viewLabel9;

  @NonNull
  public final TextView viewLabel10;

  @NonNull
  public final TextView viewLabel17;

  @NonNull
  public final TextView ovulationTitle;

  @NonNull
  public final TextView viewLabel14;

  @NonNull
  public final TextView expectedPeriodTitle;

  @NonNull
  public final TextView delayPeriodFirstText;

  @NonNull
  public final TextView viewLabel6;

  @NonNull
  public final TextView delayPeriodSecondText;

  @NonNull
  public final TextView viewLabel7;

  @NonNull
  public final TextView viewLabel3;

  @NonNull
  public final TextView viewLabel2;

  @NonNull
  public final TextView viewLabel8;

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
  public final View viewDivider6;

  @NonNull
  public final ImageView viewIcon6;

  @NonNull
  public final Group viewGroup2;

  @NonNull
  public final View viewDivider7;

  @NonNull
  public final View viewDivider12;

  /**
   * Parameter order is fixed because SettingsBindingImpl passes casts from its bindings array by
   * position. Inserting, removing or reordering a parameter shifts every later view into the wrong
   * field. That fails at the cast, or silently when neighbouring types match, as many View and
   * TextView parameters do here.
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
    // _localFieldCount is the number of observable slots the superclass allocates. It must cover
    // every id the subclass passes to updateRegistration, which is 0 to 11 there.
    super(_bindingComponent, _root, _localFieldCount);
    this.cycleClickArea = cycleClickArea;
    this.viewDivider3 = viewDivider3;
    this.viewDivider5 = viewDivider5;
    this.viewDivider8 = viewDivider8;
    this.viewDivider10 = viewDivider10;
    this.guideBottom = guideBottom;
    this.ovulationClickArea = ovulationClickArea;
    this.expectedPeriodClickArea = expectedPeriodClickArea;
    this.viewDivider1 = viewDivider1;
    this.viewIcon2 = viewIcon2;
    this.viewIcon1 = viewIcon1;
    this.viewMainContainer = viewMainContainer;
    this.delayPeriodFirstIcon = delayPeriodFirstIcon;
    this.delayPeriodFirstClickArea = delayPeriodFirstClickArea;
    this.delayPeriodSecondIcon = delayPeriodSecondIcon;
    this.delayPeriodSecondClickArea = delayPeriodSecondClickArea;
    this.viewIcon5 = viewIcon5;
    this.viewIcon4 = viewIcon4;
    this.viewLabel11 = viewLabel11;
    this.viewIcon3 = viewIcon3;
    this.viewDivider2 = viewDivider2;
    this.viewGroup1 = viewGroup1;
    this.scrollContainer = scrollContainer;
    this.viewDivider11 = viewDivider11;
    this.viewDivider4 = viewDivider4;
    this.fertilityClickArea = fertilityClickArea;
    this.guideTop = guideTop;
    this.pmsClickArea = pmsClickArea;
    this.cycleSwitch = cycleSwitch;
    this.ovulationSwitch = ovulationSwitch;
    this.expectedPeriodSwitch = expectedPeriodSwitch;
    this.delayPeriodSwitch = delayPeriodSwitch;
    this.fertilitySwitch = fertilitySwitch;
    this.pmsSwitch = pmsSwitch;
    this.todayQuoteSwitch = todayQuoteSwitch;
    this.viewDivider9 = viewDivider9;
    this.viewLabel15 = viewLabel15;
    this.cycleTitle = cycleTitle;
    this.viewLabel9 = viewLabel9;
    this.viewLabel10 = viewLabel10;
    this.viewLabel17 = viewLabel17;
    this.ovulationTitle = ovulationTitle;
    this.viewLabel14 = viewLabel14;
    this.expectedPeriodTitle = expectedPeriodTitle;
    this.delayPeriodFirstText = delayPeriodFirstText;
    this.viewLabel6 = viewLabel6;
    this.delayPeriodSecondText = delayPeriodSecondText;
    this.viewLabel7 = viewLabel7;
    this.viewLabel3 = viewLabel3;
    this.viewLabel2 = viewLabel2;
    this.viewLabel8 = viewLabel8;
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
    this.viewDivider6 = viewDivider6;
    this.viewIcon6 = viewIcon6;
    this.viewGroup2 = viewGroup2;
    this.viewDivider7 = viewDivider7;
    this.viewDivider12 = viewDivider12;
  }

  /**
   * Implementations store the model, mark it dirty and request a rebind. Null is accepted and
   * resets the bound views to their off state on the next pass.
   */
  public abstract void setViewModel(@Nullable DortaLorPersonalViewModel viewModel);
}

/*
 * Collects the views of an inflated layout whose root is a FrameLayout into public final fields,
 * among them a Lottie animation view, constraint groups, guidelines and a barrier. There is
 * neither an inflate nor a getRoot method: a caller inflates the layout elsewhere and passes its
 * root to bind. bind resolves every child by id in ascending id order. The private constructor
 * then copies each result into a field, several under names that differ from the lookup variable.
 * The root itself is exposed through frameContainer, since rootView stays private.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;

public final class LottieLayoutBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imageArrow;

  @NonNull
  public final ImageView imageAnimationHolder;

  @NonNull
  public final ImageView imageBadge;

  @NonNull
  public final ImageView imageCheck;

  @NonNull
  public final ImageView imageClose;

  @NonNull
  public final ImageView imageFirst;

  @NonNull
  public final ImageView imageFourth;

  @NonNull
  public final ImageView imageSecond;

  /**
   * Holds the ImageView that bind finds under id 2131297163, carried as imageThird through bind
   * and the constructor.
   */
  @NonNull
  public final ImageView periodEditButton;

  @NonNull
  public final Barrier barrierBottom;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerClose;

  @NonNull
  public final View dividerDates;

  @NonNull
  public final View dividerEnd;

  @NonNull
  public final View dividerLower;

  /**
   * Holds the plain View found under id 2131297164, passed in as dividerMiddle.
   */
  @NonNull
  public final View periodEventView;

  @NonNull
  public final View dividerTop;

  /**
   * Is the root view itself, cast to FrameLayout in bind, not a child found by id.
   */
  @NonNull
  public final FrameLayout frameContainer;

  @NonNull
  public final Group groupBottom;

  @NonNull
  public final Group groupDates;

  /**
   * Holds the Group found under id 2131296967, passed in as groupDetails.
   */
  @NonNull
  public final Group periodRecordGroup;

  @NonNull
  public final Group groupExtra;

  @NonNull
  public final Group groupFooter;

  /**
   * Holds the Group found under id 2131297162, passed in as groupHeader.
   */
  @NonNull
  public final Group conditionRecordGroup;

  /**
   * Holds the Group found under id 2131297362, passed in as groupOptions.
   */
  @NonNull
  public final Group loveDayRecordGroup;

  @NonNull
  public final Guideline guidelineMain;

  @NonNull
  public final Guideline guidelineSecondary;

  /**
   * Holds the ConstraintLayout found under id 2131297213 as layoutContent; it is a descendant of
   * the FrameLayout root, not the root itself.
   */
  @NonNull
  public final ConstraintLayout bottomSheetLayout;

  /**
   * Found under id 2131297061; the lookup types it as LottieAnimationView, so a different view
   * class under that id raises ClassCastException in bind.
   */
  @NonNull
  public final LottieAnimationView lottieAnimation;

  @NonNull
  public final TextView textCaption;

  @NonNull
  public final TextView textDate1;

  @NonNull
  public final TextView textDate2;

  /**
   * Holds the TextView found under id 2131296811, passed in as textDate3.
   */
  @NonNull
  public final TextView fertility;

  @NonNull
  public final TextView textDate4;

  @NonNull
  public final TextView textDate5;

  @NonNull
  public final TextView textDetail;

  @NonNull
  public final TextView textFooter;

  /**
   * Holds the TextView found under id 2131297062, passed in as textLabelOne.
   */
  @NonNull
  public final TextView ovulation;

  @NonNull
  public final TextView textLabelTwo;

  @NonNull
  public final TextView textNote;

  /**
   * Holds the TextView found under id 2131297125, passed in as textStatus1.
   */
  @NonNull
  public final TextView periodDayGap;

  /**
   * Holds the TextView found under id 2131297127, passed in as textStatus2.
   */
  @NonNull
  public final TextView pms;

  @NonNull
  public final TextView textStatus3;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final TextView textValueOne;

  @NonNull
  public final TextView textValueThree;

  /**
   * Holds the TextView found under id 2131297365, passed in as textValueTwo.
   */
  @NonNull
  public final TextView symptomRecordButton;

  /**
   * Takes 48 arguments copied into fields purely by position. Eleven of them, such as imageThird,
   * dividerMiddle and textValueTwo, land in fields with other names, and reordering two arguments
   * of the same type would bind the wrong views without any error. rootView and frameContainer
   * receive the same object.
   */
  private LottieLayoutBinding(@NonNull FrameLayout rootView, @NonNull ImageView imageArrow,
      @NonNull ImageView imageAnimationHolder, @NonNull ImageView imageBadge,
      @NonNull ImageView imageCheck, @NonNull ImageView imageClose, @NonNull ImageView imageFirst,
      @NonNull ImageView imageFourth, @NonNull ImageView imageSecond, @NonNull ImageView imageThird,
      @NonNull Barrier barrierBottom, @NonNull View dividerBottom, @NonNull View dividerClose,
      @NonNull View dividerDates, @NonNull View dividerEnd, @NonNull View dividerLower,
      @NonNull View dividerMiddle, @NonNull View dividerTop, @NonNull FrameLayout frameContainer,
      @NonNull Group groupBottom, @NonNull Group groupDates, @NonNull Group groupDetails,
      @NonNull Group groupExtra, @NonNull Group groupFooter, @NonNull Group groupHeader,
      @NonNull Group groupOptions, @NonNull Guideline guidelineMain,
      @NonNull Guideline guidelineSecondary, @NonNull ConstraintLayout layoutContent,
      @NonNull LottieAnimationView lottieAnimation,
      @NonNull TextView textCaption, @NonNull TextView textDate1, @NonNull TextView textDate2,
      @NonNull TextView textDate3, @NonNull TextView textDate4, @NonNull TextView textDate5,
      @NonNull TextView textDetail, @NonNull TextView textFooter, @NonNull TextView textLabelOne,
      @NonNull TextView textLabelTwo, @NonNull TextView textNote, @NonNull TextView textStatus1,
      @NonNull TextView textStatus2, @NonNull TextView textStatus3, @NonNull TextView textTitle,
      @NonNull TextView textValueOne, @NonNull TextView textValueThree,
      @NonNull TextView textValueTwo) {
    this.rootView = rootView;
    this.imageArrow = imageArrow;
    this.imageAnimationHolder = imageAnimationHolder;
    this.imageBadge = imageBadge;
    this.imageCheck = imageCheck;
    this.imageClose = imageClose;
    this.imageFirst = imageFirst;
    this.imageFourth = imageFourth;
    this.imageSecond = imageSecond;
    this.periodEditButton = imageThird;
    this.barrierBottom = barrierBottom;
    this.dividerBottom = dividerBottom;
    this.dividerClose = dividerClose;
    this.dividerDates = dividerDates;
    this.dividerEnd = dividerEnd;
    this.dividerLower = dividerLower;
    this.periodEventView = dividerMiddle;
    this.dividerTop = dividerTop;
    this.frameContainer = frameContainer;
    this.groupBottom = groupBottom;
    this.groupDates = groupDates;
    this.periodRecordGroup = groupDetails;
    this.groupExtra = groupExtra;
    this.groupFooter = groupFooter;
    this.conditionRecordGroup = groupHeader;
    this.loveDayRecordGroup = groupOptions;
    this.guidelineMain = guidelineMain;
    this.guidelineSecondary = guidelineSecondary;
    this.bottomSheetLayout = layoutContent;
    this.lottieAnimation = lottieAnimation;
    this.textCaption = textCaption;
    this.textDate1 = textDate1;
    this.textDate2 = textDate2;
    this.fertility = textDate3;
    this.textDate4 = textDate4;
    this.textDate5 = textDate5;
    this.textDetail = textDetail;
    this.textFooter = textFooter;
    this.ovulation = textLabelOne;
    this.textLabelTwo = textLabelTwo;
    this.textNote = textNote;
    this.periodDayGap = textStatus1;
    this.pms = textStatus2;
    this.textStatus3 = textStatus3;
    this.textTitle = textTitle;
    this.textValueOne = textValueOne;
    this.textValueThree = textValueThree;
    this.symptomRecordButton = textValueTwo;
  }

  /**
   * Requires a FrameLayout root whose descendants carry all 46 ids looked up below; because the
   * constructor is private, this is the only way to build an instance.
   */
  @NonNull
  public static LottieLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so that a missing view can be named in the exception.
    int id;
    missingId: {
      // The first four lookups run before the root is cast, and each miss skips every later
      // lookup, so a missing one of these reports a NullPointerException even when the root is not
      // a FrameLayout.
      id = 2131296365;
      ImageView imageArrow = ViewBindings.findChildViewById(rootView, id);
      if (imageArrow == null) {
        break missingId;
      }

      id = 2131296366;
      ImageView imageAnimationHolder = ViewBindings.findChildViewById(rootView, id);
      if (imageAnimationHolder == null) {
        break missingId;
      }

      id = 2131296367;
      ImageView imageBadge = ViewBindings.findChildViewById(rootView, id);
      if (imageBadge == null) {
        break missingId;
      }

      id = 2131296368;
      ImageView imageCheck = ViewBindings.findChildViewById(rootView, id);
      if (imageCheck == null) {
        break missingId;
      }

      // If the first four children exist but the root is not a FrameLayout, this cast throws
      // ClassCastException and no later lookup runs.
      FrameLayout frameContainer = (FrameLayout) rootView;

      id = 2131296671;
      TextView textCaption = ViewBindings.findChildViewById(rootView, id);
      if (textCaption == null) {
        break missingId;
      }

      id = 2131296672;
      // Group, Guideline and Barrier are ConstraintLayout helpers but are still views with ids, so
      // they are found the same way as ordinary children.
      Group groupBottom = ViewBindings.findChildViewById(rootView, id);
      if (groupBottom == null) {
        break missingId;
      }

      id = 2131296673;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      id = 2131296674;
      // Views typed as plain View accept any view class under their id, so only absence, never
      // type, can make these lookups fail.
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = 2131296675;
      TextView textDate1 = ViewBindings.findChildViewById(rootView, id);
      if (textDate1 == null) {
        break missingId;
      }

      id = 2131296715;
      TextView textDate2 = ViewBindings.findChildViewById(rootView, id);
      if (textDate2 == null) {
        break missingId;
      }

      id = 2131296803;
      Guideline guidelineMain = ViewBindings.findChildViewById(rootView, id);
      if (guidelineMain == null) {
        break missingId;
      }

      id = 2131296809;
      Group groupDates = ViewBindings.findChildViewById(rootView, id);
      if (groupDates == null) {
        break missingId;
      }

      id = 2131296810;
      ImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = 2131296811;
      TextView textDate3 = ViewBindings.findChildViewById(rootView, id);
      if (textDate3 == null) {
        break missingId;
      }

      id = 2131296812;
      TextView textDate4 = ViewBindings.findChildViewById(rootView, id);
      if (textDate4 == null) {
        break missingId;
      }

      id = 2131296831;
      TextView textDate5 = ViewBindings.findChildViewById(rootView, id);
      if (textDate5 == null) {
        break missingId;
      }

      id = 2131296877;
      View dividerClose = ViewBindings.findChildViewById(rootView, id);
      if (dividerClose == null) {
        break missingId;
      }

      id = 2131296893;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      id = 2131296966;
      TextView textDetail = ViewBindings.findChildViewById(rootView, id);
      if (textDetail == null) {
        break missingId;
      }

      id = 2131296967;
      Group groupDetails = ViewBindings.findChildViewById(rootView, id);
      if (groupDetails == null) {
        break missingId;
      }

      id = 2131296968;
      ImageView imageFourth = ViewBindings.findChildViewById(rootView, id);
      if (imageFourth == null) {
        break missingId;
      }

      id = 2131296969;
      View dividerDates = ViewBindings.findChildViewById(rootView, id);
      if (dividerDates == null) {
        break missingId;
      }

      id = 2131296970;
      TextView textFooter = ViewBindings.findChildViewById(rootView, id);
      if (textFooter == null) {
        break missingId;
      }

      id = 2131297056;
      View dividerEnd = ViewBindings.findChildViewById(rootView, id);
      if (dividerEnd == null) {
        break missingId;
      }

      id = 2131297058;
      Group groupExtra = ViewBindings.findChildViewById(rootView, id);
      if (groupExtra == null) {
        break missingId;
      }

      id = 2131297059;
      ImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = 2131297061;
      LottieAnimationView lottieAnimation = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimation == null) {
        break missingId;
      }

      id = 2131297062;
      TextView textLabelOne = ViewBindings.findChildViewById(rootView, id);
      if (textLabelOne == null) {
        break missingId;
      }

      id = 2131297063;
      TextView textLabelTwo = ViewBindings.findChildViewById(rootView, id);
      if (textLabelTwo == null) {
        break missingId;
      }

      id = 2131297092;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = 2131297125;
      TextView textStatus1 = ViewBindings.findChildViewById(rootView, id);
      if (textStatus1 == null) {
        break missingId;
      }

      id = 2131297127;
      TextView textStatus2 = ViewBindings.findChildViewById(rootView, id);
      if (textStatus2 == null) {
        break missingId;
      }

      id = 2131297130;
      Group groupFooter = ViewBindings.findChildViewById(rootView, id);
      if (groupFooter == null) {
        break missingId;
      }

      id = 2131297133;
      View dividerLower = ViewBindings.findChildViewById(rootView, id);
      if (dividerLower == null) {
        break missingId;
      }

      id = 2131297161;
      TextView textStatus3 = ViewBindings.findChildViewById(rootView, id);
      if (textStatus3 == null) {
        break missingId;
      }

      id = 2131297162;
      Group groupHeader = ViewBindings.findChildViewById(rootView, id);
      if (groupHeader == null) {
        break missingId;
      }

      id = 2131297163;
      ImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = 2131297164;
      View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (dividerMiddle == null) {
        break missingId;
      }

      id = 2131297165;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = 2131297179;
      TextView textValueOne = ViewBindings.findChildViewById(rootView, id);
      if (textValueOne == null) {
        break missingId;
      }

      id = 2131297193;
      TextView textValueThree = ViewBindings.findChildViewById(rootView, id);
      if (textValueThree == null) {
        break missingId;
      }

      id = 2131297213;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = 2131297330;
      Guideline guidelineSecondary = ViewBindings.findChildViewById(rootView, id);
      if (guidelineSecondary == null) {
        break missingId;
      }

      id = 2131297362;
      Group groupOptions = ViewBindings.findChildViewById(rootView, id);
      if (groupOptions == null) {
        break missingId;
      }

      id = 2131297365;
      TextView textValueTwo = ViewBindings.findChildViewById(rootView, id);
      if (textValueTwo == null) {
        break missingId;
      }

      // This is the last and highest id; the constructor is reached only if every one of the 46
      // lookups returned a view.
      id = 2131297474;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      // The argument order here must match the constructor's parameter order, which differs from
      // the lookup order above.
      return new LottieLayoutBinding((FrameLayout) rootView, imageArrow, imageAnimationHolder,
          imageBadge, imageCheck, imageClose, imageFirst, imageFourth, imageSecond, imageThird,
          barrierBottom, dividerBottom, dividerClose, dividerDates, dividerEnd, dividerLower,
          dividerMiddle, dividerTop, frameContainer, groupBottom, groupDates, groupDetails,
          groupExtra, groupFooter, groupHeader, groupOptions, guidelineMain, guidelineSecondary,
          layoutContent, lottieAnimation, textCaption, textDate1, textDate2, textDate3, textDate4,
          textDate5, textDetail, textFooter, textLabelOne, textLabelTwo, textNote, textStatus1,
          textStatus2, textStatus3, textTitle, textValueOne, textValueThree, textValueTwo);
    }
    // Reached through any break, with id holding the first missing id. For example, if textCaption
    // was found but groupBottom was not, id is 2131296672, and getResourceName turns it into the
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only a missing view raises this NullPointerException; a wrong view type or a wrong root
    // class surfaces earlier as ClassCastException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

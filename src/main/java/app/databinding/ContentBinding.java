/*
 * Declares the view fields and the bindable view-model slot for the content layout's binding, and
 * leaves the binding logic to a subclass. The subclass constructor passes every view to the
 * protected constructor, which stores each one in a public final field, so callers reach views
 * directly once the object exists. setViewModel is abstract so the subclass can mark its dirty
 * state and schedule a rebind, while getViewModel only returns whatever was last stored in
 * viewModel.
 */
package app.databinding;

public abstract class ContentBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The NonNull marks here are annotations only; the constructor stores whatever it receives
     * without checking, so a missing view arrives as null in spite of the mark.
     */
    @androidx.annotation.NonNull
    public final android.view.View badgeRow;

    @androidx.annotation.NonNull
    public final android.widget.ImageView badgeIcon;

    @androidx.annotation.NonNull
    public final android.widget.TextView badgeText;

    @androidx.annotation.NonNull
    public final android.view.View bottomRow;

    @androidx.annotation.NonNull
    public final android.view.View controlDivider;

    @androidx.annotation.NonNull
    public final android.view.View controlRow;

    @androidx.annotation.NonNull
    public final android.widget.TextView controlText;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout detailLayout;

    @androidx.annotation.NonNull
    public final android.view.View eighthRow;

    @androidx.annotation.NonNull
    public final android.widget.ImageView eighthIcon;

    /**
     * eleventhText, like fifthRow, fourthRow, ninthText, seventhRow, secondRow, sixthText,
     * statusRow, seventhText and thirdRow, has no nullness annotation, so callers get no guarantee
     * from the declaration and Kotlin sees a platform type.
     */
    public final android.widget.TextView eleventhText;

    public final android.view.View fifthRow;

    @androidx.annotation.NonNull
    public final android.view.View fifthView;

    @androidx.annotation.NonNull
    public final android.widget.ImageView fifthIcon;

    @androidx.annotation.NonNull
    public final android.view.View firstRow;

    @androidx.annotation.NonNull
    public final android.widget.ImageView firstIcon;

    @androidx.annotation.NonNull
    public final android.view.View footerDivider;

    @androidx.annotation.NonNull
    public final android.widget.ImageView footerIcon;

    @androidx.annotation.NonNull
    public final android.view.View footerRow;

    @androidx.annotation.NonNull
    public final android.widget.TextView footerText;

    public final android.view.View fourthRow;

    @androidx.annotation.NonNull
    public final android.widget.ImageView fourthIcon;

    /**
     * Typed as a ConstraintLayout Guideline; the subclass fills it with the view mapped by the
     * start_guideline id.
     */
    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline midGuideline;

    /**
     * rootLayout is the only field marked Nullable, matching its Nullable constructor parameter,
     * so callers must check it before use.
     */
    @androidx.annotation.Nullable
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public final android.widget.TextView ninthText;

    /**
     * Bindable gives this property an entry among the BR ids, the value the subclass's setVariable
     * compares against; it is protected so the subclass setter writes it directly, and it stays
     * null until a model is set.
     */
    @androidx.databinding.Bindable
    protected app.symptoms.PersonalWidgetViewModel viewModel;

    public final android.view.View seventhRow;

    @androidx.annotation.NonNull
    public final android.widget.ImageView seventhIcon;

    public final android.view.View secondRow;

    @androidx.annotation.NonNull
    public final android.widget.ImageView secondIcon;

    @androidx.annotation.NonNull
    public final android.view.View sixthRow;

    @androidx.annotation.NonNull
    public final android.widget.ImageView sixthIcon;

    public final android.widget.TextView sixthText;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout statusLayout;

    public final android.view.View statusRow;

    @androidx.annotation.NonNull
    public final androidx.constraintlayout.widget.Guideline statusGuideline;

    @androidx.annotation.NonNull
    public final android.widget.TextView summaryText;

    @androidx.annotation.NonNull
    public final android.view.View summaryDivider;

    @androidx.annotation.NonNull
    public final android.view.View summaryRow;

    public final android.widget.TextView seventhText;

    public final android.view.View thirdRow;

    @androidx.annotation.NonNull
    public final android.widget.ImageView thirdIcon;

    @androidx.annotation.NonNull
    public final android.widget.TextView tenthText;

    @androidx.annotation.NonNull
    public final android.widget.TextView valueText;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots to reserve for
     * updateRegistration; the subclass passes 13. Views arrive in parameter order, which differs
     * from the field declaration order, so a caller must match this parameter list and not the
     * field list.
     */
    protected ContentBinding(final Object _bindingComponent,
            final android.view.View _root, final int _localFieldCount,
            @androidx.annotation.Nullable
            final androidx.constraintlayout.widget.ConstraintLayout rootLayout,
            final android.view.View firstRow, final android.view.View secondRow,
            final android.view.View thirdRow, final android.view.View fourthRow,
            final android.view.View fifthRow,
            @androidx.annotation.NonNull
            final androidx.constraintlayout.widget.Guideline midGuideline,
            final android.widget.ImageView firstIcon, final android.widget.ImageView secondIcon,
            final android.widget.ImageView thirdIcon, final android.widget.ImageView fourthIcon,
            final android.view.View fifthView, final android.widget.ImageView fifthIcon,
            final android.widget.TextView sixthText, final android.view.View sixthRow,
            final android.widget.ImageView sixthIcon, final android.widget.TextView seventhText,
            final android.view.View seventhRow, final android.widget.ImageView seventhIcon,
            final android.view.View eighthRow, final android.widget.ImageView eighthIcon,
            final android.widget.TextView ninthText, final android.widget.TextView tenthText,
            @androidx.annotation.NonNull
            final androidx.constraintlayout.widget.ConstraintLayout detailLayout,
            final android.widget.TextView eleventhText, final android.view.View summaryRow,
            final android.widget.TextView summaryText, final android.view.View summaryDivider,
            final android.widget.TextView valueText, final android.view.View controlRow,
            final android.widget.TextView controlText, final android.view.View controlDivider,
            final android.view.View footerRow, final android.view.View badgeRow,
            final android.widget.ImageView badgeIcon, final android.widget.TextView badgeText,
            @androidx.annotation.NonNull
            final androidx.constraintlayout.widget.ConstraintLayout statusLayout,
            final android.view.View statusRow,
            @androidx.annotation.NonNull
            final androidx.constraintlayout.widget.Guideline statusGuideline,
            final android.view.View footerDivider,
            final android.widget.ImageView footerIcon, final android.widget.TextView footerText,
            final android.view.View bottomRow) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.firstRow = firstRow;
        this.secondRow = secondRow;
        this.thirdRow = thirdRow;
        this.fourthRow = fourthRow;
        this.fifthRow = fifthRow;
        this.midGuideline = midGuideline;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.thirdIcon = thirdIcon;
        this.fourthIcon = fourthIcon;
        this.fifthView = fifthView;
        this.fifthIcon = fifthIcon;
        this.sixthText = sixthText;
        this.sixthRow = sixthRow;
        this.sixthIcon = sixthIcon;
        this.seventhText = seventhText;
        this.seventhRow = seventhRow;
        this.seventhIcon = seventhIcon;
        this.eighthRow = eighthRow;
        this.eighthIcon = eighthIcon;
        this.ninthText = ninthText;
        this.tenthText = tenthText;
        this.detailLayout = detailLayout;
        this.eleventhText = eleventhText;
        this.summaryRow = summaryRow;
        this.summaryText = summaryText;
        this.summaryDivider = summaryDivider;
        this.valueText = valueText;
        this.controlRow = controlRow;
        this.controlText = controlText;
        this.controlDivider = controlDivider;
        this.footerRow = footerRow;
        this.badgeRow = badgeRow;
        this.badgeIcon = badgeIcon;
        this.badgeText = badgeText;
        this.statusLayout = statusLayout;
        this.statusRow = statusRow;
        this.statusGuideline = statusGuideline;
        this.footerDivider = footerDivider;
        this.footerIcon = footerIcon;
        this.footerText = footerText;
        this.bottomRow = bottomRow;
    }

    /**
     * The subclass stores the model, sets its view-model dirty bit and requests a rebind; passing
     * null clears the model so the next pass resets every bound flag to false.
     */
    public abstract void setViewModel(@androidx.annotation.Nullable app.symptoms.PersonalWidgetViewModel viewModel);

    @androidx.annotation.Nullable
    public app.symptoms.PersonalWidgetViewModel getViewModel() {
        return viewModel;
    }
}

/*
 * Keeps thirteen ObservableBoolean values from a PersonalWidgetViewModel in step with the selected
 * and bold state of views in the content layout. Each observable owns one bit of mDirtyFlags: a
 * change callback sets that bit and returns true so the base class schedules a rebind.
 * executeBindings then takes and clears the flags under the instance lock, re-reads only the
 * observables whose own bit, the view-model bit or the full-rebind bit is set, re-registers
 * listeners on them, and pushes the values to views through ViewUtils. Setting a new view model
 * sets a bit that appears in every mask, so all thirteen are re-read.
 */
package app.databinding;

import android.view.View;

import app.resourceids.ViewUtils;
import app.symptoms.PersonalWidgetViewModel;

public class ContentBindingImpl extends ContentBinding  {

    @androidx.annotation.Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @androidx.annotation.Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to binding slots 37 to 46 for views found by id; slots 0 to 36 are filled
        // from the views' binding tags, so the 47-slot array mapBindings returns covers both
        // ranges.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(app.base.R.id.end_guideline, 37);
        sViewsWithIds.put(app.base.R.id.start_guideline, 38);
        sViewsWithIds.put(app.base.R.id.captureTitleText, 39);
        sViewsWithIds.put(app.base.R.id.captureGuideline, 40);
        sViewsWithIds.put(app.base.R.id.barrier_labels, 41);
        sViewsWithIds.put(app.base.R.id.details_group, 42);
        // Slot 43 becomes rootLayout, while slot 38 from start_guideline becomes midGuideline and
        // slot 37 from end_guideline becomes statusGuideline in the private constructor's argument
        // list.
        sViewsWithIds.put(app.base.R.id.rootLayout, 43);
        sViewsWithIds.put(app.base.R.id.detailGuideline, 44);
        sViewsWithIds.put(app.base.R.id.materialEffectsTitleText, 45);
        sViewsWithIds.put(app.base.R.id.topSpaceView, 46);
    }
    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * mboundView14, 16 and 18 have no public field; executeBindings bolds and selects them
     * together with thirdRow, secondRow and firstRow respectively.
     */
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView14;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView16;
    @androidx.annotation.NonNull
    private final android.widget.TextView mboundView18;

    /**
     * mapBindings walks the root view once and returns 47 slots indexed as set up in
     * sViewsWithIds; the private constructor then casts each slot to the type its field needs.
     */
    public ContentBindingImpl(@androidx.annotation.Nullable final androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 47, sIncludes, sViewsWithIds));
    }
    private ContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 13 is the number of observables listened to, matching localFieldId cases 0 to 12 in
        // onFieldChange and the low thirteen bits of mDirtyFlags. Argument order follows
        // ContentBinding's constructor, so slot 17 becomes firstRow, 15 secondRow and 13 thirdRow;
        // reordering one side without the other puts views in the wrong fields or fails a cast
        // with ClassCastException.
        super(bindingComponent, root, 13
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[43]
            , (android.view.View) bindings[17]
            , (android.view.View) bindings[15]
            , (android.view.View) bindings[13]
            , (android.view.View) bindings[42]
            , (android.view.View) bindings[41]
            , (androidx.constraintlayout.widget.Guideline) bindings[38]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[8]
            , (android.view.View) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.view.View) bindings[28]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.TextView) bindings[30]
            , (android.view.View) bindings[19]
            , (android.widget.ImageView) bindings[20]
            , (android.view.View) bindings[31]
            , (android.widget.ImageView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[21]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[40]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[10]
            , (android.widget.TextView) bindings[6]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[39]
            , (android.view.View) bindings[34]
            , (android.widget.ImageView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[45]
            , (android.view.View) bindings[44]
            , (androidx.constraintlayout.widget.Guideline) bindings[37]
            , (android.view.View) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[46]
            );
        // Clears the binding tag on every tag-mapped view, all of slots 0 to 36 including the four
        // mboundView fields below, once mapBindings has read them; the id-mapped views from slots
        // 37 to 46 are not touched.
        this.badgeRow.setTag(null);
        this.badgeIcon.setTag(null);
        this.badgeText.setTag(null);
        this.controlDivider.setTag(null);
        this.controlRow.setTag(null);
        this.controlText.setTag(null);
        this.eighthRow.setTag(null);
        this.eighthIcon.setTag(null);
        this.eleventhText.setTag(null);
        this.fifthView.setTag(null);
        this.fifthIcon.setTag(null);
        this.firstRow.setTag(null);
        this.firstIcon.setTag(null);
        this.footerDivider.setTag(null);
        this.footerIcon.setTag(null);
        this.footerText.setTag(null);
        this.fourthIcon.setTag(null);
        this.ninthText.setTag(null);
        this.secondRow.setTag(null);
        this.secondIcon.setTag(null);
        this.seventhRow.setTag(null);
        this.seventhIcon.setTag(null);
        this.sixthRow.setTag(null);
        this.sixthIcon.setTag(null);
        this.sixthText.setTag(null);
        this.summaryText.setTag(null);
        this.summaryDivider.setTag(null);
        this.summaryRow.setTag(null);
        this.seventhText.setTag(null);
        this.thirdRow.setTag(null);
        this.thirdIcon.setTag(null);
        this.tenthText.setTag(null);
        this.valueText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView14 = (android.widget.TextView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView16 = (android.widget.TextView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView18 = (android.widget.TextView) bindings[18];
        this.mboundView18.setTag(null);
        // Stores this binding on the root view, then marks a full rebind so the first
        // executeBindings pass fetches and registers every observable.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4000 is the full-rebind bit; it replaces the all-ones starting value of
                // mDirtyFlags and is part of every mask in executeBindings, so each fetch and each
                // view update runs on the next pass.
                mDirtyFlags = 0x4000L;
        }
        // requestRebind only schedules executeBindings; the views change on a later frame or when
        // executePendingBindings is called.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts, including one set by a change callback whose rebind has not run
            // yet, so this returns false only right after executeBindings has cleared the flags
            // and nothing changed since.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration in executeBindings, so each
        // case casts to the ObservableBoolean registered under that slot; an id outside 0 to 12
        // returns false and requests no rebind.
        switch (localFieldId) {
            case 0 :
                return onStateZeroChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 1 :
                return onStateOneChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 2 :
                return onStateTwoChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 3 :
                return onStateThreeChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 4 :
                return onStateFourChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 5 :
                return onStateFiveChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 6 :
                return onStateSixChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 7 :
                return onStateSevenChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 8 :
                return onStateEightChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 9 :
                return onStateNineChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 10 :
                return onStateTenChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 11 :
                return onStateElevenChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
            case 12 :
                return onStateTwelveChanged((androidx.databinding.ObservableBoolean) variable, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-object change an ObservableBoolean reports when its value is set; it
     * sets bit 0x1 and returns true so a rebind is scheduled, while any other fieldId leaves the
     * flags alone. Each method below repeats this pattern with the next bit up, from 0x2 for slot
     * 1 to 0x1000 for slot 12.
     */
    private boolean onStateZeroChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateOneChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateTwoChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateThreeChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateFourChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateFiveChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateSixChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateSevenChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateEightChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateNineChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateTenChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onStateElevenChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
        }
        return false;
    }
    /**
     * 0x1000 is the highest observable bit; 0x2000 belongs to the view model and 0x4000 to a full
     * rebind, so the three together give the 0x7000 mask used for this slot.
     */
    private boolean onStateTwelveChanged(androidx.databinding.ObservableBoolean State, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Only the viewModel variable id is handled; any other id returns false so the caller can
        // tell the variable does not belong to this layout.
        if (com.ralrivan.BR.viewModel == variableId) {
            // The cast throws ClassCastException for a non-null object of another type; null is
            // accepted and clears the model.
            setViewModel((app.symptoms.PersonalWidgetViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable final app.symptoms.PersonalWidgetViewModel ViewModel) {
        // Bit 0x2000 is part of every mask in executeBindings, so after a new model is set all
        // thirteen observables are fetched from it and the listeners on the previous model's
        // observables are replaced.
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2000L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // dirty flag
        long dirtyFlags = 0;
        // Snapshot and reset happen in one locked step, so a change callback that fires while the
        // views are being updated sets its bit in the fresh mDirtyFlags and leads to another pass
        // instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.databinding.ObservableBoolean stateZero = null;
        androidx.databinding.ObservableBoolean stateOne = null;
        androidx.databinding.ObservableBoolean stateTwo = null;
        androidx.databinding.ObservableBoolean stateThree = null;
        androidx.databinding.ObservableBoolean stateFour = null;
        androidx.databinding.ObservableBoolean stateFive = null;
        androidx.databinding.ObservableBoolean stateSix = null;
        androidx.databinding.ObservableBoolean stateSeven = null;
        androidx.databinding.ObservableBoolean stateEight = null;
        androidx.databinding.ObservableBoolean stateNine = null;
        androidx.databinding.ObservableBoolean stateTen = null;
        androidx.databinding.ObservableBoolean stateEleven = null;
        androidx.databinding.ObservableBoolean stateTwelve = null;
        boolean stateShowError = false;
        boolean stateShowPrompt = false;
        boolean stateHasThirdInput = false;
        boolean stateIsBannerVisible = false;
        boolean stateShowResult = false;
        boolean stateShowSelectedFormula = false;
        boolean stateHasFirstInput = false;
        boolean stateHasSecondInput = false;
        boolean stateIsConfirmEnabled = false;
        boolean stateIsFirstInputValid = false;
        boolean stateIsButtonEnabled = false;
        boolean stateHasSelectedGroup = false;
        boolean stateIsExpanded = false;
        // Read once into a local so every block below works on the same model even if the field is
        // reassigned during this pass.
        PersonalWidgetViewModel viewModel = this.viewModel;

        // 0x7fff covers all fifteen bits; with none set nothing is fetched. A null model leaves
        // every observable null and every boolean false, and updateRegistration with null drops
        // the listener on the previously fetched observable.
        if ((dirtyFlags & 0x7fffL) != 0) {

            // For example, after showError changes, dirtyFlags is 0x1; 0x1 & 0x6001 is non-zero so
            // this block re-reads getShowError, while 0x1 & 0x6002 and every other mask give zero,
            // so the other observables are neither fetched nor re-registered.
            if ((dirtyFlags & 0x6001L) != 0) {
                    stateZero = (viewModel != null) ? viewModel.getShowError() : null;
                    // Registers a listener on the observable now held in slot 0, replacing any
                    // listener on the one fetched before, so later changes to it reach
                    // onStateZeroChanged.
                    updateRegistration(0, stateZero);
                    if (stateZero != null) {
                        stateShowError = stateZero.get();
                    }
                }

            if ((dirtyFlags & 0x6002L) != 0) {
                    stateOne = (viewModel != null) ? viewModel.getShowPrompt() : null;
                    updateRegistration(1, stateOne);
                    if (stateOne != null) {
                        stateShowPrompt = stateOne.get();
                    }
                }

            if ((dirtyFlags & 0x6004L) != 0) {
                    stateTwo = (viewModel != null) ? viewModel.getHasThirdInput() : null;
                    updateRegistration(2, stateTwo);
                    if (stateTwo != null) {
                        stateHasThirdInput = stateTwo.get();
                    }
                }

            if ((dirtyFlags & 0x6008L) != 0) {
                    stateThree = (viewModel != null) ? viewModel.isBannerVisible() : null;
                    updateRegistration(3, stateThree);
                    if (stateThree != null) {
                        stateIsBannerVisible = stateThree.get();
                    }
                }

            if ((dirtyFlags & 0x6010L) != 0) {
                    stateFour = (viewModel != null) ? viewModel.getShowResult() : null;
                    updateRegistration(4, stateFour);
                    if (stateFour != null) {
                        stateShowResult = stateFour.get();
                    }
                }

            if ((dirtyFlags & 0x6020L) != 0) {
                    // The boolean named stateShowSelectedFormula holds the value of getShowDialog;
                    // when tracing, follow the slot and bit numbers rather than the local names.
                    stateFive = (viewModel != null) ? viewModel.getShowDialog() : null;
                    updateRegistration(5, stateFive);
                    if (stateFive != null) {
                        stateShowSelectedFormula = stateFive.get();
                    }
                }

            if ((dirtyFlags & 0x6040L) != 0) {
                    stateSix = (viewModel != null) ? viewModel.getHasFirstInput() : null;
                    updateRegistration(6, stateSix);
                    if (stateSix != null) {
                        stateHasFirstInput = stateSix.get();
                    }
                }

            if ((dirtyFlags & 0x6080L) != 0) {
                    stateSeven = (viewModel != null) ? viewModel.getHasSecondInput() : null;
                    updateRegistration(7, stateSeven);
                    if (stateSeven != null) {
                        stateHasSecondInput = stateSeven.get();
                    }
                }

            if ((dirtyFlags & 0x6100L) != 0) {
                    stateEight = (viewModel != null) ? viewModel.isConfirmEnabled() : null;
                    updateRegistration(8, stateEight);
                    if (stateEight != null) {
                        stateIsConfirmEnabled = stateEight.get();
                    }
                }

            if ((dirtyFlags & 0x6200L) != 0) {
                    stateNine = (viewModel != null) ? viewModel.isFirstInputValid() : null;
                    updateRegistration(9, stateNine);
                    if (stateNine != null) {
                        stateIsFirstInputValid = stateNine.get();
                    }
                }

            if ((dirtyFlags & 0x6400L) != 0) {
                    stateTen = (viewModel != null) ? viewModel.isButtonEnabled() : null;
                    updateRegistration(10, stateTen);
                    if (stateTen != null) {
                        stateIsButtonEnabled = stateTen.get();
                    }
                }

            if ((dirtyFlags & 0x6800L) != 0) {
                    // isRecordVisible feeds stateHasSelectedGroup, which the badge row, icon and
                    // text follow in the last part of this method.
                    stateEleven = (viewModel != null) ? viewModel.isRecordVisible() : null;
                    updateRegistration(11, stateEleven);
                    if (stateEleven != null) {
                        stateHasSelectedGroup = stateEleven.get();
                    }
                }

            // 0x7000 is the slot-12 bit 0x1000 plus the view-model and full-rebind bits.
            if ((dirtyFlags & 0x7000L) != 0) {
                    stateTwelve = (viewModel != null) ? viewModel.isExpanded() : null;
                    updateRegistration(12, stateTwelve);
                    if (stateTwelve != null) {
                        stateIsExpanded = stateTwelve.get();
                    }
                }
        }
        // Each view-update block repeats the mask of the fetch that produced its boolean, so a
        // view is touched only when its own observable, the model or a full rebind is dirty; the
        // blocks run in a different order from the fetches but each reads only its own boolean.
        if ((dirtyFlags & 0x6001L) != 0) {
            // Each group passes one boolean as the selected flag for a row or icon and as both
            // bold and selected for its text; here firstRow and mboundView18 follow showError.
            ViewUtils.setSelectedFlag(this.firstRow, stateShowError);
            ViewUtils.setBold(this.mboundView18, stateShowError);
            ViewUtils.setSelectedFlag(this.mboundView18, stateShowError);
        }
        if ((dirtyFlags & 0x6010L) != 0) {
            ViewUtils.setSelectedFlag(this.secondRow, stateShowResult);
            ViewUtils.setBold(this.mboundView16, stateShowResult);
            ViewUtils.setSelectedFlag(this.mboundView16, stateShowResult);
        }
        if ((dirtyFlags & 0x6002L) != 0) {
            ViewUtils.setSelectedFlag(this.thirdRow, stateShowPrompt);
            ViewUtils.setBold(this.mboundView14, stateShowPrompt);
            ViewUtils.setSelectedFlag(this.mboundView14, stateShowPrompt);
        }
        // isFirstInputValid, slot 9, drives firstIcon, eleventhText and summaryRow together.
        if ((dirtyFlags & 0x6200L) != 0) {
            ViewUtils.setSelectedFlag(this.firstIcon, stateIsFirstInputValid);
            ViewUtils.setBold(this.eleventhText, stateIsFirstInputValid);
            ViewUtils.setSelectedFlag(this.eleventhText, stateIsFirstInputValid);
            ViewUtils.setSelectedFlag(this.summaryRow, stateIsFirstInputValid);
        }
        if ((dirtyFlags & 0x6080L) != 0) {
            ViewUtils.setSelectedFlag(this.secondIcon, stateHasSecondInput);
            ViewUtils.setBold(this.summaryText, stateHasSecondInput);
            ViewUtils.setSelectedFlag(this.summaryText, stateHasSecondInput);
            ViewUtils.setSelectedFlag(this.summaryDivider, stateHasSecondInput);
        }
        if ((dirtyFlags & 0x6040L) != 0) {
            ViewUtils.setSelectedFlag(this.thirdIcon, stateHasFirstInput);
            ViewUtils.setBold(this.valueText, stateHasFirstInput);
            ViewUtils.setSelectedFlag(this.valueText, stateHasFirstInput);
            ViewUtils.setSelectedFlag(this.controlRow, stateHasFirstInput);
        }
        // hasThirdInput, slot 2, drives fourthIcon together with controlText and controlDivider.
        if ((dirtyFlags & 0x6004L) != 0) {
            ViewUtils.setSelectedFlag(this.fourthIcon, stateHasThirdInput);
            ViewUtils.setBold(this.controlText, stateHasThirdInput);
            ViewUtils.setSelectedFlag(this.controlText, stateHasThirdInput);
            ViewUtils.setSelectedFlag(this.controlDivider, stateHasThirdInput);
        }
        if ((dirtyFlags & 0x6100L) != 0) {
            ViewUtils.setSelectedFlag(this.fifthView, stateIsConfirmEnabled);
            ViewUtils.setSelectedFlag(this.fifthIcon, stateIsConfirmEnabled);
            ViewUtils.setBold(this.sixthText, stateIsConfirmEnabled);
            ViewUtils.setSelectedFlag(this.sixthText, stateIsConfirmEnabled);
        }
        if ((dirtyFlags & 0x6400L) != 0) {
            ViewUtils.setSelectedFlag(this.sixthRow, stateIsButtonEnabled);
            ViewUtils.setSelectedFlag(this.sixthIcon, stateIsButtonEnabled);
            ViewUtils.setBold(this.seventhText, stateIsButtonEnabled);
            ViewUtils.setSelectedFlag(this.seventhText, stateIsButtonEnabled);
        }
        if ((dirtyFlags & 0x6020L) != 0) {
            ViewUtils.setSelectedFlag(this.seventhRow, stateShowSelectedFormula);
            ViewUtils.setSelectedFlag(this.seventhIcon, stateShowSelectedFormula);
            ViewUtils.setBold(this.tenthText, stateShowSelectedFormula);
            ViewUtils.setSelectedFlag(this.tenthText, stateShowSelectedFormula);
        }
        // isExpanded, slot 12, drives eighthRow, eighthIcon and ninthText.
        if ((dirtyFlags & 0x7000L) != 0) {
            ViewUtils.setSelectedFlag(this.eighthRow, stateIsExpanded);
            ViewUtils.setSelectedFlag(this.eighthIcon, stateIsExpanded);
            ViewUtils.setBold(this.ninthText, stateIsExpanded);
            ViewUtils.setSelectedFlag(this.ninthText, stateIsExpanded);
        }
        if ((dirtyFlags & 0x6800L) != 0) {
            ViewUtils.setSelectedFlag(this.badgeRow, stateHasSelectedGroup);
            ViewUtils.setSelectedFlag(this.badgeIcon, stateHasSelectedGroup);
            ViewUtils.setBold(this.badgeText, stateHasSelectedGroup);
            ViewUtils.setSelectedFlag(this.badgeText, stateHasSelectedGroup);
        }
        // isBannerVisible, slot 3, drives the footer divider, icon and text.
        if ((dirtyFlags & 0x6008L) != 0) {
            ViewUtils.setSelectedFlag(this.footerDivider, stateIsBannerVisible);
            ViewUtils.setSelectedFlag(this.footerIcon, stateIsBannerVisible);
            ViewUtils.setBold(this.footerText, stateIsBannerVisible);
            ViewUtils.setSelectedFlag(this.footerText, stateIsBannerVisible);
        }
    }
    // dirty flag: one bit per observable (0x1..0x1000), 0x2000 for the view model, 0x4000 for a full rebind
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

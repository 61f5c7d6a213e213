/*
 * Keeps the settings views in step with the view model. It locates the layout's views, tracks
 * which of the model's observables have changed, and copies their current values into switch
 * states, title texts, text colours, and clickable and visibility flags. Observable callbacks and
 * setViewModel only set bits in mDirtyFlags under the instance lock and request a rebind.
 * executeBindings later snapshots and clears those bits, re-reads the affected observables,
 * re-registers listeners on them, and writes only the views guarded by the same bits.
 * invalidateAll runs at the end of construction and sets a bit that every guard includes, so the
 * first pass writes everything.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.resourceids.ViewUtils;
import app.dortalor.DortaLorPersonalViewModel;

/**
 * Concrete binding that keeps the settings views in step with DortaLorPersonalViewModel. Twelve
 * observables each own one dirty bit in mDirtyFlags. executeBindings re-reads only the observables
 * whose bits are set and updates only the views that depend on them.
 */
public class SettingsBindingImpl extends SettingsBinding {

    /**
     * The layout has no included layouts, so mapBindings has no nested bindings to create.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 29 through 71 of the bindings array. Slots 0 to 28 are left for
     * mapBindings to fill from the layout's binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Filled once when the class loads and only read afterwards, by the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(2131296905, 29);
        sViewsWithIds.put(2131296876, 30);
        sViewsWithIds.put(2131296901, 31);
        sViewsWithIds.put(2131297438, 32);
        sViewsWithIds.put(2131297260, 33);
        sViewsWithIds.put(2131297329, 34);
        sViewsWithIds.put(2131296802, 35);
        sViewsWithIds.put(2131297172, 36);
        sViewsWithIds.put(2131297171, 37);
        sViewsWithIds.put(2131297428, 38);
        sViewsWithIds.put(2131297427, 39);
        sViewsWithIds.put(2131297170, 40);
        sViewsWithIds.put(2131296769, 41);
        sViewsWithIds.put(2131297303, 42);
        sViewsWithIds.put(2131297440, 43);
        sViewsWithIds.put(2131297441, 44);
        sViewsWithIds.put(2131297424, 45);
        sViewsWithIds.put(2131297426, 46);
        sViewsWithIds.put(2131296770, 47);
        sViewsWithIds.put(2131297470, 48);
        sViewsWithIds.put(2131297431, 49);
        sViewsWithIds.put(2131297060, 50);
        sViewsWithIds.put(2131297413, 51);
        sViewsWithIds.put(2131297414, 52);
        sViewsWithIds.put(2131297138, 53);
        sViewsWithIds.put(2131297139, 54);
        sViewsWithIds.put(2131297137, 55);
        sViewsWithIds.put(2131297480, 56);
        sViewsWithIds.put(2131297481, 57);
        sViewsWithIds.put(2131297449, 58);
        sViewsWithIds.put(2131297450, 59);
        sViewsWithIds.put(2131297479, 60);
        sViewsWithIds.put(2131297418, 61);
        sViewsWithIds.put(2131297411, 62);
        sViewsWithIds.put(2131297442, 63);
        sViewsWithIds.put(2131297416, 64);
        sViewsWithIds.put(2131297444, 65);
        sViewsWithIds.put(2131296771, 66);
        sViewsWithIds.put(2131297396, 67);
        sViewsWithIds.put(2131297447, 68);
        sViewsWithIds.put(2131296772, 69);
        sViewsWithIds.put(2131297282, 70);
        sViewsWithIds.put(2131297510, 71);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout3;
    /**
     * These icons are not declared in the base class, so only this class reaches them. Their
     * visibility flags follow one toggle each: iconOne the expected period, iconTwo the cycle,
     * iconThree fertility, iconFour ovulation and iconFive PMS.
     */
    @NonNull
    private final android.widget.ImageView iconOne;
    @NonNull
    private final android.widget.ImageView iconTwo;
    @NonNull
    private final android.widget.ImageView iconThree;
    @NonNull
    private final android.widget.ImageView iconFour;
    @NonNull
    private final android.widget.ImageView iconFive;
    /**
     * Bits 0x1 through 0x800 belong to observable slots 0 to 11, where slot n uses bit 1<<n. Bit
     * 0x1000 marks a new view model and 0x2000 a full invalidation. The field starts at all ones,
     * but invalidateAll replaces that with 0x2000 during construction. Every later read and write
     * happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root view and returns a 72-slot array: 29 tagged slots plus the 43
     * id-mapped slots listed in sViewsWithIds. The private constructor then unpacks that array.
     */
    public SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 72, sIncludes,
                sViewsWithIds));
    }

    /**
     * Split out so that mapBindings runs once, inside the this(...) call. Java requires the super
     * call to come first, so the array cannot be stored in a local variable before super is called
     * and then reused for each argument.
     */
    private SettingsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            @NonNull Object[] bindings) {
        // Passes 12 as the local field count, one per observable slot used with
        // updateRegistration. The array entries follow SettingsBinding's parameter order exactly.
        // A wrong index either stores a different view in a field or throws ClassCastException
        // when the layout is inflated, if the cast type does not match.
        super(bindingComponent, root, 12
                , (android.view.View) bindings[13]
                , (android.view.View) bindings[41]
                , (android.view.View) bindings[47]
                , (android.view.View) bindings[66]
                , (android.view.View) bindings[69]
                , (androidx.constraintlayout.widget.Guideline) bindings[35]
                , (android.view.View) bindings[21]
                , (android.view.View) bindings[9]
                , (android.view.View) bindings[30]
                , (android.widget.ImageView) bindings[31]
                , (android.widget.ImageView) bindings[29]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[50]
                , (android.widget.ImageView) bindings[4]
                , (android.view.View) bindings[2]
                , (android.widget.ImageView) bindings[7]
                , (android.view.View) bindings[5]
                , (android.widget.ImageView) bindings[55]
                , (android.widget.ImageView) bindings[53]
                , (android.widget.TextView) bindings[54]
                , (android.widget.ImageView) bindings[40]
                , (android.view.View) bindings[37]
                , (androidx.constraintlayout.widget.Group) bindings[36]
                , (androidx.core.widget.NestedScrollView) bindings[33]
                , (android.view.View) bindings[70]
                , (android.view.View) bindings[42]
                , (android.view.View) bindings[17]
                , (androidx.constraintlayout.widget.Guideline) bindings[34]
                , (android.view.View) bindings[25]
                , (androidx.appcompat.widget.SwitchCompat) bindings[16]
                , (androidx.appcompat.widget.SwitchCompat) bindings[24]
                , (androidx.appcompat.widget.SwitchCompat) bindings[12]
                , (androidx.appcompat.widget.SwitchCompat) bindings[1]
                , (androidx.appcompat.widget.SwitchCompat) bindings[20]
                , (androidx.appcompat.widget.SwitchCompat) bindings[28]
                , (androidx.appcompat.widget.SwitchCompat) bindings[8]
                , (android.view.View) bindings[67]
                , (android.widget.TextView) bindings[62]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[51]
                , (android.widget.TextView) bindings[52]
                , (android.widget.TextView) bindings[64]
                , (android.widget.TextView) bindings[22]
                , (android.widget.TextView) bindings[61]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[45]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[46]
                , (android.widget.TextView) bindings[39]
                , (android.widget.TextView) bindings[38]
                , (android.widget.TextView) bindings[49]
                , (android.widget.TextView) bindings[32]
                , (android.widget.TextView) bindings[43]
                , (android.widget.TextView) bindings[44]
                , (android.widget.TextView) bindings[63]
                , (android.widget.TextView) bindings[18]
                , (android.widget.TextView) bindings[65]
                , (android.widget.TextView) bindings[26]
                , (android.widget.TextView) bindings[68]
                , (android.widget.TextView) bindings[58]
                , (android.widget.TextView) bindings[59]
                , (android.view.View) bindings[48]
                , (android.widget.ImageView) bindings[60]
                , (androidx.constraintlayout.widget.Group) bindings[56]
                , (android.view.View) bindings[57]
                , (android.view.View) bindings[71]
        );
        // Each view found through a binding tag has that tag cleared once it is referenced, which
        // leaves the view's tag free for other code. Views located only by id are not touched
        // here.
        this.delayPeriodPushContainer.setTag(null);
        this.expectOvulationPushContainer.setTag(null);
        this.expectPeriodPushContainer.setTag(null);
        // Slot 0 is the layout root. The root and the five icons are bound only by this class, so
        // they are kept in private fields.
        this.rootLayout3 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout3.setTag(null);
        this.iconOne = (android.widget.ImageView) bindings[11];
        this.iconOne.setTag(null);
        this.iconTwo = (android.widget.ImageView) bindings[15];
        this.iconTwo.setTag(null);
        this.iconThree = (android.widget.ImageView) bindings[19];
        this.iconThree.setTag(null);
        this.iconFour = (android.widget.ImageView) bindings[23];
        this.iconFour.setTag(null);
        this.iconFive = (android.widget.ImageView) bindings[27];
        this.iconFive.setTag(null);
        this.delayPeriodFirstIcon.setTag(null);
        this.periodCycleContainer.setTag(null);
        this.delayPeriodSecondIcon.setTag(null);
        this.periodDaysContainer.setTag(null);
        this.startFertilityPushContainer.setTag(null);
        this.startPMSPushContainer.setTag(null);
        this.switchFirst.setTag(null);
        this.switchSecond.setTag(null);
        this.switchThird.setTag(null);
        this.switchFourth.setTag(null);
        this.switchFifth.setTag(null);
        this.switchSixth.setTag(null);
        this.switchSeventh.setTag(null);
        this.cycleTitle.setTag(null);
        this.ovulationTitle.setTag(null);
        this.expectedPeriodTitle.setTag(null);
        this.label9.setTag(null);
        this.label11.setTag(null);
        this.fertilityTitle.setTag(null);
        this.pmsTitle.setTag(null);
        // Attaches this binding to the root view so that the data binding library can find the
        // binding again from that view.
        setRootTag(root);
        // Must stay last, because it schedules the first executeBindings, which reads every field
        // assigned above.
        invalidateAll();
    }

    /**
     * Overwrites the mask rather than OR-ing into it, so pending slot bits are dropped. Nothing is
     * lost, because 0x2000 is part of every guard mask in executeBindings and forces all
     * observables to be re-read and all bound views rewritten.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2000L;
        }
        // Schedules executeBindings through the library rather than running it here, so several
        // invalidations before the next pass collapse into one.
        requestRebind();
    }

    /**
     * A nonzero mask means a pass is still owed. executeBindings resets the mask to zero when it
     * takes its snapshot, so this turns false from that point until another change arrives.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * The library calls this when a registered observable fires. localFieldId is the slot number
     * given to updateRegistration in executeBindings, so case n must stay paired with slot n there
     * and with bit 1<<n in the matching handler. The casts rely on that pairing.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onChangeViewModelDelayPeriodToggle(
                        (androidx.databinding.ObservableBoolean) object, fieldId);
            }
            case 1: {
                return onChangeViewModelFertilityTitleFlow(
                        (androidx.databinding.ObservableField<String>) object,
                        fieldId);
            }
            case 2: {
                return onChangeViewModelFertilityToggle(
                        (androidx.databinding.ObservableBoolean) object, fieldId);
            }
            case 3: {
                return onChangeViewModelCycleToggle(
                        (androidx.databinding.ObservableBoolean) object, fieldId);
            }
            case 4: {
                return onChangeViewModelExpectedPeriodTitleFlow(
                        (androidx.databinding.ObservableField<String>) object,
                        fieldId);
            }
            case 5: {
                return onChangeViewModelExpectedPeriodToggle(
                        (androidx.databinding.ObservableBoolean) object, fieldId);
            }
            case 6: {
                return onChangeViewModelTodayQuoteToggle(
                        (androidx.databinding.ObservableBoolean) object, fieldId);
            }
            case 7: {
                return onChangeViewModelCycleTitleFlow(
                        (androidx.databinding.ObservableField<String>) object,
                        fieldId);
            }
            case 8: {
                return onChangeViewModelOvulationTitleFlow(
                        (androidx.databinding.ObservableField<String>) object,
                        fieldId);
            }
            case 9: {
                return onChangeViewModelOvulationToggle(
                        (androidx.databinding.ObservableBoolean) object, fieldId);
            }
            case 10: {
                return onChangeViewModelPmsTitleFlow(
                        (androidx.databinding.ObservableField<String>) object,
                        fieldId);
            }
            case 11: {
                return onChangeViewModelPmsToggle(
                        (androidx.databinding.ObservableBoolean) object, fieldId);
            }
        }
        // Unknown slots report no change, so the library requests no rebind for them.
        return false;
    }

    /**
     * Every handler below follows the same rule. fieldId 0 is the whole-object change that
     * ObservableBoolean and ObservableField send when set() changes the value, so the handler ORs
     * in its slot's bit and returns true, which lets the library request a rebind. Any other field
     * id is ignored.
     */
    private boolean onChangeViewModelDelayPeriodToggle(
            androidx.databinding.ObservableBoolean viewModelDelayPeriodToggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 1, bit 0x2, triggers only the fertility title read and the fertility setText write.
     */
    private boolean onChangeViewModelFertilityTitleFlow(
            androidx.databinding.ObservableField<String> viewModelFertilityTitleFlow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 2, bit 0x4, triggers the fertility toggle read and the block that writes iconThree,
     * startFertilityPushContainer, switchFifth and the fertility title colour.
     */
    private boolean onChangeViewModelFertilityToggle(
            androidx.databinding.ObservableBoolean viewModelFertilityToggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 3, bit 0x8, triggers the cycle toggle read and the block that writes
     * delayPeriodPushContainer, iconTwo, switchFirst and the cycle title colour.
     */
    private boolean onChangeViewModelCycleToggle(
            androidx.databinding.ObservableBoolean viewModelCycleToggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelExpectedPeriodTitleFlow(
            androidx.databinding.ObservableField<String> viewModelExpectedPeriodTitleFlow,
            int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelExpectedPeriodToggle(
            androidx.databinding.ObservableBoolean viewModelExpectedPeriodToggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 6, bit 0x40, is the only toggle that drives a single view, switchSeventh.
     */
    private boolean onChangeViewModelTodayQuoteToggle(
            androidx.databinding.ObservableBoolean viewModelTodayQuoteToggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelCycleTitleFlow(
            androidx.databinding.ObservableField<String> viewModelCycleTitleFlow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOvulationTitleFlow(
            androidx.databinding.ObservableField<String> viewModelOvulationTitleFlow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelOvulationToggle(
            androidx.databinding.ObservableBoolean viewModelOvulationToggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelPmsTitleFlow(
            androidx.databinding.ObservableField<String> viewModelPmsTitleFlow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    /**
     * Slot 11, bit 0x800, is the highest slot bit. Any new observable would take 0x1000, so the
     * view-model and invalidate bits would have to move, along with every guard mask.
     */
    private boolean onChangeViewModelPmsToggle(
            androidx.databinding.ObservableBoolean viewModelPmsToggle, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    /**
     * Generic setter that the library calls with a variable id from com.ralrivan.BR. It returns
     * false for any other id so callers can tell the variable does not belong to this layout. A
     * value of the wrong type throws ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (com.ralrivan.BR.viewModel == variableId) {
            setViewModel((DortaLorPersonalViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable DortaLorPersonalViewModel ViewModel) {
        // Stored before the dirty bit is set, so the pass that the bit triggers reads the new
        // model.
        this.mViewModel = ViewModel;
        synchronized (this) {
            // 0x1000 is in every guard mask. A new model, or null, therefore re-reads all twelve
            // observables and rewrites every bound view.
            mDirtyFlags |= 0x1000L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    /**
     * The snapshot is taken and cleared under the lock. A change that arrives during the pass sets
     * a fresh bit and causes another pass instead of being lost.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works against one model even if setViewModel replaces it
        // meanwhile. That replacement sets 0x1000 and triggers another pass.
        DortaLorPersonalViewModel viewModel = mViewModel;
        boolean fertilityToggleOn;
        int fertilityTitleColor;
        int cycleTitleColor;
        boolean expectedPeriodToggleOn;
        int expectedPeriodTitleColor;
        int ovulationTitleColor;
        String fertilityTitleText;
        boolean cycleToggleOn;
        String expectedPeriodTitleText;
        boolean delayPeriodToggleOff;
        String pmsTitleText;
        String cycleTitleText;
        String ovulationTitleText;
        int delayPeriodFirstTextColor;
        boolean delayPeriodToggleOn;
        boolean pmsToggleOn;
        int pmsTitleColor;
        boolean ovulationToggleOn;
        boolean todayQuoteToggleOn;
        int delayPeriodSecondTextColor;
        // Text colors switch between the two color resources depending on each toggle
        if ((dirtyFlags & 0x3fffL) != 0) {
            // Each read block is guarded by its slot's bit plus 0x1000 and 0x2000. That is the
            // same mask as the write block that consumes its results, so a default assigned when a
            // read block is skipped never reaches a view.
            if ((dirtyFlags & 0x3001L) != 0) {
                ObservableBoolean viewModelDelayPeriodToggle;
                if (viewModel != null) {
                    viewModelDelayPeriodToggle = viewModel.getDelayPeriodToggle();
                } else {
                    viewModelDelayPeriodToggle = null;
                }
                // Re-registering on every read moves the listener onto whichever observable the
                // current model returns. Passing null, as happens when the model is null, drops
                // the old registration, so a discarded model no longer marks bits here.
                updateRegistration(0, viewModelDelayPeriodToggle);
                if (viewModelDelayPeriodToggle != null) {
                    delayPeriodToggleOn = viewModelDelayPeriodToggle.get();
                } else {
                    // A missing model or observable reads as off, so the related switch shows
                    // unchecked.
                    delayPeriodToggleOn = false;
                }
                if ((dirtyFlags & 0x3001L) != 0) {
                    dirtyFlags |= delayPeriodToggleOn ? 0x28000L : 0x14000L;
                }
                // The delay-period labels use resource 2131034315 when the toggle is on and
                // 2131034317 when it is off. This is the reverse of the pairing the title colours
                // use further down.
                if (delayPeriodToggleOn) {
                    delayPeriodFirstTextColor = getColorFromResource(label9, 2131034315);
                } else {
                    delayPeriodFirstTextColor = getColorFromResource(label9, 2131034317);
                }
                if (delayPeriodToggleOn) {
                    delayPeriodSecondTextColor = getColorFromResource(label11, 2131034315);
                } else {
                    delayPeriodSecondTextColor = getColorFromResource(label11, 2131034317);
                }
                // The delay-period icons and click areas are driven by this inverse, while
                // switchFourth gets the toggle itself. With the toggle true they receive false;
                // with no model they receive true.
                delayPeriodToggleOff = !delayPeriodToggleOn;
            } else {
                // These defaults only satisfy Java's definite assignment, because the delay-period
                // write block has the same guard as this read.
                delayPeriodSecondTextColor = 0;
                delayPeriodFirstTextColor = 0;
                delayPeriodToggleOn = false;
                delayPeriodToggleOff = false;
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                ObservableField<String> viewModelFertilityTitleFlow;
                if (viewModel != null) {
                    viewModelFertilityTitleFlow = viewModel.getFertilityTitleFlow();
                } else {
                    viewModelFertilityTitleFlow = null;
                }
                // Registering slot 1 on the fertility title field means a later set() on it marks
                // bit 0x2 and rewrites only that title's text.
                updateRegistration(1, viewModelFertilityTitleFlow);
                if (viewModelFertilityTitleFlow != null) {
                    fertilityTitleText = viewModelFertilityTitleFlow.get();
                } else {
                    // A null model, null observable or unset field all give null, which is passed
                    // to TextViewBindingAdapter.setText as is.
                    fertilityTitleText = null;
                }
            } else {
                fertilityTitleText = null;
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                ObservableBoolean viewModelFertilityToggle;
                if (viewModel != null) {
                    viewModelFertilityToggle = viewModel.getFertilityToggle();
                } else {
                    viewModelFertilityToggle = null;
                }
                updateRegistration(2, viewModelFertilityToggle);
                if (viewModelFertilityToggle != null) {
                    fertilityToggleOn = viewModelFertilityToggle.get();
                } else {
                    fertilityToggleOn = false;
                }
                if ((dirtyFlags & 0x3004L) != 0) {
                    dirtyFlags |= fertilityToggleOn ? 0x2000000L : 0x1000000L;
                }
                // On selects resource 2131034317 and off selects 2131034315. The cycle,
                // expected-period, ovulation and PMS titles below use the same pairing, and each
                // colour is resolved against its own TextView.
                fertilityTitleColor = fertilityToggleOn
                        ? getColorFromResource(fertilityTitle, 2131034317)
                        : getColorFromResource(fertilityTitle, 2131034315);
            } else {
                fertilityTitleColor = 0;
                fertilityToggleOn = false;
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                ObservableBoolean viewModelCycleToggle;
                if (viewModel != null) {
                    viewModelCycleToggle = viewModel.getCycleToggle();
                } else {
                    viewModelCycleToggle = null;
                }
                updateRegistration(3, viewModelCycleToggle);
                if (viewModelCycleToggle != null) {
                    cycleToggleOn = viewModelCycleToggle.get();
                } else {
                    cycleToggleOn = false;
                }
                if ((dirtyFlags & 0x3008L) != 0) {
                    dirtyFlags |= cycleToggleOn ? 0x200000L : 0x100000L;
                }
                cycleTitleColor = cycleToggleOn
                        ? getColorFromResource(cycleTitle, 2131034317)
                        : getColorFromResource(cycleTitle, 2131034315);
            } else {
                cycleTitleColor = 0;
                cycleToggleOn = false;
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                ObservableField<String> viewModelExpectedPeriodTitleFlow;
                if (viewModel != null) {
                    viewModelExpectedPeriodTitleFlow = viewModel.getExpectedPeriodTitleFlow();
                } else {
                    viewModelExpectedPeriodTitleFlow = null;
                }
                updateRegistration(4, viewModelExpectedPeriodTitleFlow);
                if (viewModelExpectedPeriodTitleFlow != null) {
                    expectedPeriodTitleText = viewModelExpectedPeriodTitleFlow.get();
                } else {
                    expectedPeriodTitleText = null;
                }
            } else {
                expectedPeriodTitleText = null;
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                ObservableBoolean viewModelExpectedPeriodToggle;
                if (viewModel != null) {
                    viewModelExpectedPeriodToggle = viewModel.getExpectedPeriodToggle();
                } else {
                    viewModelExpectedPeriodToggle = null;
                }
                updateRegistration(5, viewModelExpectedPeriodToggle);
                if (viewModelExpectedPeriodToggle != null) {
                    expectedPeriodToggleOn = viewModelExpectedPeriodToggle.get();
                } else {
                    expectedPeriodToggleOn = false;
                }
                if ((dirtyFlags & 0x3020L) != 0) {
                    dirtyFlags |= expectedPeriodToggleOn ? 0x80000L : 0x40000L;
                }
                expectedPeriodTitleColor = getColorFromResource(expectedPeriodTitle,
                        expectedPeriodToggleOn ? 2131034317 : 2131034315);
            } else {
                expectedPeriodToggleOn = false;
                expectedPeriodTitleColor = 0;
            }
            // The today-quote toggle only feeds switchSeventh, so no colour and no inverse are
            // derived for it.
            if ((dirtyFlags & 0x3040L) != 0) {
                ObservableBoolean viewModelTodayQuoteToggle;
                if (viewModel != null) {
                    viewModelTodayQuoteToggle = viewModel.getTodayQuoteToggle();
                } else {
                    viewModelTodayQuoteToggle = null;
                }
                updateRegistration(6, viewModelTodayQuoteToggle);
                if (viewModelTodayQuoteToggle != null) {
                    todayQuoteToggleOn = viewModelTodayQuoteToggle.get();
                } else {
                    todayQuoteToggleOn = false;
                }
            } else {
                todayQuoteToggleOn = false;
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                ObservableField<String> viewModelCycleTitleFlow;
                if (viewModel != null) {
                    viewModelCycleTitleFlow = viewModel.getCycleTitleFlow();
                } else {
                    viewModelCycleTitleFlow = null;
                }
                updateRegistration(7, viewModelCycleTitleFlow);
                if (viewModelCycleTitleFlow != null) {
                    cycleTitleText = viewModelCycleTitleFlow.get();
                } else {
                    cycleTitleText = null;
                }
            } else {
                cycleTitleText = null;
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                ObservableField<String> viewModelOvulationTitleFlow;
                if (viewModel != null) {
                    viewModelOvulationTitleFlow = viewModel.getOvulationTitleFlow();
                } else {
                    viewModelOvulationTitleFlow = null;
                }
                updateRegistration(8, viewModelOvulationTitleFlow);
                if (viewModelOvulationTitleFlow != null) {
                    ovulationTitleText = viewModelOvulationTitleFlow.get();
                } else {
                    ovulationTitleText = null;
                }
            } else {
                ovulationTitleText = null;
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                ObservableBoolean viewModelOvulationToggle;
                if (viewModel != null) {
                    viewModelOvulationToggle = viewModel.getOvulationToggle();
                } else {
                    viewModelOvulationToggle = null;
                }
                updateRegistration(9, viewModelOvulationToggle);
                if (viewModelOvulationToggle != null) {
                    ovulationToggleOn = viewModelOvulationToggle.get();
                } else {
                    ovulationToggleOn = false;
                }
                if ((dirtyFlags & 0x3200L) != 0) {
                    dirtyFlags |= ovulationToggleOn ? 0x8000000L : 0x4000000L;
                }
                if (ovulationToggleOn) {
                    ovulationTitleColor = getColorFromResource(ovulationTitle, 2131034317);
                } else {
                    ovulationTitleColor = getColorFromResource(ovulationTitle, 2131034315);
                }
            } else {
                ovulationToggleOn = false;
                ovulationTitleColor = 0;
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                ObservableField<String> viewModelPmsTitleFlow;
                if (viewModel != null) {
                    viewModelPmsTitleFlow = viewModel.getPmsTitleFlow();
                } else {
                    viewModelPmsTitleFlow = null;
                }
                updateRegistration(10, viewModelPmsTitleFlow);
                if (viewModelPmsTitleFlow != null) {
                    pmsTitleText = viewModelPmsTitleFlow.get();
                } else {
                    pmsTitleText = null;
                }
            } else {
                pmsTitleText = null;
            }
            if ((dirtyFlags & 0x3800L) != 0) {
                ObservableBoolean viewModelPmsToggle;
                if (viewModel != null) {
                    viewModelPmsToggle = viewModel.getPmsToggle();
                } else {
                    viewModelPmsToggle = null;
                }
                updateRegistration(11, viewModelPmsToggle);
                if (viewModelPmsToggle != null) {
                    pmsToggleOn = viewModelPmsToggle.get();
                } else {
                    pmsToggleOn = false;
                }
                if ((dirtyFlags & 0x3800L) != 0) {
                    dirtyFlags |= pmsToggleOn ? 0x800000L : 0x400000L;
                }
                pmsTitleColor = getColorFromResource(pmsTitle, pmsToggleOn ? 2131034317 : 2131034315);
            } else {
                pmsToggleOn = false;
                pmsTitleColor = 0;
            }
        } else {
            // Reached only when no tracked bit is set. Each write guard below then fails, so these
            // values exist only to satisfy definite assignment.
            ovulationToggleOn = false;
            delayPeriodSecondTextColor = 0;
            todayQuoteToggleOn = false;
            cycleToggleOn = false;
            expectedPeriodToggleOn = false;
            pmsToggleOn = false;
            expectedPeriodTitleColor = 0;
            pmsTitleColor = 0;
            delayPeriodToggleOff = false;
            fertilityTitleColor = 0;
            fertilityToggleOn = false;
            cycleTitleColor = 0;
            delayPeriodToggleOn = false;
            delayPeriodFirstTextColor = 0;
            ovulationTitleColor = 0;
            cycleTitleText = null;
            ovulationTitleText = null;
            expectedPeriodTitleText = null;
            fertilityTitleText = null;
            pmsTitleText = null;
        }
        // For example, the cycle toggle going from false to true fires slot 3 and sets 0x8. This
        // block alone then rewrites delayPeriodPushContainer's click flag, iconTwo's visibility,
        // switchFirst and the cycle title colour. The cycle title text is left as is, because its
        // guard is 0x3080.
        if ((dirtyFlags & 0x3008L) != 0) {
            ViewUtils.setClickableFlag(this.delayPeriodPushContainer, cycleToggleOn);
            ViewUtils.setVisibleIfNotNull(this.iconTwo, cycleToggleOn);
            CompoundButtonBindingAdapter.setChecked(this.switchFirst, cycleToggleOn);
            this.cycleTitle.setTextColor(cycleTitleColor);
        }
        // The ovulation click area, iconFour, switchSecond and the ovulation title colour all
        // follow one value, so after a pass they cannot disagree with each other.
        if ((dirtyFlags & 0x3200L) != 0) {
            ViewUtils.setClickableFlag(this.expectOvulationPushContainer, ovulationToggleOn);
            ViewUtils.setVisibleIfNotNull(this.iconFour, ovulationToggleOn);
            CompoundButtonBindingAdapter.setChecked(this.switchSecond, ovulationToggleOn);
            this.ovulationTitle.setTextColor(ovulationTitleColor);
        }
        // The expected-period toggle drives expectPeriodPushContainer, iconOne, switchThird and
        // the expected-period title colour together.
        if ((dirtyFlags & 0x3020L) != 0) {
            ViewUtils.setClickableFlag(this.expectPeriodPushContainer, expectedPeriodToggleOn);
            ViewUtils.setVisibleIfNotNull(this.iconOne, expectedPeriodToggleOn);
            CompoundButtonBindingAdapter.setChecked(this.switchThird, expectedPeriodToggleOn);
            this.expectedPeriodTitle.setTextColor(expectedPeriodTitleColor);
        }
        // The fertility toggle drives iconThree, startFertilityPushContainer, switchFifth and the
        // fertility title colour together.
        if ((dirtyFlags & 0x3004L) != 0) {
            ViewUtils.setVisibleIfNotNull(this.iconThree, fertilityToggleOn);
            ViewUtils.setClickableFlag(this.startFertilityPushContainer, fertilityToggleOn);
            CompoundButtonBindingAdapter.setChecked(this.switchFifth, fertilityToggleOn);
            this.fertilityTitle.setTextColor(fertilityTitleColor);
        }
        // The PMS toggle drives iconFive, startPMSPushContainer, switchSixth and the PMS title
        // colour together.
        if ((dirtyFlags & 0x3800L) != 0) {
            ViewUtils.setVisibleIfNotNull(this.iconFive, pmsToggleOn);
            ViewUtils.setClickableFlag(this.startPMSPushContainer, pmsToggleOn);
            CompoundButtonBindingAdapter.setChecked(this.switchSixth, pmsToggleOn);
            this.pmsTitle.setTextColor(pmsTitleColor);
        }
        // When the delay-period toggle is true, both delay-period icons and both click areas
        // receive false while switchFourth is checked. The two labels take the colours chosen in
        // the read block.
        if ((dirtyFlags & 0x3001L) != 0) {
            ViewUtils.setVisibleIfNotNull(this.delayPeriodFirstIcon, delayPeriodToggleOff);
            ViewUtils.setClickableFlag(this.periodCycleContainer, delayPeriodToggleOff);
            ViewUtils.setVisibleIfNotNull(this.delayPeriodSecondIcon, delayPeriodToggleOff);
            ViewUtils.setClickableFlag(this.periodDaysContainer, delayPeriodToggleOff);
            CompoundButtonBindingAdapter.setChecked(this.switchFourth, delayPeriodToggleOn);
            this.label9.setTextColor(delayPeriodFirstTextColor);
            this.label11.setTextColor(delayPeriodSecondTextColor);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.switchSeventh, todayQuoteToggleOn);
        }
        // Title texts have their own bits, separate from the toggle bits. A text change therefore
        // rewrites only the text, and a toggle change only the colour, of the same TextView.
        if ((dirtyFlags & 0x3080L) != 0) {
            TextViewBindingAdapter.setText(this.cycleTitle, cycleTitleText);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            TextViewBindingAdapter.setText(this.ovulationTitle, ovulationTitleText);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            TextViewBindingAdapter.setText(this.expectedPeriodTitle, expectedPeriodTitleText);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            TextViewBindingAdapter.setText(this.fertilityTitle, fertilityTitleText);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            TextViewBindingAdapter.setText(this.pmsTitle, pmsTitleText);
        }
    }

}

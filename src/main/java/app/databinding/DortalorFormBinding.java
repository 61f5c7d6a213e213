/*
 * Wraps a ConstraintLayout-rooted form layout in typed, public final fields so callers reach its
 * child views without their own lookups. Either inflate builds the view tree and passes its root
 * to bind, or a caller hands bind an already-inflated root. bind looks up 26 required child views
 * in a fixed nested order and calls the private constructor only when every one is found. A
 * missing view makes bind throw a NullPointerException naming that view's resource entry. No field
 * changes after construction, so the object is a fixed snapshot of one inflated tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.ralrivan.presentation.dortalor.view.BottomFadeEdgeScrollView;

import androidx.viewbinding.ViewBindings;

public final class DortalorFormBinding {
    /**
     * Root of the bound tree, returned by both getRoot and getRootView; bind passes the same
     * object in as contentRoot.
     */
    private final ConstraintLayout rootView;

    public final ImageView imageLeft;

    /**
     * Holds the view that bind finds as viewLeft, exposed under this name by the constructor.
     */
    public final View customPushTextContainer;

    public final ImageView imageCenter;
    /**
     * Holds the view that bind finds as viewCenter.
     */
    public final View defaultPushTextContainer;
    public final View viewDivider;
    public final Guideline guidelineEnd;
    public final TextView textTitle;
    public final TextView textSubtitle;
    public final TextView textPrice;
    public final TextView textDescription;
    public final TextView textOption;
    /**
     * Holds the TextView that bind finds as textNote.
     */
    public final TextView textViewSaveButton;
    public final TextView textExtra;
    public final TextView textExtraSecond;
    public final View viewHeader;
    public final View viewOverlay;

    public final LinearLayout layoutList;

    public final ImageView imageSecond;

    public final View viewFooter;

    public final EditText editSearch;

    public final Guideline guidelineStart;

    public final ImageView imageFirst;

    public final ImageView imageThird;

    /**
     * Not found by id: bind casts the root itself, so this is the same object as rootView.
     */
    public final ConstraintLayout contentRoot;

    public final View viewBottom;

    public final BottomFadeEdgeScrollView scrollView;

    /**
     * Holds the ImageView that bind finds as imageFourth.
     */
    public final ImageView loadingDot;

    /**
     * Called only from bind after all lookups returned non-null, so no field ends up null; the
     * constructor stores what it is given and checks nothing. Parameter order does not follow
     * field declaration order, so a new view must be added to the bind call and the assignments
     * together.
     */
    private DortalorFormBinding(ConstraintLayout rootView, ImageView imageLeft, View viewLeft,
            ImageView imageCenter, View viewCenter, View viewDivider, EditText editSearch, Guideline guidelineStart,
            View viewOverlay,
            ImageView imageFirst, ImageView imageSecond, ImageView imageThird, ImageView imageFourth,
            View viewFooter, LinearLayout layoutList,
            View viewHeader, ConstraintLayout contentRoot, View viewBottom,
            BottomFadeEdgeScrollView scrollView, Guideline guidelineEnd, TextView textTitle, TextView textSubtitle, TextView textPrice, TextView textDescription, TextView textOption, TextView textNote, TextView textExtra, TextView textExtraSecond) {
        this.rootView = rootView;
        this.imageLeft = imageLeft;
        this.customPushTextContainer = viewLeft;
        this.imageCenter = imageCenter;
        this.defaultPushTextContainer = viewCenter;
        this.viewDivider = viewDivider;
        this.editSearch = editSearch;
        this.guidelineStart = guidelineStart;
        this.viewOverlay = viewOverlay;
        this.imageFirst = imageFirst;
        this.imageSecond = imageSecond;
        this.imageThird = imageThird;
        this.loadingDot = imageFourth;
        this.viewFooter = viewFooter;
        this.layoutList = layoutList;
        this.viewHeader = viewHeader;
        this.contentRoot = contentRoot;
        this.viewBottom = viewBottom;
        this.scrollView = scrollView;
        this.guidelineEnd = guidelineEnd;
        this.textTitle = textTitle;
        this.textSubtitle = textSubtitle;
        this.textPrice = textPrice;
        this.textDescription = textDescription;
        this.textOption = textOption;
        this.textViewSaveButton = textNote;
        this.textExtra = textExtra;
        this.textExtraSecond = textExtraSecond;
    }

    /**
     * Returns the same object as getRoot; the two accessors are interchangeable.
     */
    public ConstraintLayout getRootView() {
        return rootView;
    }

    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with attachToRoot false, so parent only supplies layout parameters, and then adds
     * the root itself when attachToParent is true. Passing true with a null parent throws a
     * NullPointerException from addView.
     */
    public static DortalorFormBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(2131493290, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // If bind throws here, the root has already been added to parent when attachToParent was
        // true.
        return bind(root);
    }

    /**
     * Each lookup is nested inside the null check of the one before it. The first missing view
     * therefore skips every later lookup and falls through to the throw at the end of the method.
     */
    public static DortalorFormBinding bind(View rootView) {
        // Before each lookup, id is set to the id about to be searched, so at the throw it holds
        // the first one that failed. For example, if imageLeft and viewLeft are found but
        // imageCenter is null, id is 2131296740 when the exception is built.
        int id;
        id = 2131296703;
        // If a view with this id exists but is not an ImageView, the cast throws
        // ClassCastException rather than the missing-view NullPointerException.
        ImageView imageLeft = (ImageView) ViewBindings.findChildViewById(rootView, 2131296703);
        if (imageLeft != null) {
            id = 2131296704;
            View viewLeft = ViewBindings.findChildViewById(rootView, 2131296704);
            if (viewLeft != null) {
                id = 2131296740;
                ImageView imageCenter = (ImageView) ViewBindings.findChildViewById(rootView, 2131296740);
                if (imageCenter != null) {
                    id = 2131296741;
                    View viewCenter = ViewBindings.findChildViewById(rootView, 2131296741);
                    if (viewCenter != null) {
                        id = 2131296768;
                        View viewDivider = ViewBindings.findChildViewById(rootView, 2131296768);
                        if (viewDivider != null) {
                            id = 2131296794;
                            EditText editSearch = (EditText) ViewBindings.findChildViewById(rootView, 2131296794);
                            if (editSearch != null) {
                                // This id is also used for a Guideline in the OptionInfo and
                                // ProductDetail bindings. Lookups are scoped to the given root, so
                                // the ids do not clash.
                                id = 2131296802;
                                Guideline guidelineStart = (Guideline) ViewBindings.findChildViewById(rootView, 2131296802);
                                if (guidelineStart != null) {
                                    id = 2131296876;
                                    View viewOverlay = ViewBindings.findChildViewById(rootView, 2131296876);
                                    if (viewOverlay != null) {
                                        id = 2131296901;
                                        ImageView imageFirst = (ImageView) ViewBindings.findChildViewById(rootView, 2131296901);
                                        if (imageFirst != null) {
                                            id = 2131296903;
                                            ImageView imageSecond = (ImageView) ViewBindings.findChildViewById(rootView, 2131296903);
                                            if (imageSecond != null) {
                                                id = 2131296904;
                                                ImageView imageThird = (ImageView) ViewBindings.findChildViewById(rootView, 2131296904);
                                                if (imageThird != null) {
                                                    id = 2131296957;
                                                    ImageView imageFourth = (ImageView) ViewBindings.findChildViewById(rootView, 2131296957);
                                                    if (imageFourth != null) {
                                                        id = 2131297195;
                                                        View viewFooter = ViewBindings.findChildViewById(rootView, 2131297195);
                                                        if (viewFooter != null) {
                                                            id = 2131297203;
                                                            LinearLayout layoutList = (LinearLayout) ViewBindings.findChildViewById(rootView, 2131297203);
                                                            if (layoutList != null) {
                                                                id = 2131297204;
                                                                View viewHeader = ViewBindings.findChildViewById(rootView, 2131297204);
                                                                if (viewHeader != null) {
                                                                    // The root is cast instead of searched for, so this
                                                                    // step cannot fail the null chain and id is left
                                                                    // unchanged. A root that is not a ConstraintLayout
                                                                    // throws ClassCastException here.
                                                                    ConstraintLayout contentRoot = (ConstraintLayout) rootView;
                                                                    id = 2131297206;
                                                                    View viewBottom = ViewBindings.findChildViewById(rootView, 2131297206);
                                                                    if (viewBottom != null) {
                                                                        id = 2131297259;
                                                                        // The found view must be the project's
                                                                        // BottomFadeEdgeScrollView or a subclass of it,
                                                                        // otherwise the cast fails.
                                                                        BottomFadeEdgeScrollView scrollView =
                                                                                (BottomFadeEdgeScrollView) ViewBindings.findChildViewById(rootView, 2131297259);
                                                                        if (scrollView != null) {
                                                                            id = 2131297329;
                                                                            Guideline guidelineEnd = (Guideline) ViewBindings.findChildViewById(rootView, 2131297329);
                                                                            if (guidelineEnd != null) {
                                                                                id = 2131297407;
                                                                                TextView textTitle = (TextView) ViewBindings.findChildViewById(rootView, 2131297407);
                                                                                if (textTitle != null) {
                                                                                    id = 2131297409;
                                                                                    TextView textSubtitle = (TextView) ViewBindings.findChildViewById(rootView, 2131297409);
                                                                                    if (textSubtitle != null) {
                                                                                        id = 2131297410;
                                                                                        TextView textPrice = (TextView) ViewBindings.findChildViewById(rootView, 2131297410);
                                                                                        if (textPrice != null) {
                                                                                            id = 2131297415;
                                                                                            TextView textDescription = (TextView) ViewBindings.findChildViewById(rootView, 2131297415);
                                                                                            if (textDescription != null) {
                                                                                                id = 2131297429;
                                                                                                TextView textOption = (TextView) ViewBindings.findChildViewById(rootView, 2131297429);
                                                                                                if (textOption != null) {
                                                                                                    id = 2131297432;
                                                                                                    TextView textNote = (TextView) ViewBindings.findChildViewById(rootView, 2131297432);
                                                                                                    if (textNote != null) {
                                                                                                        // The same id serves as textUnit in
                                                                                                        // OptionInfoBinding and as textValue in
                                                                                                        // ProductDetailBinding, each resolved against its
                                                                                                        // own root.
                                                                                                        id = 2131297438;
                                                                                                        TextView textExtra = (TextView) ViewBindings.findChildViewById(rootView, 2131297438);
                                                                                                        if (textExtra != null) {
                                                                                                            id = 2131297439;
                                                                                                            TextView textExtraSecond = (TextView) ViewBindings.findChildViewById(rootView, 2131297439);
                                                                                                            if (textExtraSecond != null) {
                                                                                                                // Reached only when all 26 lookups succeeded.
                                                                                                                // rootView is cast a second time here, yielding the
                                                                                                                // same object already held in contentRoot.
                                                                                                                return new DortalorFormBinding((ConstraintLayout) rootView, imageLeft,
                                                                                                                        viewLeft, imageCenter, viewCenter,
                                                                                                                        viewDivider, editSearch, guidelineStart, viewOverlay,
                                                                                                                        imageFirst, imageSecond, imageThird, imageFourth,
                                                                                                                        viewFooter, layoutList,
                                                                                                                        viewHeader, contentRoot, viewBottom, scrollView,
                                                                                                                        guidelineEnd, textTitle, textSubtitle, textPrice,
                                                                                                                        textDescription, textOption, textNote,
                                                                                                                        textExtra, textExtraSecond);
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the failed numeric id into its package:type/entry name for the
        // message. It throws Resources.NotFoundException if the id is unknown to the root's
        // Resources.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown even though the cause is a missing view, so callers
        // catching failures from bind must expect this type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

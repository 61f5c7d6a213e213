package membership;

import com.ralrivan.presentation.membership.MembershipBarcodeActivity;

/** Injects a MembershipBarcodeActivity; MembershipBarcodeActivityBase casts the activity component to this. */
public interface MembershipInjector {
    void inject(MembershipBarcodeActivity activity);
}

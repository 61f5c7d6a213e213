/*
 * Sealed set of states for membership barcode settings: both shake toggles together, each toggle
 * alone, and whether barcode brightness starts at maximum.
 */
package com.ralrivan.presentation.membership

sealed class MembershipState {
    data class InitMembershipBarcodeToggleState(
        val openMembershipBarcodeWithShake: Boolean,
        val autoMaxBrightnessOnShake: Boolean
    ) : MembershipState()

    data class OpenShakeMembership(val isOn: Boolean) : MembershipState()
    data class AutoMaxBrightnessOnShake(val isOn: Boolean) : MembershipState()
    data class InitMembershipBarcodeBrightness(val setMaxBrightness: Boolean) : MembershipState()
}

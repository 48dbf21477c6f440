/*
 * Defines the guided disruption flow's screens as singleton objects under one sealed parent, each
 * holding a fixed route string that identifies it.
 */
package com.garneren.mobile.android.checkin_ui.navigation.guidedisruptionflow

/**
 * Because the class is sealed, a `when` over these objects can be exhaustive without an else
 * branch.
 */
sealed class GuideDisruptionFlowNavigationScreen(val route: String) {
    data object GuidedDisruptionEntryScreen : GuideDisruptionFlowNavigationScreen("guided_disruption_entry_screen")
    data object GuidedDisruptionEmailScreen : GuideDisruptionFlowNavigationScreen("guided_disruption_email_screen")
    data object GuidedDisruptionCancelConfirmationScreen : GuideDisruptionFlowNavigationScreen("guided_disruption_cancel_confirmation_screen")
}

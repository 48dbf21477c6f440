/*
 * Renders the withdraw-consent content in a theme preview, with confirm and cancel callbacks that
 * do nothing.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui.composables

import androidx.compose.runtime.Composable

@ThemePreviews
@Composable
private fun WithdrawConsentContentPreview() {
    AccessibilityServicesWithdrawConsentContent(
        stringResourceProvider = "",
        onConfirmClick = {},
        onCancelClick = {},
    )
}

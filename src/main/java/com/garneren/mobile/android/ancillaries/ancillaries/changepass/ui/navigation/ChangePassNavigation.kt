/*
 * Defines exactly two navigation destinations, a bottom sheet and a view, each identified by a
 * fixed route string.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui.navigation

/**
 * Being sealed, a when over these destinations can be exhaustive without an else branch.
 */
sealed class ChangePassNavigation(
    val route: String
) {
    data object ChangePassBottomSheet: ChangePassNavigation("CHANGE_PASS_BOTTOM_SHEET")
    data object ChangePassView: ChangePassNavigation("CHANGE_PASS_VIEW")
}

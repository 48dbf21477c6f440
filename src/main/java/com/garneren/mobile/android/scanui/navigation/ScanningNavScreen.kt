/*
 * Defines the scanning flow's destinations as sealed singleton objects, each carrying a fixed
 * route string.
 */
package com.garneren.mobile.android.scanui.navigation

/**
 * Because the class is sealed, a when over its screens needs no else branch.
 */
sealed class ScanningNavScreen(val route: String) {
    data object ScanningScreen : ScanningNavScreen("scan_screen")
    data object ScanningErrorScreen : ScanningNavScreen("scan_error_screen")

    data object ScanningBottomSheet : ScanningNavScreen("scan_bottom_sheet")

    data object ScanningAccessRequiredScreen : ScanningNavScreen("scan_access_required_screen")

    data object ScanInstructionScreen : ScanningNavScreen("scan_instruction")
}

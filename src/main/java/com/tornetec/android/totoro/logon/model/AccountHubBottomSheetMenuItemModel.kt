/*
 * Items for an account hub bottom sheet, each with a fixed order and automation prefix. The option
 * item menu has order 0 and the app version has order 1.
 */
package com.tornetec.android.totoro.logon.model

import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType

sealed class AccountHubBottomSheetMenuItemModel(
    val order: Int,
    val automationPrefix: String
) {
    data class AppVersion(
        val version: String
    ): AccountHubBottomSheetMenuItemModel(1, "app_version_")

    data class AccountHubBottomSheetMenu(
        val items: List<OptionItemType>
    ): AccountHubBottomSheetMenuItemModel(0, "account_hub_bottom_sheet_menu_")
}

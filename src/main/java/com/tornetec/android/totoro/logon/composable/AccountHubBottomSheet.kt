/*
 * Renders the account hub bottom sheet as a lazy list driven by a menu-item flow from the logon
 * view model. Each emitted model is either a menu group, whose option items each become a tappable
 * row, or an app version footer. Tapping a row first passes the option type to the optional
 * listener and then runs the optional click callback. A private preview lays out a fixed option
 * list the same way, without the view model.
 */
package com.tornetec.android.totoro.logon.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.common.ui.AppVersionComposable
import com.tornetec.android.totoro.common.ui.OptionContentComposable
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.previewparameters.AccountHubBsPreviewParameters
import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType
import com.tornetec.android.totoro.logon.IAccountHubListener
import com.tornetec.android.totoro.logon.model.AccountHubBottomSheetMenuItemModel
import com.tornetec.android.totoro.logon.viewmodel.LogonViewModel

@Composable
fun AccountHubBottomSheet(logonViewModel: LogonViewModel, accountHubListener: IAccountHubListener? = null, onBottomSheetMenuItemClicked: (() -> Unit)? = null) {

    // Collected with lifecycle awareness and seeded with an empty list, so the sheet shows nothing
    // until the flow emits.
    val accountHubBottomSheetMenuItemModels by logonViewModel.accountHubBottomSheetMenuItem.collectAsStateWithLifecycle(initialValue = emptyList())

    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = AeroSpacings.aero_space_md)
    ) {
        // Creates one lazy item per model. All rows of a menu group are composed together inside
        // that single item, not lazily row by row.
        items(accountHubBottomSheetMenuItemModels) { accountHubBottomSheetMenu ->
            when (accountHubBottomSheetMenu) {
                is AccountHubBottomSheetMenuItemModel.AccountHubBottomSheetMenu -> {
                    accountHubBottomSheetMenu.items.forEach { item ->
                        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                            // The tag joins the group prefix and the lowercased item name. For
                            // example, prefix "hub" with an item named SETTINGS gives
                            // "hub_settings". The positional true is the visibility flag, as named
                            // in the preview.
                            OptionContentComposable(optionItemType = item, automationTag = "${accountHubBottomSheetMenu.automationPrefix}_${item.name.lowercase()}", true) { type ->
                                accountHubListener?.onAccountHubBottomSheetMenuItemClicked(type)
                                // The listener is notified before the callback runs, and either
                                // may be null.
                                onBottomSheetMenuItemClicked?.invoke()
                            }
                        }
                    }
                }
                is AccountHubBottomSheetMenuItemModel.AppVersion -> {
                    // The larger top padding separates the version footer from the menu rows above
                    // it.
                    AppVersionComposable(modifier = Modifier.padding(top = Dimens.spacingXXL, bottom = AeroSpacings.aero_space_md), automationPrefix = accountHubBottomSheetMenu.automationPrefix)
                }
            }
        }
    }
}

@AppPreview
@Composable
private fun AccountHubBottomSheetPreview(@PreviewParameter(AccountHubBsPreviewParameters::class) options: List<OptionItemType>) {
    AppTheme {
        // Options are listed directly with empty tags and a no-op click handler, and a default
        // version footer is appended as the last item.
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .background(TrinityTheme.colors.background)
        ) {
            items(options) { option ->
                OptionContentComposable(optionItemType = option, automationTag = "", isVisible = true) {

                }
            }
            item {
                AppVersionComposable()
            }
        }
    }
}

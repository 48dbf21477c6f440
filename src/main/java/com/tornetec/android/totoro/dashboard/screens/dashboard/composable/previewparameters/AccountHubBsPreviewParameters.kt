/*
 * Supplies sample option types so previews can show a list of options without real data.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.previewparameters

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType

internal class AccountHubBsPreviewParameters : PreviewParameterProvider<List<OptionItemType>> {
    /**
     * The sequence holds exactly one list, so a preview using this provider renders once, with the
     * five options in this order.
     */
    override val values: Sequence<List<OptionItemType>> = sequenceOf(
        listOf(
            OptionItemType.SETTINGS,
            OptionItemType.CONTACT_US,
            OptionItemType.RATE,
            OptionItemType.LEGAL_INFO,
            OptionItemType.ACCESSIBILITY_STATEMENT
        )
    )
}

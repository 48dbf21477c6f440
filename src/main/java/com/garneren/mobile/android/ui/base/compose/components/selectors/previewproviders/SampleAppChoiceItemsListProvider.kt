/*
 * Feeds Compose previews one sample list of four choice items: the titles MR and MRS, then the
 * cabins ECONOMY and BUSINESS with the cabin icon.
 */
package com.garneren.mobile.android.ui.base.compose.components.selectors.previewproviders

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem

/**
 * Provides a list of sample [AppChoiceItem]s (titles followed by cabin classes) for use in Compose previews.
 */
@Suppress("MagicNumber", "LongMethod")
internal class SampleAppChoiceItemsListProvider: PreviewParameterProvider<List<AppChoiceItem>> {
    /**
     * sequenceOf over the finished list gives one parameter set, so each preview renders once.
     */
    override val values: Sequence<List<AppChoiceItem>> =
        listOf(
            AppChoiceItem("MR", "Mr."),
            AppChoiceItem("MRS", "Mrs.")
        ).let {
            // Appended after the titles, so indexes 2 and 3 are cabins.
            listOf(
                AppChoiceItem("ECONOMY", "Economy", R.drawable.ic_cabin),
                AppChoiceItem("BUSINESS", "Business", R.drawable.ic_cabin, true),
            ).let { cabinItems ->
                it + cabinItems
            }

        }
            .let { sequenceOf(it) }

}

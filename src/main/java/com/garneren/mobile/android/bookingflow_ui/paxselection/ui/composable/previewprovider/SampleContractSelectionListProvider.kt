/*
 * Supplies Compose previews with one sample contract selection list: a corporate header, then a
 * selected card contract and an unselected corporate contract. The values getter wraps that
 * finished list in a single-element sequence, so a preview using this provider renders once.
 */
package com.garneren.mobile.android.bookingflow_ui.paxselection.ui.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.ContractSelection
import com.garneren.mobile.android.bookingflow_ui.search.ui.contract.HeaderType
import com.garneren.mobile.android.common.util.extension.parseLocalDate

class SampleContractSelectionListProvider : PreviewParameterProvider<List<ContractSelection>> {

    /**
     * The getter runs on each read, after construction, so items is already built even though it
     * is declared below.
     */
    override val values: Sequence<List<ContractSelection>>
        get() = sequenceOf(items)

    private val header = ContractSelection.Header(listOf(HeaderType.CORPORATE))

    private val cardItem = ContractSelection.Item(
        item = Contract.Card(
            identifier = 1,
            label = "My card",
            startDate = "1970-01-01T00:00:00".parseLocalDate(pattern = "yyyy-MM-dd'T'HH:mm:ss"),
            endDate = "1999-12-31T23:59:59".parseLocalDate(pattern = "yyyy-MM-dd'T'HH:mm:ss")
        ),
        isSelected = true
    )

    private val corporateItem = ContractSelection.Item(
        item = Contract.Corporate(
            identifier = 2,
            label = "My Contract"
        ),
        isSelected = false
    )

    /**
     * Must stay below header, cardItem and corporateItem, since properties initialize in
     * declaration order.
     */
    private val items = listOf(
        header,
        cardItem,
        corporateItem
    )

}

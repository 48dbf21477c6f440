package com.garneren.mobile.android.bookingflow_ui.search.ui.contract

import com.garneren.mobile.android.booking.feature.model.search.Contract

/*
 * Models used to render UI blocks for the contract selection list
 */
sealed class ContractSelection {
    /**
     * One header row can carry several types at once, hence a list.
     */
    data class Header(val types: List<HeaderType>) : ContractSelection()
    data class Item(val contract: Contract, val isSelected: Boolean) : ContractSelection()
}

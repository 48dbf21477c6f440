package com.tornetec.android.totoro.alldeals.interfaces

/**
 * Sealed class representing the user interactions on the AllDeals feature.
 */
sealed class AllDealsClickEvent {

    /**
     * Event triggered when the user clicks on the filter button.
     */
    data object FilterClicked : AllDealsClickEvent()

    /**
     * Event triggered when the user clicks on the sort button.
     */
    data object SortClicked : AllDealsClickEvent()

}

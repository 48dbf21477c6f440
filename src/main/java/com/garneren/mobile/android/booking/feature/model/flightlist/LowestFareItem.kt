package com.garneren.mobile.android.booking.feature.model.flightlist

import com.garneren.mobile.android.booking.feature.model.common.Currency
import java.time.LocalDate

/**
 * Item shown in the lowest fare list.
 */
sealed class LowestFareItem {

    /**
     * Tab holding the lowest fare for one date.
     *
     * @param date the date of this tab
     * @param price the price for this date
     * @param availableOffersLink the link to the available offers
     * @param tabType the tab type for this model
     * @param selected indicates if this tab is selected or not
     */
    data class LowestFareTab(
        val date: LocalDate,
        val price: Currency? = null,
        val availableOffersLink: String? = null,
        val tabType: TabType,
        val selected: Boolean = false
    ) : LowestFareItem() {

        /**
         * List of the supported tab types.
         */
        enum class TabType {
            LOADING,
            EMPTY,
            ERROR,
            SUCCESS
        }
    }

    /**
     * Tab to load prices for dates before or after the loaded ones.
     *
     * @param minimumDate the minimum [LocalDate] to look for
     * @param maximumDate the maximum [LocalDate] to look for
     */
    sealed class LoadMoreDatesTab(
        open val minimumDate: LocalDate,
        open val maximumDate: LocalDate?
    ) : LowestFareItem() {

        /**
         * maximumDate may be null here, so the resulting APPEND group can have a null upperBound.
         */
        data class After(
            override val minimumDate: LocalDate,
            override val maximumDate: LocalDate?
        ) : LoadMoreDatesTab(minimumDate, maximumDate)
        /**
         * maximumDate is non-null, as the conversion uses it as both middleDate and upperBound.
         */
        data class Before(
            override val minimumDate: LocalDate,
            override val maximumDate: LocalDate
        ) : LoadMoreDatesTab(minimumDate, maximumDate)
    }
}

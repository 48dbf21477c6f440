/*
 * Formats the card's recommended airport arrival time as a time-only string using the view model's
 * date formatter.
 */
package com.tornetec.android.totoro.homepage.composable.component

import com.garneren.mobile.android.common.data.DateImmutable
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.homepage.model.HomeCard
import com.garneren.mobile.android.homepage.model.RecommendedAirportArrivalTimelineCard
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

class FormattedTimeProvider(val model: HomepageViewModel, val homeCard: HomeCard) :
    () -> String {
    /**
     * The raw recommendedDateTimeAtAirport is wrapped in DateImmutable before formatting. A card
     * of any other type makes the cast throw ClassCastException.
     */
    override fun invoke(): String =
        model.dateFormatter.formatDate(
            inputDate = DateImmutable(
                (homeCard as RecommendedAirportArrivalTimelineCard).recommendedDateTimeAtAirport
            ),
            appDateFormatType = AppDateFormatType.Time
        )
}

/*
 * Produces the airport map timeline card by reading three Compose states and the card's airport
 * name at each call and handing them to getAirportMapCardData.
 */
package com.tornetec.android.totoro.homepage.component

import android.content.Context
import androidx.compose.runtime.State

import com.garneren.mobile.android.homepage.model.AirportMapTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getAirportMapCardData

internal class HpAirportMapCardData(
    private val context: Context,
    private val item: HomeCard,
    private val isFirstCardOfSection: State<Boolean>,
    private val isLastCardOfSection: State<Boolean>,
    private val isFutureState: State<Boolean>
) : Function0<TimelineCardData> {

    /**
     * The item must be an AirportMapTimelineCard, because the unchecked cast throws
     * ClassCastException for any other HomeCard.
     */
    override fun invoke(): TimelineCardData = getAirportMapCardData(
        context = context,
        isFirstCardOfSection = isFirstCardOfSection.value,
        isLastCardOfSection = isLastCardOfSection.value,
        isHomePageInFutureTab = isFutureState.value,
        airportName = (item as AirportMapTimelineCard).airport.airportName
    )
}

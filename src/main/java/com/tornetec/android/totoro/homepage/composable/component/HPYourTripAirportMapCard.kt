/*
 * Adapts a home card into airport-map timeline data by delegating to createAirportMapCard. It
 * passes the airport name and three Compose state flags, all read when the card is invoked.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.AirportMapTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.createAirportMapCard

class HPYourTripAirportMapCard(private val context: Context, private val homeCard: HomeCard, private val isOldState: State<Boolean>, private val hasBeenRead: State<Boolean>, private val isDone: State<Boolean>) : () -> TimelineCardData {
    /**
     * The cast fails with a ClassCastException unless homeCard is an AirportMapTimelineCard. The
     * flags are renamed on the way in: isOldState becomes isCurrent, hasBeenRead becomes hasBefore
     * and isDone becomes hasAfter.
     */
    override fun invoke() = createAirportMapCard(
        context = context,
        isCurrent = isOldState.value,
        hasBefore = hasBeenRead.value,
        hasAfter = isDone.value,
        airportName = (homeCard as AirportMapTimelineCard).airport.airportName
    ) }

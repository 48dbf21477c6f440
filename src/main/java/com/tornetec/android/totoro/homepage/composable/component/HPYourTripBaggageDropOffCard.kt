/*
 * Produces baggage drop-off timeline data. It unpacks terminal, zone and time from the home card
 * and hands them, along with timing and state flags, to createBaggageDropOffCard, which gets its
 * strings from the view model's stringProvider.
 */
package com.tornetec.android.totoro.homepage.composable.component

import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.BaggageDropOffTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.createBaggageDropOffCard
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel

/**
 * timingReached and timingOver are plain Booleans fixed at construction, while the three State
 * flags are read at each call.
 */
class HPYourTripBaggageDropOffCard(private val viewModel: HomepageViewModel, private val homeCard: HomeCard, private val timingReached: Boolean, private val timingOver: Boolean, private val isOldState: State<Boolean>, private val hasBeenRead: State<Boolean>, private val isDone: State<Boolean>) : () -> TimelineCardData {
    /**
     * Each of the three casts throws unless homeCard is a BaggageDropOffTimelineCard.
     */
    override fun invoke() = createBaggageDropOffCard(
        stringProvider = viewModel.stringProvider,
        terminal = (homeCard as BaggageDropOffTimelineCard).terminal,
        zone = (homeCard as BaggageDropOffTimelineCard).baggageDropOffZone,
        time = (homeCard as BaggageDropOffTimelineCard).baggageDropOffTime,
        timingReached = timingReached,
        isOldState = isOldState.value,
        hasBeenRead = hasBeenRead.value,
        done = isDone.value,
        timingOver = timingOver
    ) }

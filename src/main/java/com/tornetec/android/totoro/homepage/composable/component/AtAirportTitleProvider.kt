/*
 * Supplies the at-airport section title as a callable. Each invoke reads the current loading flag
 * and passes it, together with the context and the card, to getAtAirportSectionTitle.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.util.getAtAirportSectionTitle

class AtAirportTitleProvider(private val context: Context, private val homeCard: HomeCard, private val loadingState: State<Boolean>) : () -> String {
    override fun invoke(): String {
        val isLoading = loadingState.value

        // The cast throws ClassCastException unless homeCard is a
        // HeaderTitleAtAirportTimelineCard.
        return getAtAirportSectionTitle(context, isLoading, homeCard as HeaderTitleAtAirportTimelineCard)
    }
}

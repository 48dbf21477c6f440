package com.tornetec.android.totoro.homepage.component

import android.content.Context
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HeaderTitleAtAirportTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.util.getHeaderTitleAtAirportTimelineCard

/** Class invoke to initialise the state of the header title "At airport".
 *
 * @property context
 * @property item
 */
class HeaderTitleAtAirport(
    private val context: Context,
    private val item: HomeCard,
    private val isKidSoloState: State<Boolean>
) : () -> String {

    /**
     * Refer to [String]
     */
    override operator fun invoke() = getHeaderTitleAtAirportTimelineCard(
        context = context,
        isKidSolo = isKidSoloState.value,
        item = item as HeaderTitleAtAirportTimelineCard
    )
}

package com.tornetec.android.totoro.homepage.component

import android.content.Context
import androidx.compose.runtime.State
import com.tornetec.android.totoro.homepage.util.getHeaderTitleAtDestinationTimelineCard

/** Class invoke to initialise the state of the header title "At destination".
 *
 * @property context
 */
class HeaderTitleAtDestination(
    private val context: Context,
    private val isKidSoloState: State<Boolean>
) : () -> String {

    /**
     * Refer to [String]
     */
    override operator fun invoke() = getHeaderTitleAtDestinationTimelineCard(
        context = context,
        isKidSolo = isKidSoloState.value
    )
}

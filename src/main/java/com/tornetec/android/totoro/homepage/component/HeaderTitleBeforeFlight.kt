package com.tornetec.android.totoro.homepage.component

import android.content.Context
import androidx.compose.runtime.State
import com.tornetec.android.totoro.homepage.util.getHeaderTitleBeforeFlightTimelineCard

/** Class invoke to initialise the state of the header title "Before flight".
 *
 * @property context
 */
class HeaderTitleBeforeFlight(
    private val context: Context,
    private val isKidSoloState: State<Boolean>
) : () -> String {

    /**
     * Refer to [String]
     */
    override operator fun invoke() = getHeaderTitleBeforeFlightTimelineCard(
        context = context,
        isKidSolo = isKidSoloState.value
    )
}

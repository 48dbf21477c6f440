package com.tornetec.android.totoro.homepage.component

import android.content.Context
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.util.getHeaderTitleYourConnectionTimelineCard

/** Class invoke to initialise the state of the header title "Your connection".
 *
 * @property context
 * @property item
 */
class HeaderTitleYourConnection(
    private val context: Context,
    private val item: HomeCard,
    private val isKidSoloState: State<Boolean>
) : () -> String {

    /**
     * Refer to [String]
     */
    override operator fun invoke() = getHeaderTitleYourConnectionTimelineCard(
        context = context,
        isKidSolo = isKidSoloState.value,
        item = item as HeaderTitleYourConnectionTimelineCard
    )
}

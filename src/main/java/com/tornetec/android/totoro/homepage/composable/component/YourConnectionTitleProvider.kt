/*
 * Supplies the your-connection section title as a callable. It reads the loading State on each
 * invoke and passes it with the context and card to getYourConnectionSectionTitle.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.runtime.State
import com.garneren.mobile.android.homepage.model.HeaderTitleYourConnectionTimelineCard
import com.garneren.mobile.android.homepage.model.HomeCard
import com.tornetec.android.totoro.homepage.util.getYourConnectionSectionTitle

class YourConnectionTitleProvider(
    private val context: Context,
    private val homeCard: HomeCard,
    private val loadingState: State<Boolean>
) : () -> String {
    override fun invoke(): String {
        val isLoading = loadingState.value

        // Requires homeCard to be a HeaderTitleYourConnectionTimelineCard; otherwise the cast
        // throws ClassCastException.
        return getYourConnectionSectionTitle(context, isLoading, homeCard as HeaderTitleYourConnectionTimelineCard)
    }
}

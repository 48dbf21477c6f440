/*
 * Builds the timeline card for the AF Play step. Each call resolves the header and description
 * strings from the context's resources and uses a fixed drawable id as the default image. It
 * derives the timeline type from two Compose states.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.runtime.State
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getCardTimelineType

class HPYourTripAfPlayCard(private val context: Context, private val isOldState: State<Boolean>, private val isDone: State<Boolean>) : () -> TimelineCardData {
    /**
     * The two State values are read inside invoke, not in the constructor, so every call reflects
     * their current values and can produce a different timelineType.
     */
    override fun invoke() = TimelineCardData(
        title = context.resources.getString(com.garneren.mobile.android.gomobile.klm.R.string.homepage_traveltimeline_card_AF_Play_Card_header),
        description = context.resources.getString(com.garneren.mobile.android.gomobile.klm.R.string.homepage_traveltimeline_card_AF_Play_Card_description),
        // drawable resource id
        defaultImageId = 2131230916,
        timelineType = getCardTimelineType(
            isOldState.value,
            isDone.value)
    ) }

/*
 * Builds the content of one fixed timeline card: a header and description from string resources, a
 * fixed animation resource, and a timeline type from two Compose states, exposed as a no-argument
 * producer.
 */
package com.tornetec.android.totoro.homepage.component

import android.content.Context
import androidx.compose.runtime.State

import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getTimelineType

internal class HpAfPlayCardData(
    private val context: Context,
    private val isFirstCardOfSection: State<Boolean>,
    private val isFutureState: State<Boolean>
) : Function0<TimelineCardData> {

    override fun invoke(): TimelineCardData {
        return TimelineCardData(
            title = context.resources.getString(
                R.string.homepage_traveltimeline_card_AF_Play_Card_header
            ),
            message = context.resources.getString(
                R.string.homepage_traveltimeline_card_AF_Play_Card_description
            ),
            animationRawId = R.drawable.af_press_timeline,
            timelineType = getTimelineType(
                isFirstCardOfSection.value,
                isFutureState.value
            )
        )
    }
}

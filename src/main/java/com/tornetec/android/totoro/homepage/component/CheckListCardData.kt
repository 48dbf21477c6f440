/*
 * Builds the checklist card's timeline data on demand: each call picks one of two fixed
 * TimelineCardData layouts from the isCardActive flag captured at construction, and reads the
 * header and subtitle strings from the context's resources every time. The flag cannot change
 * after construction, so switching layout needs a new instance.
 */
package com.tornetec.android.totoro.homepage.component

import android.content.Context
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getEventFillColor

/**
 * Class invoke to expose the timeline cardData for the checklist card;
 *
 * @property isCardActive
 * @property context
 */
class CheckListCardData(
    private val isCardActive: Boolean,
    private val context: Context,
) : () -> TimelineCardData {

    /**
     * Refer to [TimelineCardData]
     */
    override operator fun invoke() = if (isCardActive) {
        // Active branch: "before" subtitle, active icon, dashed timeline, and a dashed stroke
        // color from getEventFillColor(true); event position and background are not passed, so
        // TimelineCardData's defaults apply.
        TimelineCardData(
            context.resources.getString(R.string.homepage_traveltimeline_card_checklist_header),
            context.resources.getString(R.string.homepage_traveltimeline_card_checklist_before),
            drawableRsdIconRes = R.drawable.ic_checklist_timeline_active,
            cardState = TimelineCardStateEnum.ACTIVE,
            dashedStrokeColor = getEventFillColor(isCardActive),
            timelineType = TimelineSectionItem.TimelineType.DASHED
        )
    } else {
        // Inactive branch: "after" subtitle, inactive icon, plain timeline with the event
        // centered, and a background given as a lambda, so the @Composable theme color is read
        // only when that lambda is invoked.
        TimelineCardData(
            context.resources.getString(R.string.homepage_traveltimeline_card_checklist_header),
            context.resources.getString(R.string.homepage_traveltimeline_card_checklist_after),
            drawableRsdIconRes = R.drawable.ic_checklist_timeline_inactive,
            cardState = TimelineCardStateEnum.BEFORE_OR_PAST,
            eventPosition = TimelineSectionItem.EventPosition.CENTER,
            backgroundColor = { CheckListCardBackgroundColor() },
            timelineType = TimelineSectionItem.TimelineType.PLAIN
        )
    }
}

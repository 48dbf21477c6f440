/*
 * Builds a factory lambda for the checklist timeline card. The card's look depends on the isActive
 * flag, which is fixed when the factory is made. The string resources are resolved from the
 * context each time the lambda runs.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.getEventFillColor

fun CheckListCardProvider(
    isActive: Boolean,
    context: Context
): () -> TimelineCardData =
    {
        if (isActive) {
            // Active variant: the "before" subtitle, the plane icon, ACTIVE state, a filled event
            // marker and a dashed timeline.
            TimelineCardData(
                title = context.resources.getString(R.string.homepage_traveltimeline_card_checklist_header),
                subtitle = context.resources.getString(R.string.homepage_traveltimeline_card_checklist_before),
                imageRes = R.drawable.ic_plane_left,
                timelineCardState = TimelineCardStateEnum.ACTIVE,
                eventFillColor = getEventFillColor(true),
                cardType = TimelineSectionItem.TimelineType.DASHED
            )
        } else {
            // Inactive variant: the "after" subtitle, the checklist icon and a plain timeline with
            // a centred event whose click does nothing. The fill color is left to
            // TimelineCardData's default.
            TimelineCardData(
                title = context.resources.getString(R.string.homepage_traveltimeline_card_checklist_header),
                subtitle = context.resources.getString(R.string.homepage_traveltimeline_card_checklist_after),
                imageRes = R.drawable.ic_home_check_list,
                timelineCardState = TimelineCardStateEnum.BEFORE_OR_PAST,
                eventPosition = TimelineSectionItem.EventPosition.CENTER,
                onEventClick = {},
                cardType = TimelineSectionItem.TimelineType.PLAIN
            )
        }
    }

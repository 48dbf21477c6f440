/*
 * Supplies preview data for the timeline card by copying the shared sample data. Each
 * TimelineCardStateEnum entry yields two cards titled with the state name, and one active card
 * with a large backdrop and no timeline type is appended last.
 */
package com.tornetec.android.totoro.homepage.component.timelinecard.dataprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData

class TimelineCardViewDataProvider : PreviewParameterProvider<TimelineCardData> {
    override val values: Sequence<TimelineCardData> = TimelineCardStateEnum.entries
        .flatMap {
            // With i being 0 or 1, the first copy keeps the sample's error notifications, giving
            // twice the entry count plus one items overall.
            List(2) { i ->
                data.copy(
                    title = "Type ${it.name} ${data.title}",
                    // every second item shows no error notification
                    errorNotification = data.errorNotification.takeIf { i % 2 == 0 } ?: emptyList(),
                    cardType = it,
                )
            }
        }
        .asSequence()
        .plus(
            sequenceOf(
                data.copy(
                    title = "Big visual ${data.title}",
                    backdropResId = R.drawable.af_press_visual_card_vertical,
                    cardType = TimelineCardStateEnum.ACTIVE,
                    timelineType = TimelineSectionItem.TimelineType.NONE
                )
            )
        )
}

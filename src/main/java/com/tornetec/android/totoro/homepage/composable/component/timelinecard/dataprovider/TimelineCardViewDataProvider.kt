/*
 * Supplies Compose preview inputs for the timeline card. For each TimelineCardStateEnum value it
 * builds two copies of timelineCardPreviewData(): index 0 keeps the error notifications and index
 * 1 clears them. It then appends one ACTIVE card that has a large background image and no
 * secondary timeline. With three states this gives 3 × 2 + 1 = 7 preview values.
 */
package com.tornetec.android.totoro.homepage.composable.component.timelinecard.dataprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData

class TimelineCardViewDataProvider : PreviewParameterProvider<TimelineCardData> {

    private val cardData =
        TimelineCardStateEnum.entries.map { type ->
            (0..1).map { index ->
                timelineCardPreviewData().copy(
                    title = "Type ${type.name} ${timelineCardPreviewData().title}",
                    errorNotification = timelineCardPreviewData().errorNotification.takeIf { index % 2 == 0 }
                        ?: emptyList(),
                    cardType = type
                )
            }
        }.flatten().asSequence() + sequenceOf(
            timelineCardPreviewData().copy(
                title = "Big visual ${timelineCardPreviewData().title}",
                defaultImageId = R.drawable.hp_travel_guide_card_background,
                cardType = TimelineCardStateEnum.ACTIVE,
                secondaryTimelineType = TimelineSectionItem.TimelineType.NONE
            )
        )

    override val values: Sequence<TimelineCardData> = cardData
}

/*
 * Holds the display values for one homepage timeline card as an immutable data class, so variants
 * are made with copy() rather than by mutation. Every property has a default, so a caller sets
 * only the text, images, spacing and timeline connector types it needs, and a null field means
 * that content is absent. Error notices travel as a list of TimelineCardErrorNotification, and
 * booking or baggage details ride along as optional nested models.
 */
package com.tornetec.android.totoro.homepage.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.homepage.model.BaggageDropOffTimelineCard
import com.garneren.mobile.android.homepage.model.BookingHomeCard
import com.garneren.mobile.android.ui.base.compose.components.timeline.model.TimelineSectionItem
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.homepage.enums.TimelineCardContentType
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum

data class TimelineCardData(
    val title: String? = null,
    val description: String? = null,
    val descriptionValue: String? = null,
    val descriptionValueSuffix: String? = null,
    val errorNotification: List<TimelineCardErrorNotification> = emptyList(),
    // Drawable resource id of the default image
    val defaultImageId: Int? = 2131231231,
    val richImageUrl: String? = null,
    val isClickable: Boolean = true,
    val cardType: TimelineCardStateEnum = TimelineCardStateEnum.OTHER,
    val eventPosition: TimelineSectionItem.EventPosition = TimelineSectionItem.EventPosition.CENTER,
    val cardBackgroundColor: @Composable () -> Color = { TrinityTheme.aeroColors.surface.base },
    val eventFillColor: @Composable () -> Color? = { null },
    val timelineType: TimelineSectionItem.TimelineType = TimelineSectionItem.TimelineType.NONE,
    val contentType: TimelineCardContentType = TimelineCardContentType.DEFAULT,
    val secondaryTimelineType: TimelineSectionItem.TimelineType = TimelineSectionItem.TimelineType.NONE,
    val marginTop: Dp = AeroPaddings.padding16,
    val paddingTop: Dp = AeroPaddings.padding0,
    val boardingCardPassengerInfo: BookingHomeCard.BookingHomeCardSegmentPassengerInfo? = null,
    val baggageCardInfo: BaggageDropOffTimelineCard.BaggageCardInfo? = null,
    val iconSize: Dp? = null,
    val bannerImageUrl: String? = null,
    val iconUrl: String? = null,
)

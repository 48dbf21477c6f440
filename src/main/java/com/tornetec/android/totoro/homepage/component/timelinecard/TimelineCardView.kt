/*
 * Renders a timeline card in one of three layouts chosen by a TimelineCardStateEnum value.
 * TimelineCardView is the public entry point and picks a private layout composable, passing it the
 * card data, the loading flag and a click callback. The before/past and active layouts can also
 * add boarding-pass rows (gate, zone, seats) from an optional passenger info object through
 * TimelineBoardingPassDetailView. The loading flag reaches every text, which then shimmers. Test
 * tags are built by joining the "timeline_card_" prefix, a state or section prefix and an element
 * suffix. The composables keep no state of their own.
 */
package com.tornetec.android.totoro.homepage.component.timelinecard

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.homepage.model.BookingHomeCard.BookingHomeCardSegmentPassengerInfo
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.homepage.component.timelinecard.dataprovider.TimelineCardViewDataProvider
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData

/**
 * Fixed square size for the side image in the before/past and other layouts, and the width and
 * height given to the URL image.
 */
private val PAST_OR_BEFORE_STATE_IMAGE_SIZE = 100.dp
/**
 * Appended to every seat value except the last one in the seat row.
 */
private const val SEPARATOR = ", "
/**
 * Element suffixes placed after a state prefix, e.g. "timeline_card_" + "before_or_past_" +
 * "title" gives the tag "timeline_card_before_or_past_title".
 */
private const val image = "image"
private const val title = "title"
private const val description = "description"
private const val value = "value"
/**
 * Common start of every automation tag in this file.
 */
private const val timelineCardTag = "timeline_card_"
/**
 * State prefixes end in an underscore so a suffix can be appended directly.
 */
private const val before_or_past = "before_or_past_"
private const val other_card = "other_card_"
private const val active = "active_"
/**
 * Section prefixes for the boarding-pass rows, each followed by the "title" or "value" suffix.
 */
private const val bpGate = "bp_gate_"
private const val bpZone = "bp_zone_"
private const val bpSeat = "bp_seat_"

/**
 * Draws a local drawable at the fixed square size, vertically centred in the enclosing Row, which
 * is why it needs a RowScope receiver. Corners are rounded only when the prefix is other_card, so
 * the before/past layout keeps square corners. The tag is the prefix plus "small_image", e.g.
 * "timeline_card_other_card_small_image".
 */
@Composable
private fun RowScope.DisplayTimelineCardStartOrEndImageView(
    @DrawableRes
    imageRes: Int,
    prefixForTag: String
) {
    val modifier = Modifier
        .size(PAST_OR_BEFORE_STATE_IMAGE_SIZE)
        .let { if (prefixForTag == other_card) it.clip(RoundedCornerShape(AeroRadius.aero_borderRadius_strong)) else it }

    // Crop fills the square and trims any overflow. A null content description marks the image as
    // decorative for accessibility.
    Image(
        modifier = modifier
            .align(Alignment.CenterVertically)
            .automationTag("$timelineCardTag${prefixForTag}small_image"),
        painter = painterResource(imageRes),
        contentScale = ContentScale.Crop,
        contentDescription = null
    )
}

/**
 * Body text for a card description that shimmers while loading. Its tag is the given prefix plus
 * "description", so callers pass a state prefix rather than a full tag.
 */
@Composable
internal fun DisplayTimelineDescriptionView(description: String, tagPrefix: String, isDataLoading: Boolean = false) {
    AppText(
        modifier = Modifier
            .shimmer(isReadyToTransform = isDataLoading)
            .automationTag("$timelineCardTag${tagPrefix}description"),
        type = TextType.Body.Body2,
        text = description
    )
}

/**
 * Bold title that fills the available width. Unlike the description view, the caller builds and
 * passes the complete tag.
 */
@Composable
private fun DisplayTimelineTitleView(title: String, tag: String, isDataLoading: Boolean = false) {
    AppText(
        modifier = Modifier
            .fillMaxWidth()
            .shimmer(isReadyToTransform = isDataLoading)
            .automationTag(tag),
        type = TextType.Header.Title5Bold,
        text = title
    )
}

/**
 * Layout for the before/past state. Under a top spacer, a row holds the optional local image and a
 * text column. Error notifications follow the row at full card width, then a bottom spacer. Any
 * null field is skipped without leaving a gap. The card responds to taps only while isEnabled is
 * true.
 */
@Composable
private fun TimelineBeforeAndPastCardView(
    data: TimelineCardData,
    isEnabled: Boolean,
    info: BookingHomeCardSegmentPassengerInfo? = null,
    isLoading: Boolean = false,
    onClick: (() -> Unit)? = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickableDebounce(enabled = isEnabled, onClick = { onClick?.invoke() })
            .padding(horizontal = AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Top and bottom spacers give the vertical padding, because the padding modifier here is
        // horizontal only.
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
            // Without defaultImageId the text column starts at the card edge, offset only by its
            // small start padding.
            data.defaultImageId?.let {
                DisplayTimelineCardStartOrEndImageView(
                    imageRes = it,
                    prefixForTag = before_or_past
                )
            }
            // Centring against the row keeps short text level with the middle of the 100dp image.
            Column(
                modifier = Modifier
                    .wrapContentHeight()
                    .align(Alignment.CenterVertically)
                    .padding(start = AeroSpacings.aero_space_sm),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
                horizontalAlignment = Alignment.Start
            ) {
                data.title?.let {
                    DisplayTimelineTitleView(
                        title = it, "$timelineCardTag${before_or_past}${title}", isLoading
                    )
                }
                data.description?.let {
                    DisplayTimelineDescriptionView(
                        description = it,
                        tagPrefix = before_or_past,
                        isDataLoading = isLoading
                    )
                }
                // Boarding-pass rows appear only when the caller supplies passenger info.
                info?.let {
                    TimelineBoardingPassDetailView(it, isLoading)
                }
            }
        }
        // Each notification gets a 2xs spacer above it, and an empty list adds nothing. The
        // notifications sit outside the image row, so they are not indented past the image.
        data.errorNotification.forEach { timelineCardNotificationModel ->
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xs))
            NotificationCard(
                severity = timelineCardNotificationModel.severity,
                text = timelineCardNotificationModel.text,
                title = timelineCardNotificationModel.title
            )
        }
        Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
    }
}

/**
 * Layout for the active state: a full-width header image with no horizontal padding, then a padded
 * column with title, description, boarding-pass details and notifications. Unlike the before/past
 * layout, the notifications sit inside the padded text column.
 */
@Composable
private fun TimelineActiveCardView(
    data: TimelineCardData,
    isEnabled: Boolean,
    info: BookingHomeCardSegmentPassengerInfo? = null,
    isLoading: Boolean = false,
    onClick: (() -> Unit)? = {}
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickableDebounce(enabled = isEnabled, onClick = { onClick?.invoke() }),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // This tag, "timeline_card_image", is the same one the other layout gives its URL image.
        data.defaultImageId?.let {
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .automationTag("$timelineCardTag$image"),
                painter = painterResource(it),
                contentScale = ContentScale.Crop,
                contentDescription = null
            )
        }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroSpacings.aero_space_md),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
            horizontalAlignment = Alignment.Start,
        ) {
            // Because the column uses spacedBy, this spacer also gets a 2xs gap after it, so the
            // title starts xs plus 2xs below the image.
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
            data.title?.let {
                DisplayTimelineTitleView(
                    title = it,
                    "$timelineCardTag${active}${title}",
                    isLoading
                )
            }
            data.description?.let {
                DisplayTimelineDescriptionView(
                    description = it,
                    tagPrefix = active,
                    isDataLoading = isLoading
                )
            }
            info?.let {
                TimelineBoardingPassDetailView(it, isLoading)
            }
            // Each notification is separated both by the column's 2xs arrangement and by its own
            // 2xs spacer.
            data.errorNotification.forEach { timelineCardNotificationModel ->
                Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_2xs))
                NotificationCard(
                    severity = timelineCardNotificationModel.severity,
                    text = timelineCardNotificationModel.text,
                    title = timelineCardNotificationModel.title
                )
            }
            Spacer(modifier = Modifier.height(AeroDimensions.aero_asset_size_xs))
        }
    }
}

/**
 * Layout for the other state: end-aligned text on the left and a fixed-size image on the right. It
 * takes no isEnabled or passenger info, so it is always clickable and never shows boarding-pass
 * rows.
 */
@Composable
private fun TimelineOtherCardView(
    data: TimelineCardData,
    isLoading: Boolean = false,
    onClick: (() -> Unit)? = {}
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .clickableDebounce(onClick = { onClick?.invoke() })
            .padding(AeroSpacings.aero_space_md),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) lets the text take whatever width the fixed 100dp image leaves.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(end = AeroSpacings.aero_space_md)
                .align(Alignment.CenterVertically),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Aligning to End inside the column and using TextAlign.End keeps both lines flush
            // against the image side.
            data.title?.let {
                AppText(
                    modifier = Modifier
                        .align(Alignment.End)
                        .shimmer(isReadyToTransform = isLoading)
                        .automationTag("$timelineCardTag$other_card${title}"),
                    type = TextType.Header.Title5Bold,
                    text = it,
                    textAlign = TextAlign.End,
                )
            }
            data.description?.let {
                AppText(
                    modifier = Modifier
                        .align(Alignment.End)
                        .padding(top = AeroSpacings.aero_space_2xs)
                        .shimmer(isReadyToTransform = isLoading)
                        .automationTag("$timelineCardTag$other_card${description}"),
                    type = TextType.Body.Body2,
                    text = it,
                    textAlign = TextAlign.End,
                )
            }
        }
        // A non-empty imageUrl takes precedence and is loaded as a remote image, with
        // defaultImageId passed as its default resource. Otherwise the local drawable is used, and
        // when both are absent no image is drawn and the text fills the row.
        if (data.imageUrl.isNotNullOrEmpty()) {
            ImgStaticUrlFixedImage(
                imageURL = data.imageUrl,
                width = PAST_OR_BEFORE_STATE_IMAGE_SIZE,
                height = PAST_OR_BEFORE_STATE_IMAGE_SIZE,
                defaultImageRes = data.defaultImageId,
                modifier = Modifier
                    .size(PAST_OR_BEFORE_STATE_IMAGE_SIZE)
                    .clip(RoundedCornerShape(AeroRadius.aero_borderRadius_strong))
                    .align(Alignment.CenterVertically)
                    .automationTag("$timelineCardTag$image"),
            )
        } else {
            data.defaultImageId?.let {
                DisplayTimelineCardStartOrEndImageView(
                    imageRes = it,
                    prefixForTag = other_card
                )
            }
        }
    }
}

/**
 * Design-time preview that shows each provided TimelineCardData in all three states, stacked in
 * one column.
 */
@Composable
@AppPreview
private fun TimelineCardViewPreview(
    @PreviewParameter(TimelineCardViewDataProvider::class) data: TimelineCardData
) {
    AppTheme {
        LazyColumn(modifier = Modifier.padding(AeroSpacings.aero_space_md)) {
            item {
                Column {
                    TimelineCardView(
                        timelineCardStateEnum = TimelineCardStateEnum.BEFORE_OR_PAST,
                        timelineCardData = data
                    )
                    TimelineCardView(timelineCardStateEnum = TimelineCardStateEnum.ACTIVE, timelineCardData = data)
                    TimelineCardView(timelineCardStateEnum = TimelineCardStateEnum.OTHER, timelineCardData = data)
                }
            }
        }
    }
}

/**
 * Lists boarding-pass details as up to three rows: gate, zone and seats. Each row is left out when
 * its data is null or empty. Labels come from string resources, and values are bold in the brand
 * primary colour.
 */
@Composable
internal fun TimelineBoardingPassDetailView(
    info: BookingHomeCardSegmentPassengerInfo,
    isDataLoading: Boolean = false
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = AeroSpacings.aero_space_2xs),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_2xs),
        horizontalAlignment = Alignment.Start,
    ) {
        // Gate
        info.gate?.takeIf { it.isNotNullOrEmpty() }?.let {
            // Reached only when the gate is non-null and not empty. It shows the localized gate
            // label next to the gate value.
            Row(
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_3xs),
                verticalAlignment = Alignment.Top,
            ) {
                AppText(
                    modifier = Modifier
                        .shimmer(isReadyToTransform = isDataLoading)
                        .automationTag("$timelineCardTag${bpGate}${title}"),
                    type = TextType.Body.Body2,
                    text = stringResource(
                        R.string.homepage_traveltimeline_card_BOP_gate,
                    )
                )
                AppText(
                    modifier = Modifier
                        .shimmer(isReadyToTransform = isDataLoading)
                        .automationTag("$timelineCardTag${bpGate}${value}"),
                    type = TextType.Body.Body2Bold,
                    text = it,
                    color = TrinityTheme.colors.brandPrimary,
                )
            }
        }

        // Zone
        info.zoneInformation?.takeIf { it.isNotNullOrEmpty() }?.let {
            // Same rule as the gate row: the zone row shows only for a non-null, non-empty
            // zoneInformation.
            Row(
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_3xs),
                verticalAlignment = Alignment.Top,
            ) {
                AppText(
                    modifier = Modifier
                        .shimmer(isReadyToTransform = isDataLoading)
                        .automationTag("$timelineCardTag${bpZone}${title}"),
                    type = TextType.Body.Body2,
                    text = stringResource(
                        id = R.string.homepage_traveltimeline_card_BOP_zone,
                    )
                )
                AppText(
                    modifier = Modifier
                        .shimmer(isReadyToTransform = isDataLoading)
                        .automationTag("$timelineCardTag${bpZone}${value}"),
                    type = TextType.Body.Body2Bold,
                    text = it,
                    color = TrinityTheme.colors.brandPrimary,
                )
            }
        }

        // Seat number
        info.passengerInfoList.mapNotNull { (_, seatInfo) ->
            seatInfo.takeIf { it.isNotNullOrEmpty() }
        }.takeIf { it.isNotEmpty() }?.let {
            // Only the second element of each passenger pair is used, and null or empty seats are
            // dropped; if none remain, the whole row is skipped. FlowRow wraps the values onto
            // more lines when they do not fit. The label uses a plural resource whose count is the
            // number of kept seats, so ("Jane","27B"),("John","27A") gives count 2.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.aero_space_3xs),
            ) {
                AppText(
                    modifier = Modifier
                        .shimmer(isReadyToTransform = isDataLoading)
                        .automationTag("$timelineCardTag${bpSeat}${title}"),
                    type = TextType.Body.Body2,
                    text = pluralStringResource(
                        id = R.plurals.homepage_traveltimeline_card_BOP_seatnumber_value,
                        count = it.size
                    )
                )
                // Each seat is its own text, so wrapping happens between seats. All but the last
                // get ", " appended, giving "27B, " then "27A". Every value text shares the tag
                // "timeline_card_bp_seat_value".
                it.forEachIndexed { index, value ->
                    AppText(
                        modifier = Modifier
                            .shimmer(isReadyToTransform = isDataLoading)
                            .automationTag("$timelineCardTag${bpSeat}value"),
                        type = TextType.Body.Body2Bold,
                        text = if (it.lastIndex == index) value else "$value$SEPARATOR",
                        color = TrinityTheme.colors.brandPrimary
                    )
                }
            }
        }
    }
}

/**
 * Preview with gate, zone and two passengers, so all three boarding-pass rows and the plural seat
 * label appear.
 */
@Composable
@AppPreview
private fun TimelineBoardingPassDetailViewPreview() {
    AppTheme {
        TimelineBoardingPassDetailView(
            info = BookingHomeCardSegmentPassengerInfo(
                gate = "B16",
                passengerInfoList = listOf(
                    Pair("Jane", "27B"),
                    Pair("John", "27A"),
                ),
                zoneInformation = "1"
            )
        )
    }
}

/**
 * Preview of the description text alone with the active prefix and no loading shimmer.
 */
@Composable
@AppPreview
private fun DisplayTimelineDescriptionViewPreview() {
    AppTheme {
        DisplayTimelineDescriptionView(
            description = "Description",
            tagPrefix = active
        )
    }
}

/**
 * Public entry point that chooses the layout from timelineCardStateEnum. The nullable callback is
 * wrapped so a null function is a no-op.
 */
@Composable
fun TimelineCardView(
    timelineCardStateEnum: TimelineCardStateEnum,
    timelineCardData: TimelineCardData,
    isEnabled: Boolean = true,
    info: BookingHomeCardSegmentPassengerInfo? = null,
    isLoading: Boolean = false,
    function: (() -> Unit)? = {}
) {
    when (timelineCardStateEnum) {
        TimelineCardStateEnum.BEFORE_OR_PAST -> {
            TimelineBeforeAndPastCardView(
                timelineCardData,
                isEnabled = isEnabled,
                info = info,
                isLoading = isLoading,
                onClick = { function?.invoke() }
            )
        }

        TimelineCardStateEnum.ACTIVE -> {
            TimelineActiveCardView(
                timelineCardData,
                isEnabled = isEnabled,
                info = info,
                isLoading = isLoading,
                onClick = { function?.invoke() }
            )
        }

        // The other layout takes isLoading and the callback positionally, and ignores isEnabled
        // and info.
        TimelineCardStateEnum.OTHER -> {
            TimelineOtherCardView(timelineCardData, isLoading, { function?.invoke() })
        }
    }
}

/*
 * Picks and renders a Compose layout for one timeline card from its state enum and, for some
 * states, its content type. displayTimelineCard is the only public entry point. It builds an
 * accessibility description where needed and hands the data, flags and callbacks to a private
 * layout. Across layouts, shimmerMode feeds the enabled flag of clickableDebounce, while
 * mergeDescendants feeds the shimmer modifier on texts and the lounge card's isLoading. The
 * layouts share helpers for the small start image, title, description and boarding pass rows, and
 * the file-level imageSize.
 */
package com.tornetec.android.totoro.homepage.composable.component.timelinecard

import androidx.compose.foundation.background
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AccessibilityHelper
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.homepage.model.BookingHomeCard
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlFixedImage
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.applySemanticsNoMerge
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.homepage.enums.TimelineCardContentType
import com.tornetec.android.totoro.homepage.enums.TimelineCardStateEnum
import com.tornetec.android.totoro.homepage.model.TimelineCardData
import com.tornetec.android.totoro.homepage.util.nonBlankOrNull
import com.tornetec.android.totoro.util.extensions.buildTimelineCardDescription

/**
 * Displays the timeline card.
 *
 * @param timelineCardStateEnum the state of the card (active, before/past, other)
 * @param timelineCardData [com.tornetec.android.totoro.homepage.model.TimelineCardData] the data to display
 * @param shimmerMode true to make the card clickable
 * @param bookingData [BookingHomeCard.BookingHomeCardSegmentPassengerInfo] the booking data
 * @param mergeDescendants true to apply a shimmer state
 * @param onActiveClick the action when clicking on a notification link
 * @param useEndImage forwarded to the lounge card
 * @param onOtherCardDefaultAction the action when clicking on the card
 */
@Composable
fun displayTimelineCard(
    timelineCardStateEnum: TimelineCardStateEnum,
    timelineCardData: TimelineCardData,
    shimmerMode: Boolean = true,
    bookingData: BookingHomeCard.BookingHomeCardSegmentPassengerInfo? = null,
    mergeDescendants: Boolean = false,
    onActiveClick: ((action: String) -> Unit)? = {},
    useEndImage: Boolean = false,
    onOtherCardDefaultAction: (() -> Unit)? = {},
) {
    // The state picks the layout family first. Inside BEFORE_OR_PAST and OTHER, the content type
    // can then select a specialised layout, with an else branch falling back to the generic layout
    // for that state.
    when (timelineCardStateEnum) {
        TimelineCardStateEnum.BEFORE_OR_PAST -> {
            when (timelineCardData.contentType) {
                // This layout receives only the data and mergeDescendants. shimmerMode,
                // bookingData and both callbacks are dropped, so the card has no click handling
                // and no boarding pass rows.
                TimelineCardContentType.RECOMMENDED_AIRPORT_ARRIVAL -> displayRecommendedAirportArrivalCard(timelineCardData, mergeDescendants)
                // Only the data is passed here, so this layout has no shimmer, no click and no
                // booking rows, whatever flags the caller gives.
                TimelineCardContentType.BAGGAGE_DROP_OFF -> displayBaggageDropOffCard(timelineCardData)
                else -> {
                    // The description is built from LocalContext.current during composition and is
                    // not remembered, so it is rebuilt on every recomposition. A null result
                    // leaves the card's contentDescription unset.
                    val beforeAndPastDescription = timelineCardData.buildTimelineCardDescription(
                        LocalContext.current,
                        bookingData
                    )

                    // A null onActiveClick becomes a no-op lambda because the inner link parameter
                    // is non-null. The card click wraps onOtherCardDefaultAction with a safe call,
                    // so a null action makes clicks do nothing.
                    displayBeforeAndPastCard(
                        timelineCard = timelineCardData,
                        shimmerMode = shimmerMode,
                        bookingData = bookingData,
                        mergeDescendants = mergeDescendants,
                        onActiveLinkClick = onActiveClick ?: {},
                        onBeforeAndPastClick = { onOtherCardDefaultAction?.invoke() },
                        beforeAndPastDescription = beforeAndPastDescription
                    )
                }
            }
        }
        // The active state builds its description the same way as the before/past fallback, from
        // the current context and the optional booking data.
        TimelineCardStateEnum.ACTIVE -> {
            val activeDescription = timelineCardData.buildTimelineCardDescription(
                LocalContext.current,
                bookingData
            )

            // Note the naming swap here: the caller's onActiveClick becomes the notification link
            // handler, while the card-level onActiveClick parameter receives
            // onOtherCardDefaultAction.
            displayActiveCardView(
                timelineCard = timelineCardData,
                shimmerMode = shimmerMode,
                bookingData = bookingData,
                mergeDescendants = mergeDescendants,
                onActiveLinkClick = onActiveClick ?: {},
                onActiveClick = { onOtherCardDefaultAction?.invoke() },
                activeDescription = activeDescription
            )
        }
        TimelineCardStateEnum.OTHER -> {
            when (timelineCardData.contentType) {
                TimelineCardContentType.LOUNGE -> {
                    // Flags are remapped for the lounge card: isClickable takes shimmerMode,
                    // isLoading takes mergeDescendants, and isCentered is the inverse of
                    // useEndImage. This is the only place useEndImage has any effect.
                    TimelineLoungeCardView(
                        timelineCardData = timelineCardData,
                        isClickable = shimmerMode,
                        isLoading = mergeDescendants,
                        onClick = { onOtherCardDefaultAction?.invoke() },
                        isCentered = !useEndImage
                    )
                }
                else -> {
                    // endAlignment is not passed, so the generic other card always uses its
                    // default of CenterHorizontally from this call.
                    displayOtherCard(
                        timelineCard = timelineCardData,
                        mergeDescendants = mergeDescendants,
                        onOtherCardDefaultAction = { onOtherCardDefaultAction?.invoke() },
                        shimmerMode = shimmerMode,
                    )
                }
            }
        }
    }
}

/**
 * Displays the timeline "other" card.
 * @param timelineCard the [TimelineCardData] object
 * @param mergeDescendants shimmer loading mode
 * @param onOtherCardDefaultAction action to perform on card click
 * @param endAlignment horizontal alignment of the texts when no large font scale is enabled
 * @param shimmerMode true to make the card clickable, also selects the background color
 */
@Composable
private fun displayOtherCard(
    timelineCard: TimelineCardData,
    mergeDescendants: Boolean = false,
    onOtherCardDefaultAction: (() -> Unit)? = {},
    endAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
    shimmerMode: Boolean = true,
) {
    // shimmerMode both enables the click and selects the background. A non-clickable card gets the
    // disabled background color instead of surface.
    val backgroundColor = if(shimmerMode) TrinityTheme.aeroColors.background.surface else TrinityTheme.aeroColors.background.disabled

    val configuration = LocalConfiguration.current
    // remember is keyed on the configuration object, so the derived state is recreated whenever
    // the configuration changes, for example after the user changes font scale. Between changes,
    // the isLargeFontScale result is reused.
    val isFontScaleEnabled: Boolean by remember(key1 = configuration) {
        derivedStateOf { AccessibilityHelper.isLargeFontScale(configuration) }
    }

    // listOfNotNull drops null parts before joining. With title "Check in" and description null,
    // the result is "Check in". With both null, it is an empty string that is still set as
    // contentDescription. Blank strings are kept as they are.
    val accessibilityDescription = listOfNotNull(
        timelineCard.title,
        timelineCard.description
    ).joinToString(", ")
    // clickableDebounce comes before padding, so the touch area covers the whole row including its
    // 16 dp padding. The semantics description is attached to the row itself.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .semantics { contentDescription = accessibilityDescription }
            .wrapContentHeight()
            .background(backgroundColor)
            .clickableDebounce(
                enabled = shimmerMode,
                onClick = { onOtherCardDefaultAction?.invoke() }
            )
            .padding(all = AeroPaddings.padding16),
    ) {
        // weight(1f) gives the text column all width left after the fixed-size image. Its end
        // padding grows from 16 dp to 24 dp when a large font scale is detected.
        Column(
            modifier = Modifier
                .applySemanticsNoMerge()
                .weight(1f)
                .padding(end = if (!isFontScaleEnabled) AeroPaddings.padding16 else AeroPaddings.padding24)
                .align(Alignment.CenterVertically),
            horizontalAlignment = if (isFontScaleEnabled) Alignment.CenterHorizontally else endAlignment ) {

                // At a large font scale the title switches from Headline.XS to Body.SM.Medium and
                // is forced to the centre, ignoring endAlignment.
                timelineCard.title?.let {
                    AppText(
                        modifier = Modifier
                            .align(if (isFontScaleEnabled) Alignment.CenterHorizontally else endAlignment)
                            .shimmer(mergeDescendants)
                            .automationTag("timeline_card_other_card_title"),
                        text = it,
                        type = if (isFontScaleEnabled) AeroTextType.Body.SM.Medium else AeroTextType.Headline.XS,
                        textAlign = TextAlign.Center
                    )
                }

                // The description sits 48 dp below the title. At a large font scale it drops from
                // Body.SM.Regular to Label.MD.Regular.
                timelineCard.description?.let {
                    AppText(
                        modifier = Modifier
                            .align(if (isFontScaleEnabled) Alignment.CenterHorizontally else endAlignment)
                            .padding(top = AeroPaddings.padding48)
                            .shimmer(mergeDescendants)
                            .automationTag("timeline_card_other_card_description"),
                        text = it,
                        type = if (isFontScaleEnabled) AeroTextType.Label.MD.Regular else AeroTextType.Body.SM.Regular,
                        textAlign = TextAlign.Center
                    )
                }
            }

           // A non-empty richImageUrl takes priority, and defaultImageId then only serves as the
           // placeholder. With a URL and a large font scale, no image is drawn at all. Both image
           // branches are placed after the column, so the image sits at the row's end.
           if (timelineCard.richImageUrl.isNotNullOrEmpty()) {
                if (!isFontScaleEnabled) { // hidden when a large font scale is enabled
                    ImgStaticUrlFixedImage(
                        url = timelineCard.richImageUrl,
                        height = imageSize,
                        width = imageSize,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(RoundedCornerShape(AeroRadius.radius8))
                            .align(Alignment.CenterVertically)
                            .automationTag("timeline_card_image"),
                        placeholderRes = timelineCard.defaultImageId
                    )
                }
            } else {
                // The "other_card_" prefix gives this image rounded corners and the test tag
                // "timeline_card_other_card_small_image". At a large font scale the helper emits
                // nothing.
                timelineCard.defaultImageId?.let { displayStartOrEndImage(it, "other_card_") }
            }
    }
}

/**
 * Displays the timeline recommended airport arrival card.
 * @param timelineCard the [TimelineCardData] object
 * @param mergeDescendants shimmer loading mode
 */
@Composable
private fun displayRecommendedAirportArrivalCard(
    timelineCard: TimelineCardData,
    mergeDescendants: Boolean = false
) {
    // The description exists only when descriptionValue is non-null. In that case stringResource
    // formats the value into the accessibility string, and otherwise the result stays null.
    val recommendedAccessibilityDescription =
        timelineCard.descriptionValue?.let {
            stringResource(
                R.string.a11y_homepage_traveltimeline_card_recommended_airport_arrival,
                it
            )
        }
    // The row has no click modifier, so this card ignores taps regardless of flags.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                if (recommendedAccessibilityDescription.isNotNullOrEmpty()) {
                    // Semantics are attached only for a non-empty description. Otherwise a plain
                    // Modifier is used, so no empty contentDescription is set.
                    Modifier.semantics { contentDescription = recommendedAccessibilityDescription }
                } else Modifier
            )
            .padding(all = AeroPaddings.padding16),
    ) {

        // The small image comes before the text column, so it renders at the start of the row.
        timelineCard.defaultImageId?.let { displayStartOrEndImage(it, "other_card_") }
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = AeroPaddings.padding8),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4)
        ) {
            timelineCard.title?.let {
                AppText(
                    modifier = Modifier
                        .shimmer(mergeDescendants)
                        .automationTag("timeline_card_other_card_title")
                        .applySemanticsNoMerge(),
                    text = it,
                    type = AeroTextType.Headline.XS,
                    textAlign = TextAlign.Start
                )
            }

            timelineCard.description?.let {
                AppText(
                    modifier = Modifier
                        .shimmer(mergeDescendants)
                        .automationTag("timeline_card_other_card_description")
                        .applySemanticsNoMerge(),
                    text = it,
                    type = AeroTextType.Body.SM.Regular,
                    textAlign = TextAlign.Start
                )
            }

            // The value row appears if either value or suffix is non-empty, but each text inside
            // checks only for null. For example, value "45" with suffix "min" shows a bold,
            // highlighted "45" followed by a regular "min", aligned on their bottom edges.
            if (timelineCard.descriptionValue.isNotNullOrEmpty() || timelineCard.descriptionValueSuffix.isNotNullOrEmpty()) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2),
                    verticalAlignment = Alignment.Bottom
                ) {
                    timelineCard.descriptionValue?.let {
                        AppText(
                            modifier = Modifier
                                .shimmer(mergeDescendants)
                                .automationTag("timeline_card_other_card_value")
                                .applySemanticsNoMerge(),
                            text = it,
                            type = AeroTextType.Body.SM.Bold,
                            color = TrinityTheme.aeroColors.text.highlight,
                            textAlign = TextAlign.Start
                        )
                    }

                    // The suffix adds its own 2 dp start padding on top of the row's 2 dp spacing,
                    // giving a 4 dp gap after the value.
                    timelineCard.descriptionValueSuffix?.let {
                        AppText(
                            modifier = Modifier
                                .padding(start = AeroSpacings.spacing2)
                                .shimmer(mergeDescendants)
                                .automationTag("timeline_card_other_card_value_suffix")
                                .applySemanticsNoMerge(),
                            text = it,
                            type = AeroTextType.Body.SM.Regular,
                            textAlign = TextAlign.Start
                        )
                    }
                }
            }
        }
    }
}

/**
 * Displays the timeline baggage drop off card.
 * @param timelineCard the [TimelineCardData] object
 */
@Composable
private fun displayBaggageDropOffCard(
    timelineCard: TimelineCardData,
) {
    // When baggageCardInfo is null, the terminal, zone and time lines and the description are all
    // skipped, leaving only the image and title.
    val baggageDropOffCardInfo = timelineCard.baggageCardInfo
    // nonBlankOrNull is applied to a nullable chain, so a missing info object and a blank
    // description are both treated as no description.
    val baggageAccessibilityDescription =
        baggageDropOffCardInfo?.contentDescription.nonBlankOrNull()
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .then(
                baggageAccessibilityDescription?.let {
                   // The let/run pair yields either a semantics modifier carrying the description
                   // or a plain Modifier, keeping the chain one expression.
                   Modifier
                       .semantics { contentDescription = it }
                } ?: run { Modifier }
            )
            .padding(all = AeroPaddings.padding16),
    ) {
        timelineCard.defaultImageId?.let { displayStartOrEndImage(it, "other_card_") }
        Column(
            modifier = Modifier
                .align(Alignment.CenterVertically)
                .padding(start = AeroPaddings.padding8),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4)
        ) {
            // Unlike the other layouts, which check the title only for null, this layout also
            // skips a blank title.
            timelineCard.title.nonBlankOrNull()?.let {
                AppText(
                    modifier = Modifier
                        .automationTag("timeline_card_other_card_title")
                        .applySemanticsNoMerge(),
                    text = it,
                    type = AeroTextType.Headline.XS
                )
            }
            // The terminal line renders only for a non-blank value. It shows a regular label from
            // resources, then the value in bold highlight color, 4 dp apart and vertically
            // centred.
            baggageDropOffCardInfo?.terminal
                .nonBlankOrNull()
                ?.let {  terminal ->
                Row(
                    horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        modifier = Modifier
                            .automationTag("timeline_card_other_card_description_terminal_label")
                            .applySemanticsNoMerge(),
                        text = stringResource(R.string.homepage_traveltimeline_card_bag_drop_terminal),
                        type = AeroTextType.Body.SM.Regular
                    )
                    AppText(
                        modifier = Modifier
                            .automationTag("timeline_card_other_card_value_terminal_value")
                            .applySemanticsNoMerge(),
                        text = terminal,
                        type = AeroTextType.Body.SM.Bold,
                        color = TrinityTheme.aeroColors.text.highlight
                    )
                }
            }

            // The zone line follows the same label-plus-highlighted-value pattern as the terminal
            // line, shown only for a non-blank zone.
            baggageDropOffCardInfo?.baggageDropOffZone
                .nonBlankOrNull()
                ?.let {  zone ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AppText(
                            modifier = Modifier
                                .automationTag("timeline_card_other_card_description_zone_label")
                                .applySemanticsNoMerge(),
                            text = stringResource(R.string.homepage_traveltimeline_card_bag_drop_zone),
                            type = AeroTextType.Body.SM.Regular
                        )
                        AppText(
                            modifier = Modifier
                                .automationTag("timeline_card_other_card_value_zone_value")
                                .applySemanticsNoMerge(),
                            text = zone,
                            type = AeroTextType.Body.SM.Bold,
                            color = TrinityTheme.aeroColors.text.highlight
                        )
                    }
            }

            // The time is not shown as separate highlighted text. It is passed as a format
            // argument into a single regular string resource, with a 2 dp start padding.
            baggageDropOffCardInfo?.baggageDropOffTime
                .nonBlankOrNull()
                ?.let { time ->
                    AppText(
                        modifier = Modifier
                            .padding(start = AeroPaddings.padding2)
                            .automationTag("timeline_card_other_card_description_time_label")
                            .applySemanticsNoMerge(),
                        text = stringResource(R.string.homepage_traveltimeline_card_bag_drop_time, time),
                        type = AeroTextType.Body.SM.Regular
                    )
            }
        }
    }
}

/**
 * Displays the timeline before and past card.
 * @param timelineCard the [TimelineCardData] object
 * @param shimmerMode true to make the card clickable
 * @param bookingData [BookingHomeCard.BookingHomeCardSegmentPassengerInfo] the booking data
 * @param mergeDescendants shimmer loading mode
 * @param onActiveLinkClick click action for a link
 * @param onBeforeAndPastClick click action
 * @param beforeAndPastDescription accessibility description of the card
 */
@Composable
private fun displayBeforeAndPastCard(
    timelineCard: TimelineCardData,
    shimmerMode: Boolean,
    bookingData: BookingHomeCard.BookingHomeCardSegmentPassengerInfo? = null,
    mergeDescendants: Boolean = false,
    onActiveLinkClick: (action: String) -> Unit = {},
    onBeforeAndPastClick: (() -> Unit)? = {},
    beforeAndPastDescription: String?
) {
    // The outer column carries the description, the click and the 16 dp horizontal padding.
    // Vertical spacing comes from the explicit 16 dp spacers at the top and bottom instead of
    // padding.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .semantics {
                // contentDescription is assigned only for a non-null description, so a null leaves
                // the node's semantics without one.
                if (beforeAndPastDescription != null) {
                    contentDescription = beforeAndPastDescription
                }
            }
            .clickableDebounce(
                enabled = shimmerMode,
                onClick = { onBeforeAndPastClick?.invoke() }
            )
           .padding(horizontal = AeroPaddings.padding16)
    ) {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        // The inner row uses applySemanticsNoMerge, keeping its content apart from the outer
        // column's merged description.
        Row(modifier = Modifier
            .applySemanticsNoMerge()) {
            // The "before_or_past_" prefix means no rounded clip, and the image gets the test tag
            // "timeline_card_before_or_past_small_image".
            timelineCard.defaultImageId?.let { displayStartOrEndImage(it, "before_or_past_") }
            Column(
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .padding(start = AeroPaddings.padding8),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4)
            ) {

                // mergeDescendants is handed to the helper's shimmerMode parameter, so it controls
                // the title's shimmer, not clickability.
                timelineCard.title?.let { displayTitleView(it, "timeline_card_before_or_past_title", mergeDescendants)  }

                timelineCard.description?.let {
                    displayDescriptionView(it, "before_or_past_", mergeDescendants)
                }

                // Booking rows appear under the description only when bookingData is non-null.
                // Each row inside still depends on its own field being non-blank.
                bookingData?.let {
                   displayBoardingPassDetail(it)
                }
            }
        }

        // Each notification is preceded by a 12 dp spacer, and an empty list renders nothing. The
        // cards cannot be dismissed, and their link clicks go to onActiveLinkClick.
        timelineCard.errorNotification.forEach { errorNotification ->
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
            notificationCard(
                modifier = Modifier.applySemanticsNoMerge(),
                severity = errorNotification.severity,
                text = errorNotification.text,
                title = errorNotification.title,
                isDismissible = false,
                onLinkClick = { link -> onActiveLinkClick(link) }
            )
        }

        // The closing 16 dp spacer mirrors the top spacer and follows any notifications.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    }
}

/**
 * Displays the timeline active card.
 * @param timelineCard the [TimelineCardData] object
 * @param shimmerMode true to make the card clickable
 * @param bookingData [BookingHomeCard.BookingHomeCardSegmentPassengerInfo] the booking data
 * @param mergeDescendants shimmer loading mode
 * @param onActiveLinkClick click action for a link
 * @param onActiveClick click action
 * @param activeDescription accessibility description of the card
 */
@Composable
private fun displayActiveCardView(
    timelineCard: TimelineCardData,
    shimmerMode: Boolean,
    bookingData: BookingHomeCard.BookingHomeCardSegmentPassengerInfo? = null,
    mergeDescendants: Boolean = false,
    onActiveLinkClick: (action: String) -> Unit = {},
    onActiveClick: (() -> Unit)? = {},
    activeDescription: String?
    ) {
        // The outer column has no horizontal padding, so the image spans the full card width. The
        // inner sections add their own padding.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .semantics {
                    if (activeDescription != null) {
                        contentDescription = activeDescription
                    }
                }
                .clickableDebounce(
                    enabled = shimmerMode,
                    onClick = {
                        onActiveClick?.invoke()
                    }
                )
        ) {

            /**
             * Displays the active card image
             */
            timelineCard.defaultImageId?.let {
                // Unlike displayStartOrEndImage, this full-width image uses ContentScale.Fit and
                // stays visible at a large font scale.
                Image(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("timeline_card_image"),
                    painter = painterResource(it),
                    contentDescription = null,
                    contentScale = ContentScale.Fit
                )
            }

        /**
         * Displays the active card title and info
         */
        Column(
            modifier = Modifier
                .applySemanticsNoMerge()
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding8)
                .padding(top = AeroPaddings.padding8),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
        ) {

            /**
             * Displays active card title
             */
            timelineCard.title?.let { displayTitleView(it, "timeline_card_active_title", mergeDescendants) }

            /**
             * Display active card description and booking information
             */
            timelineCard.description?.let { displayDescriptionView(it, "active_", mergeDescendants) }
            // Booking rows follow the description inside the padded column and share its 4 dp
            // spacing.
            bookingData?.let { displayBoardingPassDetail(it) }
        }

        /**
         * Displays notifications
         */
        timelineCard.errorNotification.forEachIndexed { index, errorNotification ->
            notificationCard(
                modifier = Modifier
                    .applySemanticsNoMerge()
                    .padding(horizontal = AeroPaddings.padding16)
                    .then(
                        if (index == 0) {
                            // Only the first notification gets 16 dp of top padding, and later
                            // ones get 12 dp. For three notifications the gaps are 16, 12 and 12
                            // dp.
                            Modifier.padding(top = AeroPaddings.padding16)
                        } else {
                            // Later notifications use the smaller 12 dp gap so stacked cards sit
                            // closer together.
                            Modifier.padding(top = AeroPaddings.padding12)
                        }
                    ),
                severity = errorNotification.severity,
                text = errorNotification.text,
                title = errorNotification.title,
                isDismissible = false,
                onLinkClick = { link -> onActiveLinkClick(link) }
            )
        }

        // A 16 dp spacer closes the card after the last notification, or after the text block when
        // there are none.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    }
}

/**
 * Displays the timeline card image, hidden when a large font scale is enabled
 * @param id drawable resource of the image
 * @param imageType image type -> used to reference test tag
 */
@Composable
private fun RowScope.displayStartOrEndImage(id: Int, imageType: String) {
    // The helper derives the font-scale flag the same way as displayOtherCard. The RowScope
    // receiver is what allows align(Alignment.CenterVertically) on the image.
    val configuration = LocalConfiguration.current
    val isFontScaleEnabled: Boolean by remember(key1 = configuration) {
        derivedStateOf { AccessibilityHelper.isLargeFontScale(configuration) }
    }
    // At a large font scale nothing is emitted, so the sibling text column gets the row's full
    // width.
    if (!isFontScaleEnabled) { // (not in merged semantics)
        Image(
            modifier = Modifier
                .size(imageSize)
                .then(
                    if (imageType == "other_card_") {
                        // The prefix is compared as a string, and only "other_card_" gets the 8 dp
                        // rounded clip. The same prefix is spliced into the tag, so
                        // "before_or_past_" yields "timeline_card_before_or_past_small_image".
                        Modifier.clip(RoundedCornerShape(AeroRadius.radius8))
                    } else Modifier
                )
                .align(Alignment.CenterVertically)
                .automationTag("timeline_card_${imageType}small_image"),
            painter = painterResource(id),
            contentDescription = null,
            contentScale = ContentScale.Crop
        )
    }
}

/**
 * Builds the test tag from the caller's prefix, so "active_" yields
 * "timeline_card_active_description". Callers pass their mergeDescendants value into shimmerMode.
 */
@Composable
private fun displayDescriptionView(
    description: String,
    cardType: String,
    shimmerMode: Boolean = false
) {
    AppText(
        modifier = Modifier
            .shimmer(shimmerMode)
            .automationTag("timeline_card_${cardType}description"),
        text = description,
        type = AeroTextType.Body.SM.Regular
    )
}

/**
 * Takes the full test tag from the caller and fills the available width. shimmerMode receives the
 * caller's mergeDescendants.
 */
@Composable
private fun displayTitleView(title: String, tag: String, shimmerMode: Boolean = false) {
    AppText(
        modifier = Modifier
            .fillMaxWidth()
            .shimmer(shimmerMode)
            .automationTag(tag),
        text = title,
        type = AeroTextType.Headline.XS
    )
}

/**
 * Gate, terminal and boarding group rows each render only for a non-blank value, then seats
 * follow. A 48 dp top padding separates the block from the description above.
 */
@Composable
private fun displayBoardingPassDetail(bookingData: BookingHomeCard.BookingHomeCardSegmentPassengerInfo) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(top = AeroPaddings.padding48),
        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
        horizontalAlignment = Alignment.Start
    ) {
        bookingData.gate.nonBlankOrNull()?.let { boardingGate ->
            Row(horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2)) {
                AppText(
                    modifier = Modifier.automationTag("timeline_card_bp_gate_title"),
                    text = stringResource(R.string.homepage_traveltimeline_card_BOP_gate),
                    type = AeroTextType.Body.SM.Regular
                )
                AppText(
                    modifier = Modifier.automationTag("timeline_card_bp_gate_value"),
                    text = boardingGate,
                    type = AeroTextType.Body.SM.Bold,
                    color = TrinityTheme.aeroColors.text.highlight
                )
                // The bus icon is added to the gate row only when hasBusGate is true and a gate
                // value exists, since it lives inside the gate's let block.
                if (bookingData.hasBusGate) {
                    AppIconSquare(
                        resId = R.drawable.icon_bus,
                        modifier = Modifier.align(Alignment.CenterVertically),
                        size = AeroDimensions.dimension20
                    )
                }
            }
        }
        // The terminal row shows a regular label from resources, then the boarding terminal in
        // bold highlight color, 2 dp apart.
        bookingData.boardingTerminal.nonBlankOrNull()?.let {  terminal ->
            Row(horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2)) {
                AppText(
                    modifier = Modifier.automationTag("timeline_card_bp_terminal_title"),
                    text = stringResource(R.string.homepage_traveltimeline_card_BOP_terminal),
                    type = AeroTextType.Body.SM.Regular
                )
                AppText(
                    modifier = Modifier.automationTag("timeline_card_bp_terminal_value"),
                    text = terminal,
                    type = AeroTextType.Body.SM.Bold,
                    color = TrinityTheme.aeroColors.text.highlight
                )
            }
        }
        // The boarding group value is shown under the resource label read via the BOP_zone key.
        bookingData.boardingGroup.nonBlankOrNull()?.let { zone ->
            Row(horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2)) {
                AppText(
                    modifier = Modifier.automationTag("timeline_card_bp_zone_title"),
                    text = stringResource(R.string.homepage_traveltimeline_card_BOP_zone),
                    type = AeroTextType.Body.SM.Regular
                )
                AppText(
                    modifier = Modifier.automationTag("timeline_card_bp_zone_value"),
                    text = zone,
                    type = AeroTextType.Body.SM.Bold,
                    color = TrinityTheme.aeroColors.text.highlight
                )
            }
        }

        // Only the second element of each nameAndSeat pair is used, and null or blank seats are
        // dropped. For pairs (p1, "12C"), (p2, "") and (p3, "14A") the list is ["12C", "14A"]. If
        // no seats remain, ifEmpty turns the list into null and the seat row is skipped.
        val seatInformationList = bookingData.nameAndSeat.mapNotNull { it.second.nonBlankOrNull() }.ifEmpty { null }

        seatInformationList?.let { list ->
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing2),
            ) {
                // The plural form is chosen by the number of remaining seats, for example 2 for
                // the list above. The quantity is the only argument, so the label carries no
                // formatted count.
                AppText(
                    modifier = Modifier.automationTag("timeline_card_bp_seat_title"),
                    text = pluralStringResource(
                        R.plurals.homepage_traveltimeline_card_BOP_seatnumber_value,
                        list.size
                    ),
                    type = AeroTextType.Body.SM.Regular
                )
                // Each seat is its own text so the FlowRow can wrap between seats. All but the
                // last get a trailing ", ", so ["12C", "14A"] renders as "12C, " and "14A".
                list.forEachIndexed { index, item ->
                    AppText(
                        modifier = Modifier.automationTag("timeline_card_bp_seat_value"),
                        text = item + if (seatInformationList.count() - 1 == index) "" else ", ",
                        type = AeroTextType.Body.SM.Bold,
                        color = TrinityTheme.aeroColors.text.highlight
                    )
                }
            }
        }
    }
}

/**
 * Shared 100 dp size for the rich image in displayOtherCard and the small image drawn by
 * displayStartOrEndImage.
 */
private val imageSize = 100.dp

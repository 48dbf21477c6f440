/*
 * Renders one past-trip row in the trip list: a swipeable card with the destination image, the
 * route, the travel dates and a chevron, followed by a divider. TripListPastTrip first formats the
 * dates with a Koin-injected AppDateFormatter and builds every spoken string from the item. It
 * then composes the card. Touch taps, swipe-to-delete and screen-reader custom actions all call
 * the same two callbacks with the item's booking code, so callers identify the trip by that code
 * alone.
 */
package com.tornetec.android.totoro.mytrips.triplist.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.CustomAccessibilityAction
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.customActions
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.semantics
import com.garneren.mobile.android.common.util.helper.AccessibilityHelper
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.SwipeableComponent
import com.garneren.mobile.android.ui.base.compose.components.widget.DeleteCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.tornetec.android.totoro.mytrips.triplist.helper.formatDateRange
import org.koin.compose.koinInject

/**
 * Composable representing a past trip card for the list screen.
 *
 * Displays the route (origin - destination) and the departure/return dates.
 * Includes the destination image and a navigation chevron.
 * Supports swipe-to-delete.
 *
 * @param modifier Modifier applied to the card content.
 * @param item The list item data.
 * @param onCardClick Action to perform when the card is clicked.
 * @param onDeleteClick Action to perform when the delete button is clicked.
 */
@Composable
fun TripListPastTrip(
    modifier: Modifier = Modifier,
    item: TripListItem.PastTripListItem,
    onCardClick: (String) -> Unit,
    onDeleteClick: (String) -> Unit
) {
    // Shared prefix for every automation tag in the row; with the preview's booking code "D44Y8F"
    // it gives "past_trip_D44Y8F_", so the outer layout is tagged "past_trip_D44Y8F_layout".
    val automationTagPrefix = "past_trip_${item.bookingCode}_"

    // Inject formatter via Koin
    val dateFormatter: AppDateFormatter = koinInject()

    // Date range formatting
    val (formattedOutbound, formattedReturn) = formatDateRange(
        dateFormatter = dateFormatter,
        departureDate = item.outboundDate,
        returnDate = item.returnDate
    )

    // The spelled-out form goes only into the card's content description; the delete action label
    // below still receives the raw bookingCode.
    val spelledBookingCode = with(AccessibilityHelper) {
        item.bookingCode.spellOut()
    }

    // A null formatted return date selects the one-way description, built with the long outbound
    // date. Otherwise the return-trip resource is used, with a short outbound date and a long
    // return date, so the two cases take different argument counts.
    val outboundContentDescription = if (formattedReturn == null) {
        val longOutboundDate = dateFormatter.formatMillis(date = item.outboundDate, longFormat = true)
        stringResource(
            R.string.a11y_mytrip_reservation_past_card,
            spelledBookingCode,
            item.origin,
            item.destination,
            longOutboundDate
        )
    } else {
        // In the return-trip case, only the return date uses the long format.
        val shortOutboundDate = dateFormatter.formatMillis(date = item.outboundDate)
        // The null-safe call plus the empty-string fallback below keep the format argument
        // non-null even though returnDate is nullable in the item.
        val longReturnDate = item.returnDate?.let {
            dateFormatter.formatMillis(date = it, longFormat = true)
        }
        stringResource(
            R.string.a11y_mytrip_reservation_past_card_return,
            spelledBookingCode,
            item.origin,
            item.destination,
            shortOutboundDate,
            longReturnDate ?: ""
        )
    }

    // These labels are resolved here, outside the semantics block, because stringResource is
    // composable and the semantics lambda is not.
    val contentDescriptionActionDetails = stringResource(R.string.a11y_mytrip_reservation_card_action_details)
    val contentDescriptionActionDetailsContextual = stringResource(R.string.a11y_mytrip_reservation_card_contextual_action_details)
    val contentDescriptionActionDelete = stringResource(R.string.a11y_mytrip_reservation_card_contextual_action_delete, item.bookingCode)

    // This outer column receives a plain Modifier; the caller's modifier is applied to the inner
    // card column, so it affects only the swipeable content and not the divider.
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The delete card goes in endContent, and the row itself is the main content.
        SwipeableComponent(
            endContent = {
                DeleteCard(modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding16)
                ) {
                    // Swipe-to-delete and the accessibility delete action both end in
                    // onDeleteClick with the same booking code.
                    onDeleteClick(item.bookingCode)
                }
            },
            content = {
                Column(modifier = modifier
                    .semantics {
                        // These custom actions give screen-reader users the details and delete
                        // paths without needing a swipe gesture.
                        customActions = listOf(
                            CustomAccessibilityAction(contentDescriptionActionDetailsContextual) {
                                onCardClick(item.bookingCode)
                                // Returning true reports the action as handled to the
                                // accessibility service.
                                true
                            },
                            CustomAccessibilityAction(contentDescriptionActionDelete) {
                                onDeleteClick(item.bookingCode)
                                true
                            }
                        )
                        // Replaces the individual text children with the single description built
                        // above, so the card is read as one phrase.
                        contentDescription = outboundContentDescription
                        // Sets a spoken label for the click action; no handler is passed, and the
                        // tap itself is handled by clickableDebounce below.
                        onClick(label = contentDescriptionActionDetails, action = null)
                    }
                    .fillMaxWidth()
                    .clickableDebounce {
                        // Touch path for the same onCardClick that the contextual details action
                        // calls.
                        onCardClick(item.bookingCode)
                    }
                    .padding(horizontal = AeroPaddings.padding16)
                    .automationTag(tag = "${automationTagPrefix}layout")
                ) {
                    Row(
                        modifier = Modifier.padding(vertical = AeroPaddings.padding16),
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        // Fixed-size box with rounded clipping, so the destination image is
                        // cropped to an 80-dimension rounded square whatever its source size.
                        Box(
                            modifier = Modifier
                                .size(AeroDimensions.dimension80)
                                .clip(RoundedCornerShape(AeroRadius.radius4))
                                .automationTag(tag = "${automationTagPrefix}image")
                        ) {
                            DestinationImage(
                                city = item.imageIataCode,
                                useGenericImage = item.isUm
                            )
                        }
                        // weight(1f) makes the text column take all the width left between the
                        // image and the chevron, which keeps the chevron at the trailing edge.
                        Column(
                            modifier = Modifier.padding(start = AeroPaddings.padding16).weight(1f),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            AppText(
                                type = AeroTextType.Body.MD.Bold,
                                text = stringResource(
                                    R.string.trip_list_origin_destination,
                                    item.origin,
                                    item.destination
                                ),
                                modifier = Modifier.automationTag(tag = "${automationTagPrefix}origin_destination")
                            )
                            // listOfNotNull drops a missing return date, so a one-way trip shows a
                            // single date with no dash, and a round trip shows "A-B" with no
                            // spaces.
                            AppText(
                                type = AeroTextType.Body.SM.Regular,
                                text = listOfNotNull(
                                    formattedOutbound,
                                    formattedReturn
                                ).joinToString("-"),
                                color = TrinityTheme.aeroColors.text.secondary,
                                modifier = Modifier.automationTag(tag = "${automationTagPrefix}date")
                            )
                        }
                        AppIconSquare(
                            modifier = Modifier.padding(start = AeroPaddings.padding16).automationTag(tag = "${automationTagPrefix}chevron"),
                            resId = R.drawable.icon_chevron_right,
                            color = TrinityTheme.aeroColors.text.primary
                        )
                    }
                }
            }
        )

        // The divider is not passed to SwipeableComponent, so it is not part of the swipeable
        // content.
        AppDivider(
            modifier = Modifier
                .padding(horizontal = AeroPaddings.padding16)
        )
    }
}

/**
 * The preview uses a null returnDate, so it renders the one-way description branch and a single
 * date with no dash.
 */
@AppPreview
@Composable
fun TripListPastTripShimmer() {
    // AppTheme wraps the card so that theme values such as TrinityTheme.aeroColors can be resolved
    // in the preview.
    AppTheme {
        TripListPastTrip(
            item = TripListItem.PastTripListItem(
                bookingCode = "D44Y8F",
                imageIataCode = "NTE",
                origin = "Paris",
                destination = "Nantes",
                outboundDate = 1682939400000L,
                returnDate = null,
                isUm = false,
            ),
            onCardClick = {},
            onDeleteClick = {}
        )
    }
}

/*
 * Draws one upcoming trip in the trip list as a card that can be swiped to reveal a delete button.
 * The card stacks a destination image with an optional status chip, the route, the date range, the
 * booking code with the passenger count, and an Nba card when one is given. Dates come from an
 * AppDateFormatter taken from Koin, used both for the visible text and for a separate spoken
 * description. Screen readers get custom actions for details and delete, plus Nba when it is
 * present. Each of these actions calls the same callbacks as the visible controls. The card and
 * delete callbacks receive the trip's booking code.
 */
package com.tornetec.android.totoro.mytrips.triplist.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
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
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.DeleteCard
import com.garneren.mobile.android.ui.base.compose.components.widget.SeverityStatusChip
import com.garneren.mobile.android.ui.base.compose.components.widget.SwipeableComponent
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.applySemanticsNoMerge
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.triplist.data.TripListItem
import com.tornetec.android.totoro.mytrips.triplist.helper.formatDateRange

import org.koin.compose.koinInject

/**
 * Height of the box that holds the destination image and the status chip.
 */
val tripImageHeight = AeroDimensions.dimension160
/**
 * Size of the passenger icon next to the passenger count.
 */
private val iconSize = AeroDimensions.dimension20

/**
 * The caller's modifier goes to the inner card, not to the swipe wrapper. The Nba card is drawn
 * whenever nba is non-null, even when onNbaClick is null, and then tapping it does nothing. The
 * Nba accessibility action is added only when both are non-null.
 */
@Composable
fun TripListUpcomingTrip(
    modifier: Modifier = Modifier,
    item: TripListItem.UpcomingTripListItem,
    nba: ConnectionItem.Nba? = null,
    onNbaClick: (() -> Unit)? = null,
    onCardClick: (String) -> Unit,
    onDeleteClick: (String) -> Unit
) {

    // Prefix for every automation tag in this card, so several cards on one screen stay distinct;
    // booking code "D44Y8F" gives tags such as "upcoming_trip_D44Y8F_card".
    val prefix = "upcoming_trip_${item.bookingCode}_"

    val appDateFormatter = koinInject<AppDateFormatter>()
    // The pair holds the outbound text first and the return text second. The second may be null,
    // and below a null second selects the one-way spoken description and drops the return part
    // from the visible dates.
    val formattedDate = formatDateRange(appDateFormatter, item.outboundDate, item.returnDate)
    val outboundText = formattedDate.first
    val returnText = formattedDate.second

    // The spelled-out booking code is used only in the spoken description; the visible chip shows
    // the raw code.
    val spellOutPnr = with(AccessibilityHelper) { item.bookingCode.spellOut() }
    // The branch depends on the formatted return text, not on item.returnDate directly. For one
    // way, the outbound date is read in long format. For a return trip, the outbound uses the
    // default format and the return uses long format; a null returnDate there becomes an empty
    // string.
    val cardDescription = if (returnText == null) {
        stringResource(
            R.string.a11y_mytrip_reservation_card,
            spellOutPnr,
            item.origin,
            item.destination,
            appDateFormatter.formatMillis(item.outboundDate, longFormat = true),
            item.numberOfPax
        )
    } else {
        stringResource(
            R.string.a11y_mytrip_reservation_card_return,
            spellOutPnr,
            item.origin,
            item.destination,
            appDateFormatter.formatMillis(item.outboundDate),
            item.returnDate?.let { appDateFormatter.formatMillis(it, longFormat = true) }.orEmpty(),
            item.numberOfPax
        )
    }
    // Read as the card's click label, so the screen reader states what a tap does.
    val detailsLabel = stringResource(R.string.a11y_mytrip_reservation_card_action_details)
    val contextualDetailsLabel = stringResource(
        R.string.a11y_mytrip_reservation_card_contextual_action_details
    )
    val contextualDeleteLabel = stringResource(
        R.string.a11y_mytrip_reservation_card_contextual_action_delete,
        item.bookingCode
    )
    // Built even without an Nba, with an empty title in that case; the matching action is then
    // left out, so this label is never read.
    val contextualNbaCallbackLabel = stringResource(
        R.string.a11y_mytrip_reservation_card_contextual_action_nba,
        nba?.nbaTitle.orEmpty()
    )

    // The swipe wrapper takes the full width. The delete card sits behind the content and appears
    // when the user swipes.
    SwipeableComponent(
        modifier = Modifier.fillMaxWidth(),
        endContent = {
            DeleteCard(
                modifier = Modifier
                    .padding(
                        vertical = AeroPaddings.padding12,
                    )
                    .padding(
                        end = AeroPaddings.padding16
                    )
                    .fillMaxHeight(),
                onDelete = {
                    onDeleteClick(item.bookingCode)
                }
            )
        },
        content = {
            AppCard(
                modifier = modifier
                    .semantics(mergeDescendants = false) {
                        // listOfNotNull drops the Nba entry when it is absent, leaving two actions
                        // instead of three. Each action returns true to report that it handled the
                        // request.
                        customActions = listOfNotNull(
                            CustomAccessibilityAction(contextualDetailsLabel) {
                                onCardClick(item.bookingCode)
                                true
                            },
                            CustomAccessibilityAction(contextualDeleteLabel) {
                                onDeleteClick(item.bookingCode)
                                true
                            },
                            if (onNbaClick != null && nba != null) {
                                CustomAccessibilityAction(contextualNbaCallbackLabel) {
                                    onNbaClick.invoke()
                                    true
                                }
                            } else {
                                null
                            }
                        )
                        // Replaces what the screen reader would otherwise build from the children;
                        // with mergeDescendants false the inner texts stay separate nodes.
                        contentDescription = cardDescription
                        // Only announces the click label; the click itself is handled by the card
                        onClick(label = detailsLabel, action = null)
                    }
                    .padding(
                        vertical = AeroPaddings.padding12
                    )
                    .padding(
                        horizontal = AeroPaddings.padding16
                    )
                    .automationTag("${prefix}card"),
                onClick = {
                    onCardClick(item.bookingCode)
                }
            ) {
                // Copying these into locals lets the null check below smart-cast both values.
                val status = item.status
                val severity = item.severity

                Box(
                    modifier = Modifier
                        .height(tripImageHeight)
                        .fillMaxSize()
                ) {
                    // isUm is passed as the generic-image flag, so these trips don't use the city
                    // image chosen from imageIataCode.
                    DestinationImage(
                        city = item.imageIataCode,
                        useGenericImage = item.isUm
                    )
                    // The chip needs both values; if either one is missing, no chip is drawn.
                    // status is a string resource id, resolved here.
                    if (status != null && severity != null) {
                        SeverityStatusChip(
                            modifier = Modifier
                                .padding(AeroPaddings.padding16)
                                .automationTag("${prefix}status"),
                            status = stringResource(status),
                            severity = severity
                        )
                    }
                }
                Column {
                    Column(
                        modifier = Modifier
                            .padding(
                                vertical = AeroPaddings.padding12,
                                horizontal = AeroPaddings.padding16,
                            )
                    ) {
                        AppText(
                            modifier = Modifier.automationTag(
                                "${prefix}origin_destination"
                            ),
                            type = AeroTextType.Body.MD.Bold,
                            text = stringResource(
                                R.string.trip_list_origin_destination,
                                item.origin,
                                item.destination
                            )
                        )
                        // Outbound and return texts are joined by "-", so "A" and "B" give "A-B".
                        // When the return text is null, only the outbound text is shown.
                        AppText(
                            modifier = Modifier
                                .applySemanticsNoMerge()
                                .automationTag("${prefix}date"),
                            type = AeroTextType.Body.SM.Regular,
                            text = listOfNotNull(outboundText, returnText).joinToString("-"),
                            color = TrinityTheme.aeroColors.text.primary
                        )
                        Row(
                            modifier = Modifier.padding(
                                top = AeroPaddings.padding8
                            ),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // RoundedCornerShape(50) rounds each corner by 50 percent, which turns
                            // the booking code background into a pill.
                            Box(
                                modifier = Modifier
                                    .background(
                                        color = TrinityTheme.aeroColors.background.primary,
                                        shape = RoundedCornerShape(50)
                                    )
                            ) {
                                AppText(
                                    modifier = Modifier
                                        .padding(
                                            horizontal = AeroPaddings.padding12,
                                            vertical = AeroPaddings.padding8
                                        )
                                        .automationTag("${prefix}booking_code"),
                                    type = AeroTextType.Body.SM.Bold,
                                    text = item.bookingCode,
                                    color = TrinityTheme.aeroColors.text.secondary
                                )
                            }
                            // Drawn in the primary text colour and padded from the booking code
                            // pill to separate the two groups.
                            AppIconSquare(
                                resId = R.drawable.icon_profile,
                                modifier = Modifier
                                    .padding(start = AeroPaddings.padding16)
                                    .automationTag("${prefix}pax_icon"),
                                color = TrinityTheme.aeroColors.text.primary,
                                size = iconSize
                            )
                            // Shows the raw passenger count next to the icon, with no plural text
                            // around it.
                            AppText(
                                modifier = Modifier
                                    .padding(
                                        start = AeroPaddings.padding4
                                    )
                                    .automationTag("${prefix}pax_number"),
                                type = AeroTextType.Body.SM.Regular,
                                text = item.numberOfPax.toString(),
                                color = TrinityTheme.aeroColors.text.primary
                            )
                        }
                    }
                    // The click is forwarded only if onNbaClick is set; otherwise the tap is
                    // ignored.
                    if (nba != null) {
                        TripListNbaCard(
                            modifier = Modifier.padding(
                                bottom = AeroPaddings.padding24
                            ),
                            nba = nba,
                            automationPrefix = "${prefix}NBA_",
                            onClick = { onNbaClick?.invoke() }
                        )
                    }
                }
            }
        }
    )
}

/**
 * Shows the normal card with fixed sample data, not a loading placeholder. It sets no status,
 * severity or Nba, so the chip and the Nba card don't appear.
 */
@AppPreview
@Composable
fun TripListUpcomingTripShimmer() {
    // The card reads colours from TrinityTheme, so the preview must be wrapped in the app theme.
    AppTheme {
        TripListUpcomingTrip(
            item = TripListItem.UpcomingTripListItem(
                bookingCode = "D44Y8F",
                origin = "Paris",
                destination = "Nantes",
                outboundDate = 1682939400000L,
                returnDate = 1683825000000L,
                numberOfPax = 2,
                imageIataCode = "NTE",
                isUm = false,
            ),
            onCardClick = {},
            onDeleteClick = {}
        )
    }
}

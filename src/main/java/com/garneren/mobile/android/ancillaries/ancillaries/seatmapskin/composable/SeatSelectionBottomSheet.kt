/*
 * Renders a bottom sheet for one seat picked on a seat map and lets the user choose it.
 * SeatSelectionBottomSheet reads the seat from a State and can fetch extra content (an image URL
 * and perks) through a suspend callback keyed by the seat's display code. It then stacks the
 * image, name and number, perks, notifications, a full-flight warning, the price and a select
 * button. Fetched perks take the place of the seat's own perk titles when present. Every
 * automation tag is built from "seat_selection_bottomsheet_" plus a caller-given prefix and a
 * per-element suffix.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model.SeatmapSeatInfo
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.R

/**
 * Composes nothing while data holds null. The callback gets the seat's displayCode and
 * productDisplay; with a null callback no fetch starts, so the image slot stays hidden and the
 * seat's own perks are shown.
 */
@Composable
fun SeatSelectionBottomSheet(
    getInspirationalSeatContent: (suspend (String, String?) -> SeatContent?)? = null,
    data: State<SeatmapSeatInfo.Default?>,
    seatSelected: () -> Unit
) {
    val scrollState = rememberScrollState()
    // Reading the State during composition subscribes this function to it, so a new seat in data
    // recomposes the sheet.
    val seatData = data.value
    // The content is kept per display code, as the fetch below runs: a seat with another code
    // starts without content and gets its own.
    var seatContent by remember(seatData?.displayCode) { mutableStateOf<SeatContent?>(null) }
    // Not keyed by seat, so one flag serves every seat; the finally block below is what resets it.
    var isLoading by remember { mutableStateOf(false) }

    // Start fetching as soon as seatData is available
    LaunchedEffect(seatData?.displayCode, getInspirationalSeatContent) {
        // The seatContent check stops a refetch when content is already held for this code, for
        // example when only the callback changed.
        if (
            seatData?.displayCode != null &&
            getInspirationalSeatContent != null &&
            seatContent == null
        ) {
            isLoading = true
            // A failed fetch leaves the content empty
            seatContent = try {
                getInspirationalSeatContent(
                    seatData.displayCode,
                    seatData.productDisplay
                )
            } catch (e: Exception) {
                null
            } finally {
                // Runs whether the fetch returns, throws or is cancelled, so the image slot does
                // not stay in its loading state.
                isLoading = false
            }
        }
    }
    // The effect above is already set up at this point, but its first condition fails without a
    // seat, so no fetch starts.
    if (seatData != null) {
        Column(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.surface.primary)
                .padding(AeroPaddings.padding16)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
            horizontalAlignment = Alignment.Start
        ) {
            // While loading, the image slot shows with a null URL; once loading ends it stays only
            // if the fetched URL passes isNotNullOrEmpty, so a fetch without an image hides the
            // slot again with the animation.
            AnimatedVisibility(
                visible = seatContent?.imageUrl.isNotNullOrEmpty() || isLoading
            ) {
                SeatmapSeatInspirationalImage(
                    url = seatContent?.imageUrl
                )
            }

            // Seat name + seat number
            SeatNameAndNumber(
                automationPrefix = "seat_name_and_number_",
                seatTitle = seatData.productName,
                seatNumber = seatData.seatNumber,
                cabinName = seatData.cabin
            )

            // Perks of the selected seat
            val perks = seatContent?.perks ?: seatData.perks.map { it.title }
            // Fetched perks replace the seat's list as a whole rather than merging with it; an
            // empty list draws no rows.
            SeatCharacteristics(
                automationPrefix = "seat_characteristics_",
                list = perks
            )

            // Notifications attached to the selected seat
            SeatNotifications(automationPrefix = "seat_notifications", seatInfo = seatData)

            // A warning if the plane is expected to be full
            val remainingSeats = seatData.remainingSeats
            // A null count means no warning card; any non-null count, zero included, shows one.
            if (remainingSeats != null) {
                notificationCard(
                    severity = Severity.Warning,
                    modifier = Modifier.automationTag("seat_selection_bottomsheet_flight_expected_to_be_full"),
                    text = if (remainingSeats > 1) {
                        stringResource(
                            id = R.string.seat_flight_full_warning_plural,
                            remainingSeats
                        )
                    } else {
                        stringResource(
                            id = R.string.seat_flight_full_warning_singular,
                            remainingSeats
                        )
                    }
                )
            }

            // SeatPrice may draw nothing when the seat has neither a price nor miles and is not
            // free.
            SeatPrice(
                automationPrefix = "seat_price_",
                initialPrice = seatData.priceAmount,
                milesAmount = seatData.milesAmount,
                isFree = seatData.isFree,
                isBundledWithUpsell = seatData.isBundledWithUpsell
            )

            // CTA to select this seat
            AppButton(
                modifier = Modifier.automationTag("seat_selection_bottomsheet_seat_election_button"),
                text = stringResource(
                    id = R.string.seat_select_button,
                    seatData.paxName
                ),
                onClick = seatSelected
            )
        }
    }
}

/**
 * Draws one row per title, an icon followed by the text; every row carries the same two automation
 * tags built from the prefix.
 */
@Composable
private fun SeatCharacteristics(
    automationPrefix: String,
    list: List<String>
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
        horizontalAlignment = Alignment.Start
    ) {
        list.forEach { title ->
            Row {
                AppIconSquare(
                    modifier = Modifier.automationTag("seat_selection_bottomsheet_${automationPrefix}perk_icon"),
                    resId = R.drawable.ic_seat_perk,
                    color = TrinityTheme.aeroColors.content.iconColor,
                    size = AeroDimensions.dimension12
                )
                AppText(
                    modifier = Modifier
                        .padding(start = AeroPaddings.padding8)
                        .automationTag("seat_selection_bottomsheet_${automationPrefix}perk_text"),
                    text = title,
                    type = AeroTextType.Body.SM.Regular
                )
            }
        }
    }
}

/**
 * Lays the seat number in a rounded container on the left, with the title and cabin stacked beside
 * it. The cabin line is left out only when cabinName is null; an empty string still adds a line.
 */
@Composable
fun SeatNameAndNumber(
    automationPrefix: String,
    seatTitle: String,
    seatNumber: String,
    cabinName: String?
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
    ) {
        Box(
            modifier = Modifier
                .clip(
                    RoundedCornerShape(AeroRadius.radius8)
                )
                .background(color = TrinityTheme.aeroColors.surface.container),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding8, vertical = AeroPaddings.padding12)
                    .automationTag("seat_selection_bottomsheet_${automationPrefix}seat_number"),
                text = seatNumber,
                type = AeroTextType.Body.MD.Bold,
                color = TrinityTheme.aeroColors.content.primary
            )
        }
        Column(
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                modifier = Modifier
                    .automationTag("seat_selection_bottomsheet_${automationPrefix}seat_name"),
                text = seatTitle,
                type = AeroTextType.Body.MD.Bold
            )
            // Only null skips this line, so an empty cabin name still takes a row.
            if (cabinName != null) {
                AppText(
                    modifier = Modifier
                        .automationTag("seat_selection_bottomsheet_${automationPrefix}cabin_name"),
                    text = cabinName,
                    type = AeroTextType.Body.SM.Medium,
                    color = TrinityTheme.aeroColors.content.secondary
                )
            }
        }
    }
}

/**
 * Each notification is a severity and text pair that becomes one card. All cards share one tag:
 * with the prefix "seat_notifications" passed above, every card is tagged
 * "seat_selection_bottomsheet_seat_notifications".
 */
@Composable
private fun SeatNotifications(
    automationPrefix: String,
    seatInfo: SeatmapSeatInfo.Default
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding8),
        horizontalAlignment = Alignment.Start
    ) {
        seatInfo.notifications.forEach {
            notificationCard(
                modifier = Modifier.automationTag("seat_selection_bottomsheet_$automationPrefix"),
                severity = it.first,
                text = it.second
            )
        }
    }
}

/**
 * Shows a label on the left and the price, miles or an included label on the right. The whole row
 * is skipped when there is no price to show and milesAmount is null.
 */
@Composable
fun SeatPrice(
    automationPrefix: String,
    initialPrice: String?,
    milesAmount: String?,
    isFree: Boolean,
    isBundledWithUpsell: Boolean = false
) {
    // A free seat without price shows the free label as price
    val includedText = stringResource(R.string.seat_price_free)
    // Keyed on all three inputs, so the state object is rebuilt when any of them changes. For
    // example, a null price with isFree true gives the free label; a price of "12" with isFree
    // true still gives "12"; a null price that is not free stays null.
    val price = remember(initialPrice, includedText, isFree) {
        derivedStateOf {
            if (initialPrice == null && isFree) {
                includedText
            } else {
                initialPrice
            }
        }
    }
    // A free seat with no price still passes this check, because price then holds the free label.
    if (price.value != null ||
        milesAmount != null
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The weight makes the label take the space that is left and push the values to the
            // end. alignByBaseline on each text lines them up on their text baselines rather than
            // centring them in the row.
            AppText(
                modifier = Modifier
                    .weight(1f)
                    .alignByBaseline()
                    .automationTag("seat_selection_bottomsheet_${automationPrefix}price_text"),
                text = stringResource(R.string.seat_price_label),
                type = AeroTextType.Body.MD.Medium,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // A bundled seat shows only the included label, even when a price or miles made the
            // row appear; neither value is drawn then.
            if (isBundledWithUpsell) {
                // Price included
                AppText(
                    modifier = Modifier
                        .alignByBaseline()
                        .automationTag("seat_selection_bottomsheet_${automationPrefix}included_label"),
                    text = stringResource(id = R.string.seat_included_label),
                    type = AeroTextType.Body.XL.Bold
                )
            } else {
                // Price and miles can both appear side by side when both are set.
                price.value?.let {
                    AppText(
                        modifier = Modifier
                            .alignByBaseline()
                            .automationTag("seat_selection_bottomsheet_${automationPrefix}price"),
                        text = it,
                        type = AeroTextType.Headline.MD
                    )
                }
                // The raw miles string is wrapped in a formatted resource string and padded away
                // from the price.
                milesAmount?.let {
                    AppText(
                        modifier = Modifier
                            .padding(start = AeroPaddings.padding4)
                            .alignByBaseline()
                            .automationTag("seat_selection_bottomsheet_${automationPrefix}price_miles"),
                        text = stringResource(
                            R.string.seat_price_miles,
                            milesAmount
                        ),
                        type = AeroTextType.Body.SM.Regular
                    )
                }
            }
        }
    }
}

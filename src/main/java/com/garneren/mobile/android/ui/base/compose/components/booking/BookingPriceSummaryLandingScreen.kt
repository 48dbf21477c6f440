/*
 * Renders a booking price summary screen from a single state value: an error view, a scrolling
 * list of price cards, or a shimmer placeholder. On success it builds a LazyColumn with an
 * optional notice, a totals card, one expandable card per passenger and an optional fee card, each
 * drawn by its own private composable. Price lists go through BookingPrice and
 * BookingPriceSectionContent, which stack one line per currency total. Every text gets an
 * automation tag made by joining the caller's prefix and fixed suffixes with no separator, so the
 * prefix must carry any separator it needs.
 */
package com.garneren.mobile.android.ui.base.compose.components.booking

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.booking.models.BookingPriceSummaryData
import com.garneren.mobile.android.ui.base.compose.components.booking.state.BookingPriceSummaryState
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Vertical gap shared by the loading skeleton, between its placeholders, and by the success list,
 * above each passenger and fee card, so changing it moves both layouts.
 */
private val loadingSpacing = AeroSpacings.spacing8

/**
 * Chooses the view from the state. Error shows the error screen, Success shows the list, and any
 * other state shows the loading skeleton. onPrimaryAction is passed to the error screen as
 * onCreate, and onSecondaryAction runs on its button. Both are ignored outside the Error state,
 * and a null secondary action leaves the button doing nothing.
 */
@Composable
fun BookingPriceSummaryLandingScreen(
    priceSummaryState: BookingPriceSummaryState,
    automationTagPrefix: String,
    onPrimaryAction: (() -> Unit)? = null,
    onSecondaryAction: (() -> Unit)? = null
) {
    when (priceSummaryState) {
        BookingPriceSummaryState.Error -> {
            AppErrorScreen(
                title = stringResource(R.string.x0),
                tag = automationTagPrefix,
                buttonLabel = stringResource(R.string.l0),
                onCreate = onPrimaryAction,
                onButtonClick = {
                    onSecondaryAction?.invoke()
                }
            )
        }
        is BookingPriceSummaryState.Success -> {
            BookingPriceSummaryComposable(
                data = priceSummaryState.data,
                automationTagPrefix = automationTagPrefix
            )
        }
        else -> {
            // Every state that is neither Error nor Success ends here, so a new state type shows
            // the skeleton until it gets its own branch.
            BookingPriceSummaryLoading()
        }
    }
}

/**
 * Items appear in a fixed order: top spacer, optional think-time notice, totals header,
 * passengers, optional fee, bottom spacer. Each item has a key, and LazyColumn rejects duplicate
 * keys, so the passenger keys in data must be distinct.
 */
@Composable
private fun BookingPriceSummaryComposable(data: BookingPriceSummaryData, automationTagPrefix: String) {
    LazyColumn(
        modifier = Modifier
            .padding(AeroSpacings.spacing16)
            .fillMaxWidth(),
        state = rememberLazyListState(),
    ) {
        // The leading gap is its own keyed item, so it scrolls away with the content instead of
        // staying fixed like the modifier padding.
        item(key = "header_padding") {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
        }

        // The notice item exists only when timeToThinkLimit is non-null. Its title is a formatted
        // string whose argument is itself formatted from the limit's date and time strings.
        data.timeToThinkLimit?.let { limit ->
            item(key = "time_to_think_notification") {
                NotificationCard(
                    modifier = Modifier.automationTag("${automationTagPrefix}time_to_think_notification"),
                    severity = Severity.Information,
                    title = stringResource(
                        R.string.p0,
                        stringResource(R.string.B0, limit.formattedDate, limit.formattedTime)
                    ),
                    dismissText = stringResource(R.string.q0)
                )
                // The spacing sits inside the same item, so it disappears together with the
                // notice.
                Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            }
        }
        item(key = "header") {
            BookingPriceSummaryHeader(
                totals = data.prices,
                automationTagPrefix = automationTagPrefix
            )
        }
        // Each entry is split into a key and a passenger. The key forms the item key, so 3 gives
        // "passenger3", and it is also passed as index, which the card shows as index + 1.
        data.passengers.forEach { (key, passenger) ->
            item(key = "passenger$key") {
                BookingPricePassengerSummary(
                    index = key,
                    passenger = passenger,
                    automationTagPrefix = automationTagPrefix
                )
            }
        }
        // The fee card is added only when a formatted fee is present. A null fee means no item at
        // all, not an empty card.
        data.formattedFeeAmount?.let {
            item(key = "fee") {
                BookingPriceSummaryBookingFee(
                    formattedFeeAmount = it,
                    automationTagPrefix = automationTagPrefix
                )
            }
        }
        // The trailing gap item keeps the last card off the list's bottom edge when the list is
        // scrolled to the end.
        item(
            key = "footer",
            content = { Spacer(modifier = Modifier.height(AeroDimensions.dimension24)) }
        )
    }
}

/**
 * Static placeholder shaped like the success list: one 70 dp bar, then two 180 dp blocks each
 * preceded by loadingSpacing, then a bottom gap. It takes no state and does not scroll.
 */
@Composable
internal fun BookingPriceSummaryLoading() {
    Column(
        modifier = Modifier
            .padding(AeroSpacings.spacing16)
            .fillMaxWidth()
    ) {
        Box(
            modifier = Modifier
                .shimmer(true, RoundedCornerShape(size = AeroRadius.radius8))
                .fillMaxWidth()
                .height(70.dp)
        )
        repeat(2) {
            Spacer(modifier = Modifier.height(loadingSpacing))
            Box(
                modifier = Modifier
                    .shimmer(true, RoundedCornerShape(size = AeroRadius.radius8))
                    .fillMaxWidth()
                    .height(180.dp)
            )
        }
        Spacer(modifier = Modifier.height(AeroDimensions.dimension24))
    }
}

/**
 * Top card that pairs a bold title with the booking's overall totals. The value tags extend the
 * prefix with total_value_, so prefix "ps_" and currency "eur" give "ps_total_value_EUR".
 */
@Composable
private fun BookingPriceSummaryHeader(
    totals: List<BookingPriceSummaryData.BookingSummaryPriceTotal>,
    automationTagPrefix: String,
) {
    AppCard {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroSpacings.spacing16),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            AppText(
                modifier = Modifier.automationTag("${automationTagPrefix}total_title"),
                type = AeroTextType.Body.XL.Bold,
                text = stringResource(R.string.A0)
            )
            BookingPrice(
                totals = totals,
                automationTagPrefix = "${automationTagPrefix}total_value_"
            )
        }
    }
}

/**
 * Stacks one right-aligned line per total, in list order. A total flagged isMainCurrency uses
 * primaryType and the others use secondaryType, which lets callers choose sizes for both roles. An
 * empty list renders an empty column. The currency is upper-cased only in the tag; the visible
 * text is formattedAmount alone.
 */
@Composable
private fun BookingPrice(
    totals: List<BookingPriceSummaryData.BookingSummaryPriceTotal>,
    primaryType: AeroTextType = AeroTextType.Headline.SM,
    secondaryType: AeroTextType = AeroTextType.Headline.XS,
    automationTagPrefix: String,
) {
    Column(
        horizontalAlignment = Alignment.End
    ) {
        totals.forEach { price ->
            AppText(
                modifier = Modifier.automationTag("$automationTagPrefix${price.formattedCurrency.uppercase()}"),
                type = if (price.isMainCurrency) primaryType else secondaryType,
                text = price.formattedAmount
            )
        }
    }
}

/**
 * Closing row of a passenger card that shows that passenger's totals in smaller body styles,
 * framed by a 16 spacer above and a 4 spacer below. It emits several siblings, so it relies on the
 * caller's Column to stack them vertically.
 */
@Composable
private fun BookingPricePassengerFooter(
    totals: List<BookingPriceSummaryData.BookingSummaryPriceTotal>,
    automationTagPrefix: String,
) {
    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        AppText(
            modifier = Modifier.automationTag("${automationTagPrefix}section_footer_label"),
            type = AeroTextType.Body.SM.Bold,
            text = stringResource(R.string.z0)
        )
        BookingPrice(
            totals = totals,
            primaryType = AeroTextType.Body.MD.Bold,
            secondaryType = AeroTextType.Body.SM.Bold,
            automationTagPrefix = "${automationTagPrefix}section_footer_value_"
        )
    }
    Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
}

/**
 * Renders one category. Its own line is emitted unconditionally, while its component lines and a
 * trailing 12 spacer sit inside AnimatedVisibility and show only when expanded. Only an enter
 * transition is given, so collapsing uses the library's default exit. Like the footer, it emits
 * siblings into the caller's Column.
 */
@Composable
private fun BookingPriceSectionHeader(
    expanded: Boolean = false,
    category: BookingPriceSummaryData.BookingSummaryPricePassenger.BookingSummaryPriceCategory,
    automationTagPrefix: String
) {
    BookingPriceSectionContent(
        isSubItem = false,
        label = category.label,
        totals = category.prices,
        automationTagPrefix = automationTagPrefix
    )
    AnimatedVisibility(
        visible = expanded,
        enter = expandVertically() + fadeIn()
    ) {
        Column {
            category.components.forEach { component ->
                BookingPriceSectionContent(
                    isSubItem = true,
                    label = component.label,
                    totals = component.prices,
                    automationTagPrefix = automationTagPrefix
                )
            }
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
        }
    }

    Spacer(modifier = Modifier.height(AeroDimensions.dimension4))
}

@Composable
private fun BookingPriceSectionContent(
    isSubItem: Boolean = false,
    label: String,
    totals: List<BookingPriceSummaryData.BookingSummaryPriceTotal>,
    automationTagPrefix: String
) {
    // listOfNotNull drops the null middle part. Prefix "ps_" therefore yields "ps_content" for a
    // category line and "ps_sub_content" for a component. The name, currency and value suffixes
    // are then appended directly, giving for example "ps_sub_contentvalue".
    val prefix = listOfNotNull(automationTagPrefix, if (isSubItem) "sub_" else null, "content")
        .joinToString(separator = "")
    val textType = if (isSubItem) AeroTextType.Label.MD.Regular else AeroTextType.Label.MD.Bold
    // Only component lines get this extra top gap, which separates them from the category line and
    // from each other.
    if (isSubItem) {
        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
    }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top
    ) {
        // The label is limited to 70 percent of the available width, which leaves the rest of the
        // row to the price column.
        AppText(
            modifier = Modifier
                .fillMaxWidth(0.7f)
                .padding(end = AeroSpacings.spacing4)
                .automationTag("${prefix}name"),
            type = textType,
            text = label,
            textAlign = TextAlign.Start
        )
        Column {
            totals.forEach { price ->
                Row(
                    horizontalArrangement = Arrangement.SpaceBetween
                ) {
                    // The currency takes the leftover row space through weight and is cut to one
                    // line with an ellipsis, while the amount sits at the end. The tags are the
                    // same on every currency line.
                    AppText(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = AeroSpacings.spacing4)
                            .automationTag("${prefix}currency"),
                        type = textType,
                        text = price.formattedCurrency,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    AppText(
                        modifier = Modifier.automationTag("${prefix}value"),
                        type = textType,
                        text = price.formattedAmount,
                        textAlign = TextAlign.End
                    )
                }
            }
        }
    }
}

/**
 * One card per passenger, whose header row toggles expanded for all its categories at once. The
 * flag is held with remember inside a lazy item, so the card starts collapsed each time it enters
 * composition. The footer totals come from passenger.prices and are not summed from the
 * categories.
 */
@Composable
private fun BookingPricePassengerSummary(
    index: Int,
    passenger: BookingPriceSummaryData.BookingSummaryPricePassenger,
    automationTagPrefix: String
) {
    var expanded by remember { mutableStateOf(false) }
    Spacer(modifier = Modifier.height(loadingSpacing))
    AppCard {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding24)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickableDebounce(showIndication = false) {
                        expanded = !expanded
                    },
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The index is zero-based, so the first passenger, index 0, is shown with the
                // number 1.
                AppText(
                    modifier = Modifier
                        .automationTag("${automationTagPrefix}passenger_name"),
                    type = AeroTextType.Body.MD.Bold,
                    text = stringResource(R.string.y0, index + 1)
                )

                AppText(
                    modifier = Modifier
                        .weight(1f)
                        .padding(AeroSpacings.spacing8)
                        .automationTag("${automationTagPrefix}passenger_type"),
                    type = AeroTextType.Body.SM.Regular,
                    text = passenger.passengerTypeLabel.orDash()
                )

                // The icon swaps between two drawables based on the same flag that shows or hides
                // the category components.
                AppIconSquare(
                    modifier = Modifier.automationTag("${automationTagPrefix}passenger_icon"),
                    resId = if (expanded) R.drawable.v1 else R.drawable.t1,
                    color = TrinityTheme.aeroColors.icon.primary,
                )
            }
            Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
            AppDivider()

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
            // Sections Loop
            passenger.categories.forEach { section ->
                BookingPriceSectionHeader(
                    expanded = expanded,
                    category = section,
                    automationTagPrefix = automationTagPrefix
                )
            }
            Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
            AppDivider()
            BookingPricePassengerFooter(
                totals = passenger.prices,
                automationTagPrefix = automationTagPrefix
            )
        }
    }
}

/**
 * Plain card for the fee string, preceded by the same loadingSpacing gap as the passenger cards.
 * The amount is shown exactly as passed, with no currency handling or per-currency lines.
 */
@Composable
private fun BookingPriceSummaryBookingFee(
    formattedFeeAmount: String,
    automationTagPrefix: String
) {
    Spacer(modifier = Modifier.height(loadingSpacing))
    AppCard {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroSpacings.spacing16),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            AppText(
                modifier = Modifier.automationTag("${automationTagPrefix}booking_fee_title"),
                type = AeroTextType.Body.SM.Bold,
                text = stringResource(R.string.w0)
            )
            AppText(
                modifier = Modifier.automationTag("${automationTagPrefix}booking_fee_value"),
                type = AeroTextType.Body.SM.Bold,
                text = formattedFeeAmount
            )
        }
    }
}

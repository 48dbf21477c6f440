/*
 * Renders, in Jetpack Compose, an expanded summary of the extra options chosen for each flight
 * segment at checkout. Each segment's ancillaries are split into segment-wide entries (no
 * passenger) and per-passenger entries. Segment-wide entries are condensed into one card, and
 * per-passenger entries are grouped under each passenger's name. Both paths first turn their list
 * into a label-to-description map with the shared `getProductTypeAndDescription` extension, then
 * draw each entry with `DisplayProducts`. Automation tags are built by appending segment index,
 * passenger index and product label to the caller's prefix.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.checkout.enums.CheckoutProductType
import com.tornetec.android.totoro.checkout.extension.getPassengerFullName
import com.tornetec.android.totoro.checkout.models.CheckoutAncillariesPerPassenger
import com.tornetec.android.totoro.checkout.models.CheckoutSegmentOptionsDetails

/**
 * Draws the segments in list order; an empty list leaves only the tagged wrapper column. The
 * segment index is part of every child tag prefix, so tests can address the first segment as
 * "<prefix>_segment_0".
 */
@Composable
fun CheckoutExtraOptionExpandedComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    segmentsAncillariesList: List<CheckoutSegmentOptionsDetails>
) {
    Column(modifier = modifier.fillMaxWidth().automationTag("${automationTagPrefix}_wrapper")) {
        segmentsAncillariesList.forEachIndexed { index, segment ->

            val itemTagPrefix = "${automationTagPrefix}_segment_$index"

            // Ancillaries without a passenger apply to the whole segment
            val (combinedAncillaries, ancillariesPerPassenger) =
                segment.segmentAncillaries.partition { passenger -> passenger.passenger == null }

            // The route header is drawn only when both endpoints have text; otherwise the segment
            // starts directly with its products.
            if (segment.origin.isNotNullOrEmpty() && segment.destination.isNotNullOrEmpty()) {
                SegmentConnectionComposable(
                    automationTagPrefix = itemTagPrefix,
                    origin = segment.origin,
                    destination = segment.destination,
                )
            }

            // This card draws nothing when the segment-wide ancillaries map to no entries, for
            // example when the list is empty or every product type is null.
            ConnectionProductsComposable(
                automationTagPrefix = "${itemTagPrefix}_combined_ancillaries_products",
                list = combinedAncillaries,
            )

            // Emptiness is judged on the mapped entries, not the raw list. Segment-wide
            // ancillaries whose type is null or unhandled do not count, so the "no extra options"
            // text can still appear next to them.
            PassengerProductsComposable(
                automationTagPrefix = "${itemTagPrefix}_ancillaries_products",
                list = ancillariesPerPassenger,
                hasCombinedProducts = combinedAncillaries.getProductTypeAndDescription().isNotEmpty(),
            )

            // The spacer separates segments only, so none follows the last one. For three
            // segments, lastIndex is 2 and spacers follow indices 0 and 1.
            if (index < segmentsAncillariesList.lastIndex) {
                Spacer(
                    modifier = Modifier.height(AeroDimensions.dimension16),
                )
            }
        }
    }
}

/**
 * Lays out "origin → destination" on the left, with a divider filling the rest of the row.
 */
@Composable
private fun SegmentConnectionComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    origin: String,
    destination: String,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = AeroPaddings.padding12,
                vertical = AeroPaddings.padding16,
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // FlowRow lets the arrow and destination wrap below the origin when the codes do not fit
        // the available width.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
            verticalArrangement = Arrangement.Center,
        ) {
            AppText(
                modifier = Modifier.automationTag(
                    "${automationTagPrefix}_origin_label"
                ),
                text = origin,
                type = AeroTextType.Headline.XS
            )

            AppIcon(
                modifier = Modifier
                    .padding(horizontal = AeroPaddings.padding8)
                    .align(Alignment.CenterVertically)
                    .automationTag("${automationTagPrefix}_icon"),
                resId = R.drawable.icon_arrow_right,
                color = TrinityTheme.aeroColors.icon.secondary,
            )

            AppText(
                modifier = Modifier.automationTag(
                    "${automationTagPrefix}_destination_label"
                ),
                text = destination,
                type = AeroTextType.Headline.XS
            )
        }
        // weight(1f) gives the divider whatever width the FlowRow leaves unused, so a long route
        // shortens the line instead of pushing it off screen.
        AppDivider(
            modifier = Modifier
                .weight(1f)
                .padding(start = AeroPaddings.padding16)
        )
    }
}

/**
 * Condenses all segment-wide products into a single line inside a card.
 */
@Composable
private fun ConnectionProductsComposable(
    automationTagPrefix: String,
    list: List<CheckoutAncillariesPerPassenger>,
) {
    val productTypeAndDescription = list.getProductTypeAndDescription()

    // A cabin upgrade takes over the line, with its own name as the label and its description as
    // the value; the other products are not listed then. Without one, the label is a generic
    // string and the value is every key joined. For example, keys Baggage and Lounge give
    // "Baggage, Lounge", and their descriptions are dropped.
    val compartmentUpgrade = CheckoutProductType.UPGRADE_CABIN.getProductDisplayName()
    val (flightOptionLabel, flightOptionDescription) =
        if (productTypeAndDescription.containsKey(compartmentUpgrade)) {
            compartmentUpgrade to productTypeAndDescription[compartmentUpgrade]
        } else {
            stringResource(id = R.string.bf_checkout_flightoption_label) to
                productTypeAndDescription.mapNotNull { it.key }.joinToString(", ")
        }

    // The label and value are computed even when the map is empty, but nothing is shown in that
    // case.
    if (productTypeAndDescription.isNotEmpty()) {
        AppCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(AeroPaddings.padding16)
                .automationTag("${automationTagPrefix}_wrapper"),
            elevationDp = AeroElevations.elevation2,
        ) {
            // --------------- Display Flight Option + description if any
            DisplayProducts(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TrinityTheme.aeroColors.background.secondary)
                    .padding(
                        horizontal = AeroPaddings.padding16,
                        vertical = AeroPaddings.padding12,
                    ),
                automationTagPrefix = "${automationTagPrefix}_flight_option_products",
                productTypeLabel = flightOptionLabel,
                productTypeDescription = flightOptionDescription
            )
        }
    }
}

/**
 * Lists products per passenger, or a single "no extra options" message when the segment has
 * nothing at all.
 */
@Composable
private fun PassengerProductsComposable(
    automationTagPrefix: String,
    list: List<CheckoutAncillariesPerPassenger>,
    hasCombinedProducts: Boolean = false,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AeroPaddings.padding12
            )
            .automationTag("${automationTagPrefix}_wrapper"),
    ) {
        // The message shows only if both groups are empty. When segment-wide products exist and no
        // passenger has any, this column stays blank.
        if (list.isEmpty() && !hasCombinedProducts) {
            AppText(
                modifier = Modifier.automationTag(
                    "${automationTagPrefix}_no_ancillaries_available_for_segment_label"
                ),
                text = stringResource(id = R.string.bf_checkout_no_extra_options_selected_label),
                type = AeroTextType.Body.SM.Regular,
            )
        } else {
            // groupBy keeps passengers in the order they first appear and compares them with
            // equals. All products of one passenger therefore land under one name even when they
            // are not adjacent in the list.
            val passengersProducts = list
                .groupBy { it.passenger }
                .toList()

            passengersProducts.forEachIndexed { listIndex, entry ->

                val passenger = entry.first
                val products = entry.second

                // The name tag has no index, so every passenger's name label in a segment shares
                // the same tag.
                AppText(
                    modifier = Modifier
                        .fillMaxWidth()
                        .automationTag("${automationTagPrefix}_passenger_name_label"),
                    text = passenger.getPassengerFullName(),
                    type = AeroTextType.Body.SM.Bold,
                )

                val productTypeAndDescription = products.getProductTypeAndDescription()

                // A passenger whose products are all null-typed or unhandled still gets a name,
                // followed by the "no extra options" text.
                if (productTypeAndDescription.isEmpty()) {
                    AppText(
                        modifier = Modifier.automationTag(
                            "${automationTagPrefix}_no_product_label"
                        ),
                        text = stringResource(id = R.string.bf_checkout_no_extra_options_selected_label),
                        type = AeroTextType.Body.SM.Regular,
                    )
                } else {
                    // One row per map entry, tagged by passenger index and label, so for example
                    // the seat row of the second passenger ends in "_product_1_<seat label>".
                    productTypeAndDescription
                        .forEach { (productTypeLabel, productTypeDescription) ->

                            DisplayProducts(
                                modifier = Modifier
                                    .padding(top = AeroPaddings.padding4),
                                automationTagPrefix = "${automationTagPrefix}_product_$listIndex" + "_$productTypeLabel",
                                productTypeLabel = productTypeLabel,
                                productTypeDescription = productTypeDescription
                            )
                        }
                }

                // Display a divider if not the last entry
                if (listIndex < passengersProducts.lastIndex) {
                    // Dividers go only between passengers, never after the last one.
                    AppDivider(
                        modifier = Modifier
                            .padding(vertical = AeroPaddings.padding24)
                            .fillMaxWidth()
                            .automationTag("${automationTagPrefix}_divider"),
                    )
                }
            }
        }
    }
}

@Composable
private fun List<CheckoutAncillariesPerPassenger>.getProductTypeAndDescription(): Map<String, String?> {
    val productTypeAndDescription = mutableMapOf<String, String?>()
    return productTypeAndDescription.apply {
        this@getProductTypeAndDescription.forEach { ancillary ->

            ancillary.productType?.let { productType ->

                val type = productType.getProductDisplayName()

                when (productType) {
                    // Checked and paid hand baggage merge into one "baggage" entry, built only the
                    // first time either type is met. Counts come from the first ancillary of each
                    // type in the whole list and are not summed. For example, [hand ×1, checked
                    // ×2] gives the hand-baggage line and the checked-baggage line joined by "\n".
                    // Checked ×2 alone gives just the checked line. Null counts produce an empty
                    // description.
                    CheckoutProductType.BAGGAGE, CheckoutProductType.PAID_HAND_BAGGAGE -> {
                        val baggageKey = stringResource(R.string.bf_ancillary_product_baggage)

                        if (!containsKey(baggageKey)) {
                            // Find baggage quantities
                            val handBaggageQuantity =
                                this@getProductTypeAndDescription.firstOrNull { it.productType == CheckoutProductType.PAID_HAND_BAGGAGE }?.productCount
                            val baggageQuantity =
                                this@getProductTypeAndDescription.firstOrNull { it.productType == CheckoutProductType.BAGGAGE }?.productCount

                            // Format description safely using nullable Int checks
                            val handBaggageText = handBaggageQuantity.takeIf { it != null }
                                ?.let {
                                    stringResource(
                                        R.string.bf_ancillary_hand_baggage_count,
                                        it
                                    )
                                }
                            val checkedBaggageText = baggageQuantity.takeIf { it != null }?.let {
                                stringResource(
                                    R.string.bf_ancillary_baggage_checked_count,
                                    it
                                )
                            }

                            put(
                                baggageKey,
                                listOfNotNull(handBaggageText, checkedBaggageText).joinToString("\n")
                            )
                        }
                    }

                    // Each occurrence overwrites the value under the same label. With two seat
                    // ancillaries, the row keeps its first position but shows the last
                    // description, trimmed, with null becoming "".
                    CheckoutProductType.SEAT, CheckoutProductType.MEAL, CheckoutProductType.UPGRADE_CABIN -> {
                        put(type, ancillary.productDescription.orEmpty().trim())
                    }

                    in listOf(
                        CheckoutProductType.INSURANCE,
                        CheckoutProductType.TIME_TO_THINK,
                        CheckoutProductType.CONNECTIVITY,
                        CheckoutProductType.ENVIRONMENTAL,
                        CheckoutProductType.NATURE_REGENERATION,
                        CheckoutProductType.LOUNGE,
                        CheckoutProductType.CONCIERGERIE,
                        CheckoutProductType.PRIVATE_TRANSFER,
                        CheckoutProductType.CHANGE_AND_FLY,
                        CheckoutProductType.SPECIAL_SERVICE_REQUEST,
                    ) -> {
                        // These products are shown by name only; the null description renders as
                        // empty text in DisplayProducts.
                        put(type, null)
                    }

                    else -> Unit
                }
            }
        }
    }
}

/**
 * One row with the label at the start and the description right-aligned at the end. The 16-unit
 * spacer keeps them apart when both are long. Both text tags include the label, so rows with
 * different labels get different tags under the same prefix.
 */
@Composable
private fun DisplayProducts(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    productTypeLabel: String,
    productTypeDescription: String? = null,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .automationTag("${automationTagPrefix}_wrapper"),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        AppText(
            modifier = Modifier.automationTag(
                "${automationTagPrefix}_${productTypeLabel}_label",
            ),
            text = productTypeLabel,
            type = AeroTextType.Body.SM.Regular,
        )

        Spacer(
            modifier = Modifier
                .width(AeroDimensions.dimension16)
        )

        AppText(
            modifier = Modifier.automationTag(
                "${automationTagPrefix}_${productTypeLabel}_description_label",
            ),
            text = productTypeDescription.orEmpty(),
            type = AeroTextType.Body.SM.Bold,
            textAlign = TextAlign.End,
        )
    }
}

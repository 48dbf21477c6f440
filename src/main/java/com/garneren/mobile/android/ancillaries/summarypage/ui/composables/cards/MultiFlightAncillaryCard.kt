/*
 * Renders a summary card for one ancillary product class across several flights of a trip.
 * MultiFlightAncillaryCard draws the shared header, a title picked by product class, an optional
 * card-level "flight expected to be full" warning and description, then one AncillaryFlightDetail
 * block per flight, and finally the footer with price, miles and bundle state. Each flight block
 * shows one of three states: offers but nothing chosen yet, a list of chosen ancillaries, or a
 * no-offer message. Nothing is remembered between recompositions; the output depends only on the
 * model, and flight taps pass the flight id up through the callback.
 */
package com.garneren.mobile.android.ancillaries.summarypage.ui.composables.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.summarypage.model.Ancillary
import com.garneren.mobile.android.ancillaries.summarypage.model.FlightDetail
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Draws one flight's section of the card, and its automation tags are all built as
 * "<tagPrefix>_flight_<flightId>_..." so UI tests can find each element per flight.
 */
@Composable
private fun AncillaryFlightDetail(
    productClass: ProductClass, flightDetail: FlightDetail,
    tagPrefix: String,
    onFlightSelected: ((String) -> Unit)?,
) {
    Column {
        // The modifier starts empty and gains a click handler only when the flight has offers, so
        // flights without offers cannot be tapped. A null onFlightSelected still leaves a
        // clickable row whose tap does nothing.
        var modifier: Modifier = Modifier
        if (flightDetail.hasOffers) {
            modifier = modifier.clickable {
                onFlightSelected?.invoke(flightDetail.flightId)
            }
        }
        Column(modifier = modifier) {
            Row {
                // The route title is built from origin and destination through a format string,
                // and weight(1f) gives it all the remaining width so the chevron sits at the end
                // of the row.
                AppText(
                    text = stringResource(
                        id = R.string.s0,
                        flightDetail.flightOrigin,
                        flightDetail.flightDestination
                    ),
                    type = AeroTextType.Body.MD.Bold,
                    modifier = Modifier
                        .automationTag(
                            "${tagPrefix}_flight_${flightDetail.flightId}_title"
                        )
                        .align(Alignment.CenterVertically)
                        .weight(1f),
                )

                // The chevron appears under the same hasOffers condition as the click handler, so
                // only tappable flights show it.
                if (flightDetail.hasOffers) {
                    AppIconSquare(
                        resId = com.garneren.mobile.android.ui.base.R.drawable.u1,
                        modifier = Modifier
                            .automationTag(
                                "${tagPrefix}_flight_${flightDetail.flightId}_chevron"
                            )
                            .padding(start = AeroPaddings.padding16),
                        color = TrinityTheme.aeroColors.icon.secondary
                    )
                }
            }

            // Already bought products are listed before the state branch, so they show in all
            // three states below.
            BoughtProductCard(boughtProducts = flightDetail.boughtProducts)

            Spacer(modifier = Modifier.height(AeroDimensions.dimension8))

            // Branch order decides the state. With hasOffers true and no current ancillaries the
            // purchase prompt shows. With current ancillaries, the list shows even if hasOffers is
            // false. With neither, the no-offer text shows.
            if (flightDetail.hasOffers && flightDetail.currentAncillaries.isEmpty()) {
                AppText(
                    text = stringResource(
                        id = when (productClass) {
                            // The prompt text follows the product class. CONCIERGERIE and any
                            // other class fall through to the else resource, even though the card
                            // title below has its own conciergerie text.
                            ProductClass.SEAT -> R.string.N
                            ProductClass.LUGGAGE -> R.string.J
                            ProductClass.WIFI -> R.string.O
                            ProductClass.MEAL -> R.string.M
                            else -> R.string.K
                        }
                    ),
                    type = AeroTextType.Body.SM.Regular,
                    modifier = Modifier
                        .automationTag(
                            "${tagPrefix}_flight_${flightDetail.flightId}_add_product"
                        ),
                )

                // minPrice is checked first, then orEmpty() turns the nullable value into the
                // non-null String that FromPrice takes. When the flight has only one product,
                // onlyOneProduct is passed as noFromLabel.
                if (flightDetail.minPrice.isNotNullOrEmpty()) {
                    FromPrice(
                        price = flightDetail.minPrice.orEmpty(),
                        miles = flightDetail.minMiles,
                        noFromLabel = flightDetail.onlyOneProduct,
                        tagPrefix = "${tagPrefix}_flight_${flightDetail.flightId}",
                    )
                }

                //Add full error warning if needed
                flightDetail.flightExpectedToBeFullError?.let { error ->
                    NotificationCard(
                        severity = Severity.Warning,
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding8)
                            .automationTag(
                                "${tagPrefix}_flight_${flightDetail.flightId}_full_notification"
                            ),
                        title = error
                    )
                }
            } else if (flightDetail.currentAncillaries.isNotEmpty()) {
                // The index makes each row's tag unique within a flight. For flight "F1", the
                // third entry is tagged "<prefix>_flight_F1_product_2", with a type suffix such as
                // "_seat_number".
                flightDetail.currentAncillaries.forEachIndexed { index, ancillary ->
                    val tag = "${tagPrefix}_flight_${flightDetail.flightId}_product_$index"
                    // Bag, wifi, meal and conciergerie entries each fill a format string with a
                    // number and a name. A seat entry instead shows the passenger and seat number
                    // side by side.
                    when (ancillary) {
                        is FlightDetail.PurchasedAncillaries.BagAncillary -> {
                            AppText(
                                text = stringResource(
                                    id = R.string.t0,
                                    ancillary.bagNumber,
                                    ancillary.bagName
                                ), modifier = Modifier
                                    .automationTag(
                                        "${tag}_bag_desc"
                                    ),
                            )
                        }

                        is FlightDetail.PurchasedAncillaries.SeatAncillary -> {
                            // The passenger text gets a trailing " - " and the seat number is
                            // bold, so a row reads as "passenger - seat".
                            Row {
                                AppText(
                                    text = ancillary.passenger + " - ", modifier = Modifier
                                        .automationTag(
                                            "${tag}_passenger"
                                        ),
                                )
                                AppText(
                                    type = AeroTextType.Body.MD.Bold,
                                    text = ancillary.seatNumber, modifier = Modifier
                                        .automationTag(
                                            "${tag}_seat_number"
                                        ),
                                )
                            }
                        }

                        is FlightDetail.PurchasedAncillaries.WifiAncillary -> {
                            AppText(
                                text = stringResource(
                                    id = R.string.o0,
                                    ancillary.wifiNumber, ancillary.wifiName
                                ), modifier = Modifier
                                    .automationTag(
                                        "${tag}_wifi_desc"
                                    ),
                            )
                        }

                        is FlightDetail.PurchasedAncillaries.MealAncillary -> {
                            AppText(
                                text = stringResource(
                                    id = R.string.g0,
                                    ancillary.mealNumber,
                                    ancillary.mealName
                                ), modifier = Modifier
                                    .automationTag(
                                        "${tag}_meal_desc"
                                    ),
                            )
                        }

                        is FlightDetail.PurchasedAncillaries.ConciergerieAncillary -> {
                            AppText(
                                text = stringResource(
                                    id = R.string.r,
                                    ancillary.conciergerieNumber,
                                    ancillary.conciergerieName
                                ), modifier = Modifier
                                    .automationTag(
                                        "${tag}_conciergerie_desc"
                                    ),
                            )
                        }
                    }
                }
            } else {
                // This shows only when the flight has no offers and no current ancillaries.
                AppText(
                    text = stringResource(id = R.string.u0),
                    modifier = Modifier
                        .automationTag(
                            "${tagPrefix}_flight_${flightDetail.flightId}_no_offer"
                        ),
                )
            }
        }
    }
}

/**
 * The public entry point for a multi-flight ancillary. Both callbacks default to null, so the card
 * can be shown read-only. Flight rows with offers still take taps, but nothing happens.
 */
@Composable
fun MultiFlightAncillaryCard(
    product: Ancillary.MultiFlightAncillary,
    onFlightSelected: ((String) -> Unit)? = null,
    onFooterClick: (() -> Unit)? = null,
) {
    AppCard(modifier = Modifier.fillMaxWidth()) {
        Column {
            AncillaryHeader(
                productClass = product.productClass,
                tagPrefix = product.tagPrefix
            )

            // The body sits below the header on the secondary background color with 16 padding, so
            // the header stays visually separate from the per-flight content.
            Column(
                modifier = Modifier
                    .background(TrinityTheme.aeroColors.background.secondary)
                    .padding(AeroPaddings.padding16)
            ) {
                // Classes not listed here get an empty title string, so the headline text is blank
                // rather than missing.
                val cardTitle = when (product.productClass) {
                    ProductClass.SEAT -> stringResource(id = R.string.m0)
                    ProductClass.LUGGAGE -> stringResource(id = R.string.Q)
                    ProductClass.WIFI -> stringResource(id = R.string.p0)
                    ProductClass.MEAL -> stringResource(id = R.string.i0)
                    ProductClass.CONCIERGERIE -> stringResource(id = R.string.V)
                    else -> ""
                }

                // The title tag uses only the product prefix, unlike the per-flight tags, because
                // the card has one title.
                AppText(
                    text = cardTitle,
                    type = AeroTextType.Headline.MD,
                    modifier = Modifier
                        .automationTag(
                            "${product.tagPrefix}_title"
                        ),
                )

                Spacer(
                    modifier = Modifier
                        .height(AeroDimensions.dimension16)
                )

                // Add full error warning if needed
                product.flightExpectedToBeFullError?.let { error ->
                    NotificationCard(
                        severity = Severity.Warning,
                        modifier = Modifier
                            .padding(bottom = AeroPaddings.padding8)
                            .automationTag(
                                "${product.tagPrefix}_full_notification"
                            ),
                        title = error
                    )
                }

                // Add description if needed
                product.descriptionId?.let { id ->
                    AppText(
                        text = stringResource(id = id),
                        modifier = Modifier
                            .automationTag(
                                "${product.tagPrefix}_description"
                            ),
                    )

                    // This spacer is inside the let block, so the gap appears only when a
                    // description is shown.
                    Spacer(modifier = Modifier.height(AeroSpacings.spacing8))
                }

                // Spacers go between flights, not after the last one. Three flights give spacers
                // after index 0 and 1 only, and an empty list goes straight to the footer. The
                // callback is wrapped in a non-null lambda that forwards to the nullable card
                // callback.
                product.flightsDetail.forEachIndexed { index, detail ->
                    AncillaryFlightDetail(
                        productClass = product.productClass,
                        flightDetail = detail,
                        tagPrefix = product.tagPrefix,
                        onFlightSelected = { flightId -> onFlightSelected?.invoke(flightId) }
                    )
                    if (index != product.flightsDetail.lastIndex) {
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                    }
                }
                // The footer gets the card-level price and miles, and isBundledWithUpsell is
                // passed as its selected state. onFooterClick is wired to the footer's onDelete,
                // so a null value passes no delete handler.
                AncillaryFooter(
                    productClass = product.productClass,
                    price = product.price,
                    miles = product.miles,
                    tagPrefix = product.tagPrefix,
                    selected = product.isBundledWithUpsell,
                    onDelete = onFooterClick
                )
            }
        }
    }
}

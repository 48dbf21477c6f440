/*
 * Renders the price block for one cabin option as a left-aligned column: an optional seats-left
 * line, an optional fare label, the styled price, and, in the ABT flow, a currency and tax line.
 * The inversePreselectedCabinClass flag changes several things together: the automation tag
 * prefix, the colour taken from the fare type's display data, whether a DEFAULT fare label is
 * hidden, and whether the currency is appended to ABT prices. getDisplayPriceText builds the price
 * string and styles it in Body XL Bold, with the currency substring switched to Regular.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString

import com.garneren.mobile.android.common.util.extension.toNormalizedCapitalized
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.isDefaultFareOption
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.toFlightListCardPriceDisplayData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardFareType
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppAnnotatedText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.addType
import com.garneren.mobile.android.ui.base.compose.components.text.withType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Compose which display price of one cabin class (lowest price)
 *
 * @param modifier an instance of [Modifier] as a way to customize layout
 * @param verticalArrangement vertical arrangement of the items inside
 * @param data data about the cabin class and its lowest price (see [FlightListCardCabinOptionData])
 * @param stopoverLabel stopover label information (null if not applicable for the card)
 * @param inversePreselectedCabinClass inverse preselected cabin class option and second cabin class option price
 * (true for second class option, false for default option)
 */
@Composable
fun FlightListLowestCabinPriceText(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.Top,
    data: FlightListCardCabinOptionData,
    stopoverLabel: String?,
    inversePreselectedCabinClass: Boolean = false,
) {

    // With the flag set, the prefix is "flight_list_card_cabin_" plus cabinClassLabel, otherwise
    // "flight_list_card_" plus cabinClassLabel; every child tag appends a suffix such as "_price",
    // so tests can tell the two variants apart.
    val baseAutomationTag = "flight_list_card_${if (inversePreselectedCabinClass) "cabin_" else ""}${data.cabinClassLabel}"

    val priceDisplayData = data.fareType.toFlightListCardPriceDisplayData()

    // The inverse variant uses the button label colour from the fare type's display data, the
    // default variant its label colour; the fare label, price and tax line all share this colour.
    val priceColor = if (inversePreselectedCabinClass) priceDisplayData.buttonLabelColor else priceDisplayData.labelColor

    val priceText = getDisplayPriceText(inversePreselectedCabinClass, data)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start
    ) {
        // The seats-left line depends on the shown flag and the stopover label as well as the
        // data, so the same option can show it in one variant and not in the other.
        if (data.isDefaultFareOption(inversePreselectedCabinClass, stopoverLabel)) {
            // A null seat count becomes 0, so the plural resource is still resolved and the line
            // reads as zero seats left.
            val remainingSeats = data.remainingSeats ?: 0
            AppText(
                modifier = Modifier
                    .automationTag(baseAutomationTag + "_seats_left")
                    .padding(bottom = AeroPaddings.padding4),
                type = AeroTextType.Label.MD.Medium,
                text = pluralStringResource(
                    id = R.plurals.flight_list_card_seats_left,
                    count = remainingSeats,
                    remainingSeats
                ),
                color = TrinityTheme.aeroColors.label.remainingSeats
            )
        }

        // hidden Default label for preselected Cabin
        val fareLabelResource = if (!inversePreselectedCabinClass || data.fareType != FlightListCardFareType.DEFAULT) data.fareType.label
        else null
        // When the label is hidden, the price is the first element of the column unless the
        // seats-left line is shown.
        fareLabelResource?.let { labelResource ->
            AppText(
                modifier = Modifier.automationTag("${baseAutomationTag}_fare_label"),
                type = AeroTextType.Label.MD.Regular,
                text = stringResource(id = labelResource).toNormalizedCapitalized(),
                color = priceColor
            )
        }

        AppAnnotatedText(
            modifier = Modifier
                .automationTag("${baseAutomationTag}_price"),
            text = priceText,
            color = priceColor
        )

        // The tax line appears only for the default variant in the ABT flow, as currency and
        // taxDetail joined by one space.
        if (!inversePreselectedCabinClass && data.isABTFlow) {
            AppText(
                modifier = Modifier
                    .automationTag("${baseAutomationTag}_tax_details")
                    .padding(bottom = AeroPaddings.padding4),
                type = AeroTextType.Body.SM.Regular,
                text = listOf(data.currency, data.taxDetail).joinToString(" "),
                color = priceColor
            )
        }
    }
}

/**
 * In the non-ABT flow the formatter receives the currency and decides where it goes. In the ABT
 * flow the fixed-price format is used, and the currency is appended after a space only for the
 * inverse variant.
 */
@Composable
private fun getDisplayPriceText(
    inversePreselectedCabinClass: Boolean = false,
    data: FlightListCardCabinOptionData
): AnnotatedString {
    val currency = data.currency
    val price = if (!data.isABTFlow) {
        RoundedPriceFormatter().formatPrice(data.amount, currency)
    } else {
        // currency is only appended for the preselected cabin (inversePreselectedCabinClass = true)
        listOfNotNull(
            RoundedPriceFormatter().formatFixedPrice(data.amount, true),
            currency.takeIf { inversePreselectedCabinClass }
        ).joinToString(" ")
    }
    val styledPrice = buildAnnotatedString {
        withType(AeroTextType.Body.XL.Bold) {
            append(price)
        }
        // indexOf finds only the first match; for "120 EUR" with currency "EUR", it gives 4 and
        // end 7, so characters 4 to 6 become Regular and "120 " stays Bold.
        val indexOfCurrency = price.indexOf(currency)
        val endIndexOfCurrency = indexOfCurrency + currency.length
        // A result of -1 means the currency is not in the text, as in the default ABT variant
        // where no currency is appended, so the whole price stays Bold.
        if (indexOfCurrency > -1) {
            addType(AeroTextType.Body.XL.Regular, indexOfCurrency, endIndexOfCurrency)
        }
    }
    return styledPrice
}

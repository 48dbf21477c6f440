/*
 * Draws one cabin class option as a tappable coloured card, with the cabin label on top and the
 * lowest-price text below it. The option's fare type picks both the card background and the label
 * colour. The card gets the highlighted border colour only when variation equals the option's
 * cabinClassCode. A tap reports that code through onCabinClassSelected, so the caller owns the
 * selection and passes it back in as variation on the next composition.
 */
package com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.extension.toFlightListCardPriceDisplayData
import com.garneren.mobile.android.ui.base.compose.components.card.flightlistcard.model.FlightListCardCabinOptionData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCardType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * One cabin class of the expanded cabin options: its name and its price in the fare type's
 * colours; the card of the selected cabin class ([variation]) is outlined. A tap selects the
 * cabin class.
 */
@Composable
fun FlightListCardCabinOptionCard(
    modifier: Modifier = Modifier,
    cabinData: FlightListCardCabinOptionData,
    variation: String?,
    onCabinClassSelected: (String) -> Unit,
) {
    // Derived from the fare type alone, so every option with the same fare type gets the same
    // background and label colours.
    val displayData = cabinData.fareType.toFlightListCardPriceDisplayData()
    // fillMaxHeight lets the card take the full height its parent allows. The border colour comes
    // from takeIf, which gives null for every option except the one whose cabinClassCode equals
    // variation. A null variation matches no code.
    AppCard(
        modifier = modifier
            .fillMaxHeight()
            .automationTag("flight_list_card_cabin_${cabinData.cabinClassLabel}_wrapper"),
        type = AppCardType.COLORED,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = displayData.backgroundColor,
        color = TrinityTheme.aeroColors.border.highlighted.takeIf { variation == cabinData.cabinClassCode },
        onClick = { onCabinClassSelected(cabinData.cabinClassCode) },
    ) {
        // The label colour comes from the same fare-type display data as the card background, so
        // the label and card change together.
        AppText(
            modifier = Modifier
                .padding(start = AeroPaddings.padding16, end = AeroPaddings.padding16, top = AeroPaddings.padding8)
                .automationTag("flight_list_card_cabin_${cabinData.cabinClassLabel}_label"),
            type = AeroTextType.Label.MD.Medium,
            text = cabinData.cabinClassLabel,
            color = displayData.buttonLabelColor,
        )
        // The whole cabinData and the current variation are passed on, with
        // inversePreselectedCabinClass fixed to true for this card.
        FlightListLowestCabinPriceText(
            modifier = Modifier.padding(start = AeroPaddings.padding16, end = AeroPaddings.padding16, bottom = AeroPaddings.padding8),
            data = cabinData,
            stopoverLabel = variation,
            inversePreselectedCabinClass = true,
        )
    }
}

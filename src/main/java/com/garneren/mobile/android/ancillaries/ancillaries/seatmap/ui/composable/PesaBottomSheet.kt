/*
 * Shows a seat's PESA offers as a tappable list whose selection is held by the caller. Each row
 * tap reports its index through onOfferSelected, and the caller passes the new selectedIndex back
 * in, which shades that row and sets it in medium weight. The confirm button looks up the offer at
 * that same index in seatSelectedData.pesaOffers and passes its productCode to onConfirm.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatSelectedData
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Content of the PESA sheet of a picked seat: the seat, its PESA offers (the seat with one or
 * more seats beside it kept free) to choose from, a link to the PESA detail and the confirm
 * button, which hands back the chosen offer's product code.
 *
 * @param selectedIndex index of the chosen offer in the seat's PESA offers
 */
@Composable
fun PesaBottomSheet(
    seatSelectedData: SeatSelectedData,
    selectedIndex: Int,
    onOfferSelected: (Int) -> Unit,
    onConfirm: (String) -> Unit,
    onLearnMoreClick: () -> Unit,
) {
    val offers = seatSelectedData.pesaOffers
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
    ) {
        // Seat number and product name, each turned to an empty string when null, so a seat with
        // no product shows just its number followed by a space.
        AppText(
            text = "${seatSelectedData.seatNumber.orEmpty()} ${seatSelectedData.seatProduct?.name.orEmpty()}",
            type = AeroTextType.Body.MD.Medium,
        )
        offers.forEachIndexed { index, offer ->
            val price = offer.priceList.firstOrNull { it.priceType == PriceType.CURRENCY }
            // Each optional seat becomes its row followed by its column code, with nulls turned to
            // empty text, and joinToString's default comma separator links them: row 12 with
            // columns B and C gives "12B, 12C".
            val seats = offer.optionalSeats.joinToString { "${it.row ?: ""}${it.columnCode.orEmpty()}" }
            AppText(
                modifier = Modifier
                    .fillMaxWidth()
                    .then(if (index == selectedIndex) Modifier.background(TrinityTheme.aeroColors.background.neutral) else Modifier)
                    .clickable { onOfferSelected(index) }
                    .padding(AeroPaddings.padding12),
                text = listOfNotNull(
                    seats,
                    price?.amount?.let { RoundedPriceFormatter().formatPrice(it, price.currencyCode) }
                ).joinToString(" - "),
                type = if (index == selectedIndex) AeroTextType.Body.MD.Medium else AeroTextType.Body.MD.Regular,
            )
        }
        AppText(
            modifier = Modifier.clickable { onLearnMoreClick() },
            text = stringResource(R.string.learn_more),
            type = AeroTextType.Body.MD.Medium,
            color = TrinityTheme.aeroColors.content.link
        )
        // Enabled only while selectedIndex points inside the offer list, so an index of -1 or past
        // the end disables it; the click repeats the same lookup and does nothing if it fails.
        AppButton(
            text = stringResource(R.string.ok),
            enabled = offers.getOrNull(selectedIndex) != null,
            onClick = { offers.getOrNull(selectedIndex)?.let { onConfirm(it.productCode) } }
        )
    }
}

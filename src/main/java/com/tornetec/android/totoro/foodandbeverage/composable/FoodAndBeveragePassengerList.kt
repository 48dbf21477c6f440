/*
 * Lists food and beverage passengers as a group of tappable cards, with a button below them that
 * opens all vouchers. Each FnBUiPassenger is turned into a GroupedCardData showing the passenger's
 * name and formatted total amount. GroupedCardList draws these cards, and a weighted spacer pushes
 * the button down into the space that is left. Taps are not handled here: they go to
 * onPassengerClick with the tapped passenger, or to onAllVouchersClick.
 */
package com.tornetec.android.totoro.foodandbeverage.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.FnBUiPassenger
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardData
import com.garneren.mobile.android.ui.base.compose.components.widget.GroupedCardList
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.Dimens
import com.garneren.mobile.android.ui.base.util.extensions.capitalizeFirstLetter
import com.tornetec.android.totoro.R

/**
 * The preview uses an empty list, so it draws no cards, only the button.
 */
@AppPreview
@Composable
private fun MyTripPassengersListPreview() {
    AppTheme {
        FNBPassengersList(
            data = listOf(),
            currencySymbol = "EUR",
            onPassengerClick = { /* Handle passenger click */ },
            onAllVouchersClick = { /* Handle all vouchers click */ }
        )
    }
}

/**
 * Composable function to display a list of passengers with their food and beverage vouchers.
 */
@Composable
internal fun FNBPassengersList(
    data: List<FnBUiPassenger>,
    currencySymbol: String?,
    onPassengerClick: (FnBUiPassenger) -> Unit,
    onAllVouchersClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(PaddingValues(horizontal = AeroSpacings.aero_space_md, vertical = Dimens.spacingL)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Display each passenger's vouchers in a card format
        val passengerVouchers = data.mapIndexed { index, passenger ->
            GroupedCardData(
                text = listOfNotNull(passenger.firstName, passenger.lastName)
                    .joinToString(" ") { it.capitalizeFirstLetter() },
                amountText = stringResource(
                    id = R.string.mytrip_compvoucher_amount,
                    currencySymbol.orEmpty(),
                    passenger.totalAmount
                ),
                icon = R.drawable.fnb_view_voucher,
                testTag = "fnb_passenger_card_$index",
                onClick = { onPassengerClick(passenger) },
            )
        }
        // The bottom padding separates the card group from the button.
        GroupedCardList(
            cardList = passengerVouchers,
            modifier = Modifier.padding(bottom = AeroSpacings.aero_space_md)
        )
        // The weight makes the spacer take whatever vertical space the parent leaves, so the
        // button sits below all the cards and is pushed toward the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // Each click is forwarded to onAllVouchersClick.
        AppButton(
            label = stringResource(id = R.string.mytrip_compvoucher_view_button),
            onClick = { onAllVouchersClick() }
        )
    }
}

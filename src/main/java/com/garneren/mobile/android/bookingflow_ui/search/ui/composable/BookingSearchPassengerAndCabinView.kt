package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Card holding the passengers row and the cabin class row of the search form.
 *
 * With the login variant E the cabin class row sits elsewhere (beside the dates or in its own
 * card), so this card shows the passengers row and the variant E login entry point instead.
 * Both rows shimmer and ignore taps while [shouldHideAddFlight] is true (form still loading).
 * When the customer travels with one of their [contracts], its name follows the passenger count.
 */
@Composable
fun BookingSearchPassengerAndCabinView(
    modifier: Modifier = Modifier,
    selectedCabinClass: String?,
    automationTagPrefix: String,
    travelParty: List<PassengerTypeData>,
    shouldHideAddFlight: Boolean,
    contracts: List<Contract>,
    onCabinClassClick: () -> Unit,
    onPassengerClick: () -> Unit,
    onLoginClick: () -> Unit,
    loginVariant: String?,
) {
    val passengerCount = travelParty.size
    val selectedContract =
        (travelParty.firstOrNull { it.isCustomer }?.selectedPassengerContract as? SelectedPassengerContract.Some)
            ?.selected?.takeIf { it in contracts }
    val passengerText = pluralStringResource(R.plurals.passenger_count, passengerCount, passengerCount)

    AppCard(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16),
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            BookingSearchSelectionRow(
                title = stringResource(R.string.booking_search_passengers),
                value = listOfNotNull(passengerText, selectedContract?.name).joinToString(", "),
                isLoading = shouldHideAddFlight,
                automationTagPrefix = "${automationTagPrefix}_ebt_passengers",
                onClick = onPassengerClick,
            )
            AppDivider()
            if (loginVariant == OptimizelyVariationType.BOOKING_SEARCH_LOGIN_SCREEN_VARIANT_E.key) {
                LoginEntryPointVariantE(onLoginClick = onLoginClick)
            } else {
                BookingSearchSelectionRow(
                    title = stringResource(R.string.q1),
                    value = selectedCabinClass,
                    isLoading = shouldHideAddFlight,
                    automationTagPrefix = "${automationTagPrefix}_ebt_travel_class",
                    onClick = onCabinClassClick,
                )
            }
        }
    }
}

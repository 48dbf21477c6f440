/*
 * Draws the header above the checkout trip summary in one of two layouts, chosen by
 * showPassengerDetails. One layout is a row with a "your trip" title and a passenger block; the
 * other is a single centred extra-options title. In the passenger layout, the count comes from
 * countSelectedPassengers and is cached per data value. isLoading only adds shimmer to the text
 * blocks and never hides them. Every automation tag is built from the caller's prefix, so tags
 * stay unique when the header appears more than once.
 */
package com.tornetec.android.totoro.checkout.composable.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.checkout.extension.getReservationDetails
import com.tornetec.android.totoro.checkout.models.CheckoutOrderDetailsData

/**
 * Shows a "view details" link, a profile icon and the passenger count. Only the link text reacts
 * to taps; the icon and the count do not.
 */
@Composable
private fun CheckoutPassengerDetails(
    automationTagPrefix: String,
    isLoading: Boolean,
    passengerCount: Int? = null,
    onClick: () -> Unit
) {
    // One shimmer covers the whole row, so the link, icon and count all shimmer together while
    // loading.
    Row(
        modifier = Modifier
            .shimmer(isLoading),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The debounced click stops rapid repeated taps from firing onViewDetailsClicked several
        // times.
        AppText(
            modifier = Modifier.clickableDebounce(onClick = onClick),
            text = stringResource(R.string.bf_checkout_view_details_button_label),
            type = AeroTextType.Body.SM.Regular,
            color = TrinityTheme.aeroColors.content.link
        )
        Spacer(modifier = Modifier.size(AeroDimensions.dimension12))
        AppIconSquare(
            resId = R.drawable.icon_profile,
            modifier = Modifier.automationTag("${automationTagPrefix}_pax_icon"),
            color = TrinityTheme.aeroColors.content.primary,
            size = AeroDimensions.dimension16
        )
        Spacer(modifier = Modifier.size(AeroDimensions.dimension8))
        // A null count stays null after the safe call, and orDash supplies the fallback text
        // instead of the number.
        AppText(
            modifier = Modifier.automationTag("${automationTagPrefix}_pax_count_label"),
            text = passengerCount?.toString().orDash(),
            type = AeroTextType.Body.MD.Medium
        )
    }
}

/**
 * data is read only when showPassengerDetails is true. With false, the header shows no count and
 * no click handler, so onViewDetailsClicked can never fire.
 */
@Composable
fun CheckoutTripSummaryHeader(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isLoading: Boolean,
    showPassengerDetails: Boolean,
    data: CheckoutOrderDetailsData?,
    onViewDetailsClicked: () -> Unit
) {
    if (showPassengerDetails) {
        // The remember key is data, so the count is recalculated only when a different data value
        // arrives. derivedStateOf reads no snapshot state here, so it does not update in between.
        // For example, three passengers with two travelling gives 2.
        val passengersCount = remember(data) { derivedStateOf { countSelectedPassengers(data) } }
        Row(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding4, vertical = 0.dp),
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            // The title shimmers on its own, separately from the shimmer on the passenger block
            // beside it.
            AppText(
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_your_trips_label")
                    .shimmer(isLoading),
                text = stringResource(R.string.checkout_your_trip_title),
                type = AeroTextType.Headline.XS
            )
            CheckoutPassengerDetails(
                automationTagPrefix = automationTagPrefix,
                isLoading = isLoading,
                passengerCount = passengersCount.value,
                onClick = onViewDetailsClicked
            )
        }
    } else {
        // A Box is used because this branch has just one centred label.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = AeroPaddings.padding4, vertical = 0.dp),
            contentAlignment = Alignment.Center
        ) {
            AppText(
                modifier = Modifier
                    .shimmer(isLoading)
                    .automationTag("${automationTagPrefix}_extra_options_label"),
                text = stringResource(R.string.bf_checkout_extraoption_label),
                type = AeroTextType.Headline.XS
            )
        }
    }
}

/**
 * Counts only the passengers whose travelling flag is true. It returns null when there is no data,
 * no reservation details or no passenger list. An empty list returns 0, so the UI shows "0" rather
 * than the orDash fallback.
 */
private fun countSelectedPassengers(data: CheckoutOrderDetailsData?): Int? {
    return data
        .getReservationDetails()
        ?.passengers
        ?.count { checkoutPassenger -> checkoutPassenger.travelling }
}

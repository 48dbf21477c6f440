/*
 * Holds composable lambdas that render the use-miles view with fixed sample data: 3673 miles, an
 * empty description, a no-op check callback and an ABT lowest-fare state. One lambda stacks the
 * successful-fare variants in a vertically padded column, and the other shows the loading state on
 * its own.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.booking.feature.entity.lowestfares.SimplePrice
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.search.state.BookingSearchLowestFareDataState
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Singleton object holding composable lambdas of the use miles view
 */
internal object ComposableSingletonsBookingSearchUseMilesViewKt {

    //<editor-fold desc="use miles">
    /**
     * the "use miles" view in its default, checked and disabled variants
     */
    val useMilesLambda: @Composable (() -> Unit) = {
        Column(modifier = Modifier.padding(vertical = AeroPaddings.padding12)) {
            // Baseline variant that leaves isChecked and isDisabled at their defaults, with a
            // successful lowest fare of 500000.0.
            BookingSearchUseMilesView(
                miles = 3673L,
                description = "",
                lowestFareState = BookingSearchLowestFareDataState.Success(
                    FlowType.ABT,
                    SimplePrice(amount = 500000.0)
                ),
                onCheckedChange = {}
            )
            // Separates the variants vertically, and the same spacer follows the checked variant.
            Spacer(modifier = Modifier.height(AeroDimensions.dimen16))
            // Differs from the baseline only by isChecked = true.
            BookingSearchUseMilesView(
                miles = 3673L,
                description = "",
                isChecked = true,
                lowestFareState = BookingSearchLowestFareDataState.Success(
                    FlowType.ABT,
                    SimplePrice(amount = 500000.0)
                ),
                onCheckedChange = {}
            )
            Spacer(modifier = Modifier.height(AeroDimensions.dimen16))
            // Differs from the baseline only by isDisabled = true, keeping the same fare so the
            // disabled flag is the only difference.
            BookingSearchUseMilesView(
                miles = 3673L,
                description = "",
                isDisabled = true,
                lowestFareState = BookingSearchLowestFareDataState.Success(
                    FlowType.ABT,
                    SimplePrice(amount = 500000.0)
                ),
                onCheckedChange = {}
            )
        }
    }
    /**
     * Uses Loading(FlowType.ABT) instead of Success, so no price is supplied; the other arguments
     * match the column variants.
     */
    val loadingUseMilesLambda: @Composable (() -> Unit) = {
        BookingSearchUseMilesView(
            miles = 3673L,
            description = "",
            lowestFareState = BookingSearchLowestFareDataState.Loading(FlowType.ABT),
            onCheckedChange = {}
        )
    }
    //</editor-fold>

}

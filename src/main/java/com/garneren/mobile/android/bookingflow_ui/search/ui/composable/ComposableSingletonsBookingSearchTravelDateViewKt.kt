package com.garneren.mobile.android.bookingflow_ui.search.ui.composable

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import com.garneren.mobile.android.booking.feature.model.common.SearchType
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import java.time.LocalDate

/**
 * Singleton object holding composable lambdas of the travel date view
 */
internal object ComposableSingletonsBookingSearchTravelDateViewKt {

    //<editor-fold desc="travel dates">
    /**
     * the travel date view for a one-way and for a return search, both starting today
     */
    val travelDateLambda: @Composable (() -> Unit) = {
        Column(verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)) {
            // The pair is start date to end date, and LocalDate.now() follows the device clock.
            bookingSearchTravelDateView(
                flowDate = SearchType.ONE_WAY,
                date = LocalDate.now() to null
            )
            // The end date stays null even for a RETURN search, so no return date is supplied.
            bookingSearchTravelDateView(
                flowDate = SearchType.RETURN,
                date = LocalDate.now() to null
            )
        }
    }
    //</editor-fold>

}

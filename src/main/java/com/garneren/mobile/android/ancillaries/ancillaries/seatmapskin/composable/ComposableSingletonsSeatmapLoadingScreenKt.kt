/*
 * Holds a private preview lambda that shows SeatMapLoadingScreen in its BusinessUpsell loading
 * state.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.tools.LoadingType

object ComposableSingletonsSeatmapLoadingScreenKt {
    private val loadingScreenPreview: @Composable () -> Unit = {
        SeatMapLoadingScreen(
            loadingType = LoadingType.BusinessUpsell
        )
    }

}

/*
 * Holds two preset composable lambdas that render the alternative-flight spinner loader and sort
 * screen.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPSortOption
import com.garneren.mobile.android.checkin_ui.model.sscop.SSCOPSortState

object ComposableSingletons {
    /**
     * The timeout is given in milliseconds, so 20000L is 20 seconds.
     */
    private val SpinnerLoaderContent: @Composable () -> Unit = { SSCOPAlternativeFlightSpinnerLoaderView( timeOutMs = 20000L) }
    /**
     * Starts on SUGGESTED, and its empty handler passes sort changes nowhere.
     */
    private val SortScreenContent: @Composable () -> Unit = { AlternativeFlightSortScreen( sortState = SSCOPSortState( selectedSort = SSCOPSortOption.SUGGESTED ), onSortStateChanged = {} ) }
}

/*
 * Stops the view model's previous-flight job, then pops the back stack; the cancel call comes
 * first, so it runs before the screen is left.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.navigation.NavHostController
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailViewModel

fun popBackStackAfterCancel(
    viewModel: TripDetailViewModel,
    navController: NavHostController,
) {
    viewModel.cancelPreviousFlightJob()
    navController.popBackStackIfPossible()
}

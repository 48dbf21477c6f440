/*
 * Wraps a NavController as a () -> Unit value, so back navigation can be passed wherever a plain
 * callback is expected.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.navigation.NavController
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible

internal class PopBackStackAction(
    private val navController: NavController
) : () -> Unit {

    override fun invoke() {
        popBackStackIfPossible()
    }

    private fun popBackStackIfPossible() {
        navController.popBackStackIfPossible()
    }
}

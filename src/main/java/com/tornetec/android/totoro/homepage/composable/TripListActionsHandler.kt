/*
 * Turns trip-list user actions into tracking calls, tab switches, custom tabs and activity
 * launches. Tab actions first log an event on the view model, then switch tabs through the nav
 * controller, passing that same view model.
 */
package com.tornetec.android.totoro.homepage.composable

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.navigation.NavHostController

import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.mytrips.tripdetail.TripDetailActivity
import com.tornetec.android.totoro.mytrips.triplist.interfaces.TripListActions
import com.tornetec.android.totoro.util.helpers.openCustomTab

internal class TripListActionsHandler(
    private val context: Context,
    private val viewModel: MainActivityViewModel,
    private val controller: NavHostController
) : TripListActions {

    /**
     * Logs "login", then switches to the Profile tab's route.
     */
    override fun onAddTripClicked() {
        viewModel.trackTripListLoginDisplay("login")
        controller.selectTab(
            viewModel,
            BottomNavigationItemsList.Profile().screenRoute
        )
    }

    override fun onRefresh() {
        viewModel.trackTripListLoginDisplay("book_a_flight")
        controller.selectTab(
            viewModel,
            BottomNavigationItemsList.EBT().screenRoute
        )
    }

    /**
     * Any exception from parsing or opening the URL is swallowed, so a bad link does nothing.
     */
    override fun onTripClicked(url: String) {
        try {
            context.openCustomTab(Uri.parse(url))
        } catch (e: Exception) {
            // No op.
        }
    }

    /**
     * Not wrapped in try, so a failed start reaches the caller.
     */
    override fun onTripLinkClicked(bookingCode: String) {
        context.startActivity(TripDetailActivity.createIntent(context, bookingCode))
    }

    override fun onLaunchIntent(intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            // No op.
        }
    }
}

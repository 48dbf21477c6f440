/*
 * Runs the view model's information-message fetch as a suspendable unit.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

class InformationMessagesJob(private val viewModel: TripDetailViewModel) {
    suspend fun run() {
        viewModel.fetchInformationMessages()
    }
}

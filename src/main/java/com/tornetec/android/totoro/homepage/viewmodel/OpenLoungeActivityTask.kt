/*
 * Requests reservation details for the stored shop id; whatever the call returns is ignored.
 */
package com.tornetec.android.totoro.homepage.viewmodel

internal class OpenLoungeActivityTask(
    private val viewModel: HomepageViewModel,
    private val shopId: String
) {
    suspend operator fun invoke() {
        viewModel.ancillariesPurchaseRepository.getReservationDetail(shopId)
    }
}

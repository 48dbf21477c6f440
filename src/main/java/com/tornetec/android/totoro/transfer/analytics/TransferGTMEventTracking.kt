/*
 * Sends Firebase page view hits for the transfer screen and the short connection pass screen. Each
 * method builds a PageViewProductParams whose first argument and page context are the same screen
 * constant, under the "trip" site section, and hands it to sendPageViewEvent. No state is kept, so
 * the calls are independent.
 */
package com.tornetec.android.totoro.transfer.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.model.PageViewProductParams
import com.tornetec.android.totoro.transfer.analytics.constant.TransferGTMEventConstants

/**
 * All page view tracking for the transfer screen should be entered here
 */
class TransferGTMEventTracking(private val firebaseRepository: IFirebaseRepository) {

    fun trackShortConnectionPassScreen() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                TransferGTMEventConstants.Common.TRIP_SHOCON_PASS,
                pageContext = TransferGTMEventConstants.Common.TRIP_SHOCON_PASS,
                siteSection = "trip"
            )
        )
    }

    fun trackTransferScreen() {
        firebaseRepository.sendPageViewEvent(
            PageViewProductParams(
                TransferGTMEventConstants.Common.TRIP_TRANSFER,
                pageContext = TransferGTMEventConstants.Common.TRIP_TRANSFER,
                siteSection = "trip"
            )
        )
    }
}

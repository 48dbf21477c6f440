package com.tornetec.android.totoro.transfer.analytics.constant

/**
 * All Tracking elements for GTM hits
 */
object TransferGTMEventConstants {

    /**
     * Same strings as TIValues.TRIP_TRANSFER and TIValues.TRIP_SHOICON_PASS in the event
     * constants.
     */
    object Common {
        const val TRIP_SHOCON_PASS = "trip_shocon_pass"
        const val TRIP_TRANSFER = "trip_transfer"
    }
}

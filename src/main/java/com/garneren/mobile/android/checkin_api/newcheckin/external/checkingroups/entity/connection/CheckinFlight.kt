/*
 * Parcelable flight identity made of a number and a carrier pair. Its derived properties are
 * recomputed on every read, and each is null when the value it depends on is null.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection

import android.os.Parcelable
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.common.util.extension.padToFourDigits
import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckinFlight(
    val number: String? = null,
    val carrier: CheckinPair? = null,
) : Parcelable {
    // CARRIER
    val carrierCode: String?
        get() = carrier?.code
    val carrierName: String?
        get() = carrier?.name

    /**
     * Null when number is null; otherwise number is passed through padToFourDigits on each access,
     * so nothing is cached.
     */
    val normalizedNumber: String?
        get() = number?.padToFourDigits()
}

/*
 * Room row for one contract, keyed by a caller-set id; text fields are nullable and version starts
 * at 0.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class ResContractInformation {
    @PrimaryKey
    var id: Long = 0

    var contractType: String? = null
    var contractNumber: String? = null
    var issuer: String? = null
    var holderName: String? = null
    var holderEmail: String? = null
    var version: Long = 0
}

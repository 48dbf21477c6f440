/*
 * Room entity that stores one contact address per row, keyed by addressId and tagged with a
 * contact type. Every text field is nullable, so a partial address can still be saved.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.reservation.enums.ResUMContactType

@Entity
class ResUMContactAddress {
    @PrimaryKey
    var addressId: Long = 0
    var contactType: ResUMContactType? = null
    var street: String? = null
    var city: String? = null
    var postalCode: String? = null
    var region: String? = null
    var countryCode: String? = null
    var lastModified: Long = 0
}

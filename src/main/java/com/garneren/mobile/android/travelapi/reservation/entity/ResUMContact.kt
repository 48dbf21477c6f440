/*
 * Stores one contact as a Room row keyed by a caller-supplied contactId. Every field except
 * lastModified is nullable.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

import com.garneren.mobile.android.travelapi.reservation.enums.ResUMContactGender
import com.garneren.mobile.android.travelapi.reservation.enums.ResUMContactType

@Entity
class ResUMContact {
    @PrimaryKey
    var contactId: Long = 0

    /**
     * The type and gender columns hold enum values. The name fields and title are free text.
     */
    var contactType: ResUMContactType? = null
    var firstName: String? = null
    var lastName: String? = null
    var gender: ResUMContactGender? = null
    var title: String? = null
    var lastModified: Long = 0L
}

/*
 * Room table row for one holiday offer, keyed by id; every column except type has a default, so
 * callers need supply only the offer type.
 */
package com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.garneren.mobile.android.travelapi.inspire.internal.enum_.HolidayOfferType

/**
 * downloadDate defaults to the time the object is built, in epoch milliseconds.
 */
@Entity
data class HolidayOffers(
    @PrimaryKey
    var id: Long = 0,
    val title: String? = null,
    val subTitle: String? = null,
    val currency: String? = null,
    val price: String? = null,
    val imageUrl: String? = null,
    val downloadDate: Long = System.currentTimeMillis(),
    val type: HolidayOfferType,
    val redirectionUrl: String? = null,
    val disclaimer: String? = null,
    val eventValue: String? = null
)

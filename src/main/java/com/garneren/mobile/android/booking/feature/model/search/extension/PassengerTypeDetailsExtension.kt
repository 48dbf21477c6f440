/*
 * Classifies passenger type details by their adult flag and enum type.
 */
package com.garneren.mobile.android.booking.feature.model.search.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum

/**
 * True only for types not flagged adult and not infant.
 */
fun PassengerTypeDetails.isEligible(): Boolean =
    !isAdult && type != PassengerTypeEnum.INFANT

/**
 * Checks the enum type alone and ignores the adult flag.
 */
fun PassengerTypeDetails.isYouthOrChild(): Boolean =
    type in listOf(
        PassengerTypeEnum.MAJOR_YOUTH,
        PassengerTypeEnum.MINOR_YOUTH,
        PassengerTypeEnum.CHILD
    )

/*
 * Pairs a passenger type with how many travellers of that type there are.
 */
package com.garneren.mobile.android.booking.feature.suggestedsearch.model

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum

data class SuggestedSearchPassengerData(
    val type: PassengerTypeEnum? = null,
    val count: Int = 0
)

package com.garneren.mobile.android.travelapi.flyingblue.entity

import androidx.room.Embedded

/**
 * Represent the tier level and the subtier level information of a FlyingBlue member : [CurrentTierCharacteristics]
 * and whether the client is in transition level or not (1 card per type).
 *
 * @property currentTierCharacteristics [CurrentTierCharacteristics] Member subtier level characteristics
 * @property transition Member transition level
 * */
data class TierAndSubtier(
    @Embedded
    var currentTierCharacteristics: CurrentTierCharacteristics?,
    var transition: String?
    )

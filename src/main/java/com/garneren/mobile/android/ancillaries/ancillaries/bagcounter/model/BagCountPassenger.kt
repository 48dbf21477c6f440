package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.model

import com.garneren.mobile.android.cul.ancillaries.model.AncillariesPassenger

/**
 * BagCountPassenger class, it is used as a model which will contain all information needed about
 * a passenger to use the BagCounter
 *
 * @property passengerId The passenger id
 * @property name The passenger name
 * @property tierLevel The passenger tierLevel
 * @property cabin The passenger cabin class list
 * @property includedBags The passenger included bags
 * @property notification A notification flag for this Passenger
 * @property selection The selected number of bag for the user
 * @property isZeroBagPassenger True when the passenger has no hand bag included
 *
 */
data class BagCountPassenger(
    val passengerId: String,
    val name: String,
    val tierLevel: AncillariesPassenger.FlyingBlueTierLevels?,
    val cabin: List<AncillariesPassenger.CabinClassSegment>,
    val includedBags: Int,
    val notification: Boolean = false,
    var selection: Int? = null,
    val isZeroBagPassenger: Boolean = false
)

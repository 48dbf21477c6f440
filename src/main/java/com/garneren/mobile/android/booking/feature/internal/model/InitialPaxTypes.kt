/*
 * Supplies starting passenger-type selections: three single-adult lists and one single-child list,
 * each holding one anonymous passenger with no selected contract. Kotlin builds the lists once,
 * when the object is first accessed, and every getter hands back those same instances rather than
 * new copies.
 */
package com.garneren.mobile.android.booking.feature.internal.model

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract

object InitialPaxTypes {
    /**
     * The first, second and third adult lists have equal contents but are separate list objects.
     */
    val firstAdultPaxTypes: List<PassengerTypeData.Anonymous> =
        listOf(
            PassengerTypeData.Anonymous(
                passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
                SelectedPassengerContract.None(null)
            )
        )
    val secondAdultPaxTypes: List<PassengerTypeData.Anonymous> =
        listOf(
            PassengerTypeData.Anonymous(
                passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
                SelectedPassengerContract.None(null)
            )
        )
    val thirdAdultPaxTypes: List<PassengerTypeData.Anonymous> =
        listOf(
            PassengerTypeData.Anonymous(
                passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.ADULT),
                SelectedPassengerContract.None(null)
            )
        )
    /**
     * Has the same shape as the adult lists and differs only in the CHILD actual type.
     */
    val childPaxTypes: List<PassengerTypeData.Anonymous> =
        listOf(
            PassengerTypeData.Anonymous(
                passengerTypeHolder = PassengerTypeHolder(actualType = PassengerTypeEnum.CHILD),
                SelectedPassengerContract.None(null)
            )
        )

    /**
     * Each getter returns the stored property itself, so repeated calls yield the identical list.
     */
    fun getFirstAdultPaxTypesList() = firstAdultPaxTypes
    fun getSecondAdultPaxTypesList() = secondAdultPaxTypes
    fun getThirdAdultPaxTypesList() = thirdAdultPaxTypes
    fun getChildPaxTypesList() = childPaxTypes
}

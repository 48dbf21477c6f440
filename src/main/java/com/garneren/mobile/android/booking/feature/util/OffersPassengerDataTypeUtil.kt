package com.garneren.mobile.android.booking.feature.util

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType

object OffersPassengerDataTypeUtil {
    /**
     * Maps a list of [PassengerType] objects to their corresponding [PassengerTypeDetails] equivalents.
     *
     * This transformation is performed for **all** passenger types, regardless of age.
     *
     * ### Example
     * ```kotlin
     * val allTypes = OffersPassengerDataTypeUtil.toPassengerTypeDetails(passengerTypes)
     * ```
     *
     * @param passengerTypeList List of [PassengerType] entities.
     * @return A list of [PassengerTypeDetails] including all mapped types.
     */
    fun toPassengerTypeDetails(passengerTypeList: List<PassengerType>): List<PassengerTypeDetails> {
        // Keeps input order and gives an empty list for empty input.
        return passengerTypeList.map { passengerType ->
            val matchingEnum  =
                PassengerTypeEnum.findByCode(code = passengerType.code, isMajor = passengerType.isAdult)
            // The arguments are positional, so they must follow the constructor's parameter order.
            // minAge and maxAge sit far apart, and swapping them would still compile.
            PassengerTypeDetails(
                type = matchingEnum,
                code = passengerType.code,
                minAge = passengerType.minAge,
                label = passengerType.label,
                shortLabel = passengerType.shortLabel,
                isAdult = passengerType.isAdult,
                displayOrder = passengerType.displayOrder,
                maxAge = passengerType.maxAge
            )
        }
    }
}

package com.garneren.mobile.android.bookingflow_ui.common.extension

import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeEnum
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract

/**
 * Converts a passenger string to a list of PassengerTypeData.
 *
 * This extension function takes a string representing passengers and splits it into a list of
 * PassengerTypeData objects. The string format is expected to be separated by hyphens, where
 * each segment represents the number of passengers of a specific type (e.g., adult, child, etc.).
 *
 * The list of passenger types is predefined in the order they should appear. The function then
 * creates PassengerTypeData objects for each passenger based on this order.
 *
 * @param passengerTypeHolderFactory A function that creates a PassengerTypeHolder given a
 *        PassengerTypeEnum. This is used to generate the holder for the corresponding passenger type.
 * @param contractFactory A function that creates a SelectedPassengerContract. This is used to
 *        generate the contract for the corresponding passenger type.
 * @return A list of PassengerTypeData objects representing the passengers.
 */
fun String.toPassengerTypeDataList(
    passengerTypeHolderFactory: (PassengerTypeEnum) -> PassengerTypeHolder,
    contractFactory: () -> SelectedPassengerContract,
): List<PassengerTypeData> {
    val passengerCounts = this.split(Regex("-")).map { it.toIntOrNull() ?: 0 }
    val passengerTypeEnums = listOf(
        PassengerTypeEnum.ADULT,
        PassengerTypeEnum.YOUNG_ADULT,
        PassengerTypeEnum.CHILD,
        PassengerTypeEnum.INFANT,
        PassengerTypeEnum.MINOR_YOUTH,
        PassengerTypeEnum.SENIOR,
        PassengerTypeEnum.STUDENT,
        PassengerTypeEnum.UNACCOMPANIED_MINOR,
    )

    val passengerDataList = mutableListOf<PassengerTypeData>()

    passengerTypeEnums.indices.forEach { index ->
        val count = if (index < passengerCounts.size) passengerCounts[index] else 0
        repeat(count) {
            passengerDataList.add(
                PassengerTypeData.Anonymous(
                    passengerTypeHolder = passengerTypeHolderFactory(passengerTypeEnums[index]),
                    selectedPassengerContract = contractFactory(),
                ),
            )
        }
    }
    return passengerDataList
}

/**
 * Filters a string (passengerCount) and keeps passengers that are supported
 *
 * @param passengerCount A string representing the number of passengers per type, separated by hyphens.
 * @param supportedPassengerList A supported passenger list
 * @return Supported passengers
 */
fun filterSupportedPassengers(
    passengerCount: String?,
    supportedPassengerList: List<PassengerTypeDetails>,
): List<PassengerTypeData> {
    val convertedPassengerList = passengerCount?.toPassengerTypeDataList(
        passengerTypeHolderFactory = { createPassengerTypeHolder(it) },
        contractFactory = { createNoneContract() },
    )
    val types = supportedPassengerList.map { it.type }
    return convertedPassengerList?.filter { passengerTypeData ->
        val anonymous = passengerTypeData as? PassengerTypeData.Anonymous
        val type = anonymous?.passengerTypeHolder?.actualType

        type in types
    } ?: emptyList()
}

private fun createPassengerTypeHolder(type: PassengerTypeEnum) = PassengerTypeHolder(
    actualType = type,
)

private fun createNoneContract() = SelectedPassengerContract.None(null)

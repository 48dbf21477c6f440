/*
 * Picks the contract option a passenger card shows from the passenger data, the booking flow type
 * and a fallback option built from eligible contracts.
 */
package com.garneren.mobile.android.bookingflow_ui.search.util

import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.PassengerCardContractOption

object ContractOptionUtil {

    /**
     * Resolves the contract option based on the flow type.
     *
     * @param flowType The booking flow source type.
     * @return A [PassengerCardContractOption].
     */
    fun resolveContractOption(
        passengerTypeData: PassengerTypeData,
        flowType: FlowType,
        contractOptionFromEligibleContracts: PassengerCardContractOption
    ): PassengerCardContractOption {
        // Non-customers get None whatever the flow type.
        return if(passengerTypeData.isCustomer) {
            when (flowType) {
                // Only these four flows use contracts; any other flow yields None even for a
                // customer.
                FlowType.EBT,
                FlowType.DOCT,
                FlowType.SUB,
                FlowType.UM -> {
                    val contract = passengerTypeData.selectedPassengerContract

                    // An explicit selection wins and is carried by its name alone; with no
                    // selection, the caller's eligible-contract option is returned unchanged.
                    return when (contract) {
                        is SelectedPassengerContract.None -> contractOptionFromEligibleContracts
                        is SelectedPassengerContract.Some -> PassengerCardContractOption.Contract((contract.selected.name))
                    }
                }

                else -> return PassengerCardContractOption.None
            }
        } else {
            return PassengerCardContractOption.None
        }

    }
}

/*
 * Reads contract data off a customer and builds a passenger profile from a logged-in customer. The
 * profile builder reuses the contract id lookup to seed an empty contract selection.
 */
package com.garneren.mobile.android.booking.feature.model.search.extension

import com.garneren.mobile.android.booking.feature.extension.hasSupportedType
import com.garneren.mobile.android.booking.feature.internal.extension.resolvePassengerType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeDetails
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.model.search.Contract
import com.garneren.mobile.android.booking.feature.model.search.Customer

/**
 * Null when not logged in, and also when a logged-in customer has no eligible contracts.
 */
fun Customer.getContractId(): String? = when (this) {
    is Customer.NotLoggedIn -> null
    is Customer.LoggedIn.FlyingBlue -> eligibleContracts?.id
}

/**
 * Never null: a missing eligible-contracts object or list falls back to an empty list.
 */
fun Customer.getContracts(): List<Contract> = when (this) {
    is Customer.NotLoggedIn -> emptyList()
    is Customer.LoggedIn.FlyingBlue -> eligibleContracts?.contracts.orEmpty()
}

/**
 * Returns null unless the birth date resolves to a passenger type and that type passes
 * hasSupportedType. The profile starts with no contract chosen, is marked as the customer, and
 * takes the travelerKey of the first possible traveler flagged as customer, or 0 if none is.
 */
fun Customer.LoggedIn.FlyingBlue.createPassengerProfile(
    supportedTypes: List<PassengerTypeDetails>
): PassengerTypeData.Profile? =
    birthDate.resolvePassengerType(supportedTypes)
        ?.let { PassengerTypeHolder(actualType = it) }
        ?.takeIf { it.hasSupportedType(supportedTypes) }
        ?.let { passengerTypeHolder ->
            PassengerTypeData.Profile(
                id = customerId,
                firstName = firstName,
                lastName = lastName,
                birthDate = birthDate,
                passengerTypeHolder = passengerTypeHolder,
                selectedPassengerContract = SelectedPassengerContract.None(getContractId()),
                isCustomer = true,
                travelerKey = possibleTravelers.firstOrNull { it.customer == true }?.travelerKey ?: 0
            )
        }

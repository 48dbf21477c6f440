/*
 * Extension functions on BookingFlowState that work out who is travelling.
 * applyPassengerSelectionActions replays a batch of passenger actions over a copy of the state's
 * travelParty and returns the new, sorted list without changing the state. getProfilesForFlow
 * reads the customer's passenger profiles for the selected passenger types and narrows them by
 * flow type.
 */
package com.garneren.mobile.android.booking.feature.internal.extension

import com.garneren.mobile.android.booking.feature.extension.isCorporateOrSub
import com.garneren.mobile.android.booking.feature.extension.selectPassengerTypes
import com.garneren.mobile.android.booking.feature.internal.store.BookingFlowAction
import com.garneren.mobile.android.booking.feature.model.FlowType
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeData
import com.garneren.mobile.android.booking.feature.model.paxselection.PassengerTypeHolder
import com.garneren.mobile.android.booking.feature.model.paxselection.SelectedPassengerContract
import com.garneren.mobile.android.booking.feature.state.BookingFlowState
import com.garneren.mobile.android.booking.feature.util.PassengerActionType

/**
 * Applies the actions in list order, so each action sees the party as left by the ones before it.
 * Profiles can only be added from selectableCustomers, while anonymous passengers are built from
 * the action's own fields.
 */
@Suppress("CyclomaticComplexMethod")
internal fun BookingFlowState.applyPassengerSelectionActions(
    passengerSelectionActions: List<BookingFlowAction.PassengerSelectionAction>,
    selectableCustomers: List<PassengerTypeData>
): List<PassengerTypeData> {
    // Local working copy; the receiver's travelParty is only read, and the result is returned
    // rather than stored.
    var travelParty = this.travelParty
    passengerSelectionActions.forEach { passengerSelectionAction ->
        when (passengerSelectionAction) {
            is BookingFlowAction.PassengerSelectionAction.Profile -> {
                when (passengerSelectionAction.type) {
                    PassengerActionType.ADD -> {
                        // An id not found among the selectable customers is ignored. No duplicate
                        // check is made, so adding the same profile twice appends it twice.
                        val passengerToAdd =
                            selectableCustomers.find { (it as? PassengerTypeData.Profile)?.id == passengerSelectionAction.id }
                        if (passengerToAdd != null) {
                            travelParty = travelParty + passengerToAdd
                        }
                    }

                    PassengerActionType.REMOVE -> {
                        // Drops every profile with this id; anonymous entries never match the safe
                        // cast, so they are kept.
                        travelParty =
                            travelParty.filter { (it as? PassengerTypeData.Profile)?.id != passengerSelectionAction.id }
                    }

                    PassengerActionType.DATE_OF_BIRTH -> {
                        // Ignored for profiles
                    }
                }
            }

            is BookingFlowAction.PassengerSelectionAction.Anonymous -> {
                when (passengerSelectionAction.type) {
                    PassengerActionType.ADD -> {
                        travelParty = travelParty + PassengerTypeData.Anonymous(
                            passengerTypeHolder = PassengerTypeHolder(
                                actualType = passengerSelectionAction.passengerType
                            ),
                            selectedPassengerContract = SelectedPassengerContract.None(null),
                            minAge = passengerSelectionAction.minAge,
                            maxAge = passengerSelectionAction.maxAge,
                            id = passengerSelectionAction.id
                        )
                    }

                    PassengerActionType.REMOVE -> {
                        // Only anonymous passengers of the action's passenger type are candidates;
                        // the action's id is not used here.
                        val travelPartyPassengers = travelParty.filterIsInstance<PassengerTypeData.Anonymous>()
                            .filter {
                                it.passengerTypeHolder.actualType == passengerSelectionAction.passengerType
                            }
                        // minByOrNull on a Boolean ranks false before true. It picks the first
                        // candidate whose contract equals None(null), or the first candidate of
                        // all if every one has a contract. For example, [A with a contract, B with
                        // None] removes B.
                        val passengerToRemove =
                            travelPartyPassengers.minByOrNull { it.selectedPassengerContract != SelectedPassengerContract.None(null) }

                        if (passengerToRemove != null) {
                            // Minus removes only the first element equal to the chosen passenger.
                            travelParty = travelParty - passengerToRemove
                        }
                    }

                    PassengerActionType.DATE_OF_BIRTH -> {
                        val passengerToEdit = travelParty.find {
                            if (it is PassengerTypeData.Anonymous) {
                                it.passengerTypeHolder.actualType == passengerSelectionAction.passengerType && it.id == passengerSelectionAction.id
                            } else {
                                false
                            }
                        }
                        // Becomes -1 when no match is found, but then modifiedPassenger is null
                        // and the list is left unchanged.
                        val passengerAnonymous = travelParty.indexOf(passengerToEdit)

                        val modifiedPassenger = (passengerToEdit as? PassengerTypeData.Anonymous)?.copy(
                            birthDate = passengerSelectionAction.birthDate
                        )

                        if (modifiedPassenger != null) {
                            // Rebuilds the list with the edited passenger at its old index, so the
                            // party order is kept.
                            travelParty =
                                travelParty.subList(0, passengerAnonymous) + modifiedPassenger + travelParty.subList(
                                    passengerAnonymous + 1,
                                    travelParty.size
                                )
                        }
                    }
                }
            }

            is BookingFlowAction.PassengerSelectionAction.UnaccompaniedMinorFlowDeselect -> {
                // Clears the birth date of every anonymous passenger; profiles pass through
                // unchanged.
                travelParty = travelParty.map {
                    when (it) {
                        is PassengerTypeData.Anonymous -> {
                            it.copy(birthDate = null)
                        }

                        else -> {
                            it
                        }
                    }
                }
            }
        }
    }

    // Two stable sorts: first by passenger type ordinal, then profiles before all others. Because
    // the second sort is stable, each group keeps its ordinal order. For example, [anon type 0,
    // profile type 1, profile type 0] becomes [profile 0, profile 1, anon 0].
    return travelParty.sortedWith(compareBy({ it.passengerTypeHolder.actualType.ordinal }))
        .sortedWith(compareBy({ it !is PassengerTypeData.Profile }))
}

/**
 * An explicit flowType overrides the state's own. Corporate or sub flows keep only profiles with
 * isCustomer set.
 */
internal fun BookingFlowState.getProfilesForFlow(flowType: FlowType? = null): List<PassengerTypeData.Profile> =
    customer.getPassengerProfiles(
        selectPassengerTypes()
    ).run {
        if ((flowType ?: this@getProfilesForFlow.flowType).isCorporateOrSub()) {
            filter { it.isCustomer }
        } else {
            this
        }
    }

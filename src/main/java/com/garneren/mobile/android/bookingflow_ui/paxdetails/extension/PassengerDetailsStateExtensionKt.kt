package com.garneren.mobile.android.bookingflow_ui.paxdetails.extension

import com.garneren.mobile.android.booking.feature.extension.isUmFlow
import com.garneren.mobile.android.booking.feature.internal.extension.getOppositeContactType
import com.garneren.mobile.android.booking.feature.model.paxdetails.Validity
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.computeValidity
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.isPassengerDetailsValid
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.toRequestContactDetails
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.toRequestPersonalDetails
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.toRequestUMNRContactAddress
import com.garneren.mobile.android.booking.feature.model.paxdetails.extension.toRequestUMNRContactDetails
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerDetailsState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormState
import com.garneren.mobile.android.booking.feature.model.paxdetails.state.PassengerFormStatesWrapper
import com.garneren.mobile.android.booking.feature.model.paxdetails.unaccompaniedminor.UmContactType
import com.garneren.mobile.android.bookingflow_ui.paxdetails.model.TypedRequestPassenger
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.travelapi.order.model.request.RequestPassenger
import com.garneren.mobile.android.travelapi.order.model.request.RequestUMNRHandoverSegment

/**
 * Finds the appropriate passenger form wrapper for a given unaccompanied minor contact type.
 */
fun PassengerDetailsState.findWrapperForContactType(contactType: UmContactType?): PassengerFormStatesWrapper? {
    // A null contact type, or one without an opposite type, yields null.
    val targetContactId = contactType?.getOppositeContactType()?.id ?: return null
    // An outbound contact type never gets a wrapper. Otherwise the form is looked up under the
    // opposite type's id.
    return if (contactType?.isOutbound() == true) null else umContactForms[targetContactId]
}

/**
 * Transform UI model to API request model.
 */
fun PassengerDetailsState.toRequestPassengers(): List<TypedRequestPassenger> {
    // Only the saved state of each wrapper is sent, in passengerForms' iteration order.
    return passengerForms.values.map { wrapper ->
        val form = wrapper.saved
        // A missing passenger type becomes an empty key rather than null.
        val typeKey = form.passengerType.orEmpty()
        TypedRequestPassenger(
            typeKey,
            RequestPassenger(
                passengerId = form.passengerId,
                personalDetails = form.toRequestPersonalDetails(),
                contactDetails = form.toRequestContactDetails(),
                accessibilityDetails = form.accessibilityServices.toAccessibilityServicesDetails()
            )
        )
    }
}

/**
 * Finds the wrapper containing the form state for a specific passenger ID.
 * Handles both regular passengers and UM contacts.
 */
fun PassengerDetailsState.findPassengerWrapper(passengerId: String): PassengerFormStatesWrapper? {
    // UM contacts and regular passengers are kept in separate maps, and the id alone decides which
    // map is searched.
    return if (UmContactType.isUmContactId(passengerId)) {
        umContactForms[passengerId]
    } else {
        passengerForms[passengerId]
    }
}

/**
 * Extracts the saved [PassengerFormState] from all passenger form entries, preserving original order.
 */
fun PassengerDetailsState.getPassengerFormStates(): List<PassengerFormState> {
    return passengerForms.values.map { it.saved }
}

/**
 * Extracts the saved [PassengerFormState] from all UM contact form entries, sorted by the comparator.
 */
fun PassengerDetailsState.getSortedPassengerFormStates(): List<PassengerFormState> {
    // Sort by UmContactType ordinal first, then by id alphabetically
    return umContactForms
        .toSortedMap(
            Comparator<String> { o1, o2 ->
                val contactTypeOrder = compareBy<String> { UmContactType.fromId(it).ordinal }.compare(o1, o2)
                // When two ids have the same contact type ordinal, the plain string order of the
                // ids decides. The comparator returns 0 only for identical ids, so toSortedMap
                // never merges two entries.
                if (contactTypeOrder != 0) {
                    contactTypeOrder
                } else {
                    o1.compareTo(o2)
                }
            }
        ).values.map { it.saved }
}

/**
 * Extension function to convert the UI state to the API request format for segments.
 */
fun PassengerDetailsState.toUmnrHandoverSegments(): List<RequestUMNRHandoverSegment> =
    umContactForms.map { (id, form) ->
        // Extract UM contact type from ID and get segment info
        val umContactType = UmContactType.fromId(id)
        // The segment code is derived from the map key's contact type, not from the form.
        val segmentInfo = umContactType.segment
        val segmentCode = segmentInfo.name
        // The segment id comes from the saved form only.
        val segmentId = form.saved.umContactState.segmentID
        RequestUMNRHandoverSegment(
            contactType = segmentCode,
            segmentId = segmentId,
            contactDetails = form.saved.toRequestUMNRContactDetails(),
            contactAddress = form.saved.toRequestUMNRContactAddress()
        )
    }

/**
 * areAllPassengersValid inspects umContactForms only and is true when that map is empty, so the
 * state-level check must also pass.
 */
fun PassengerDetailsState.isAllValid() = areAllPassengersValid() && this.isPassengerDetailsValid()

/**
 * Checks if all passengers are valid.
 * @param justOutboundUMNR If true, only checks accompanying UMNR (outbound).
 */
fun PassengerDetailsState.areAllPassengersValid(justOutboundUMNR: Boolean = false) =
    umContactForms.values
        .filter { !justOutboundUMNR || it.saved.umContactState.umContactType?.isOutbound() == true }
        .map { it.saved.computeValidity() }
        .all { validity -> validity == Validity.Valid }

/**
 * Checks if the UM (Unaccompanied Minor) section should be considered filled.
 * Filled means: FlowType is UM AND data has been saved (umContactForms is not empty).
 *
 * @return true if the UM section has saved data, false otherwise.
 */
fun PassengerDetailsState.isUmSectionFilled(): Boolean =
    flowType.isUmFlow() && umContactForms.entries.isNotEmptyCollection()

package com.garneren.mobile.android.cul.reservation

import com.garneren.mobile.android.cul.reservation.model.ReservationIdentifier
import com.garneren.mobile.android.cul.reservation.model.ReservationsUserState
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelBookingSummary
import com.garneren.mobile.android.travelapi.reservation.entity.ResInvoiceRequest
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.exceptions.ResCancelBookingException
import com.garneren.mobile.android.travelapi.reservation.internal.model.FrequentFlyerProgramListResponseDto
import kotlinx.coroutines.flow.StateFlow

/**
 * Reservation repository interface
 */
interface IReservationRepository {
    /**
     * A StateFlow always holds a value, so a new collector gets the latest user state at once and
     * then each change.
     */
    fun getUserStateFlow(): StateFlow<ReservationsUserState>

    /**
     * One-shot read of the state for the given user. The identifier may be null, and null may come
     * back, so callers must handle a missing state.
     */
    suspend fun getUserState(userIdentifier: String?): ReservationsUserState?

    suspend fun storeReservation(reservation: Reservation)

    /**
     * Get list of user's reservation based on userIdentifier
     * @param userIdentifier user identifier to manage multiple sessions
     * @return List of [Reservation]
     */
    suspend fun getReservations(
        userIdentifier: String?,
        refresh: Boolean = true,
        force: Boolean? = true
    ): List<Reservation>?

    /**
     * Check if this booking code has reservations
     * @param bookingCode booking code for this reservation
     * @param lastName reservation's last name
     * @return true or false
     */
    suspend fun checkReservation(
        bookingCode: String,
        userIdentifier: String,
        lastName: String,
        bookingFlow: String
    ): Boolean?

    suspend fun getReservationsForUser(userIdentifier: String?): List<Reservation>?

    /**
     * Get cached reservation
     * @param bookingCode booking code for this reservation
     * @return Reservation instance
     */
    fun getCachedReservation(bookingCode: String): Reservation?

    /**
     * Get reservation
     * @param bookingCode booking code for this reservation
     * @return Reservation instance
     */
    suspend fun getReservation(bookingCode: String): Reservation?

    /**
     * Verify the reservation access
     * @param bookingCode booking code to identify the resa
     * @param firstName firstName to identify the resa
     * @param lastName lastName to identify the resa
     */
    suspend fun verifyReservationAccess(
        bookingCode: String,
        firstName: String,
        lastName: String,
        userIdentifier: String?
    ): Boolean?

    /**
     * Get frequent flyer programme list
     * @param userIdentifier user identifier to manage multiple sessions
     * @return [FrequentFlyerProgramListResponseDto]
     */
    suspend fun getFrequentFlyerProgramList(userIdentifier: String): FrequentFlyerProgramListResponseDto?

    /**
     * Get UMNR Handling Form
     * @param pnr Passenger Name Record
     * @return ByteArray
     */
    suspend fun getUmnrHandlingForm(pnr: String): ByteArray?

    /**
     * Get Upgrade in advance eligibility
     * @param pnr Passenger Name Record
     * @param cabinCode Cabin Code
     * @return [ResUpgradeInAdvanceEligibility]
     */
    suspend fun getUpgradeEligibility(
        pnr: String,
        cabinCode: String
    ): ResUpgradeInAdvanceEligibility?

    /**
     * Find a reservation based on several parameters
     * @param userIdentifier user identifier to manage multiple sessions
     * @param reservationIdentifier [ReservationIdentifier] contains all filters used to identifier the user's reservation
     * @param refresh whether the reservation should be refreshed
     * @return [Reservation]
     */
    suspend fun findReservation(
        userIdentifier: String?,
        reservationIdentifier: ReservationIdentifier,
        refresh: Boolean?
    ): Reservation?

    /**
     * Update passengers of the reservation
     * @param bookingCode booking code for this reservation
     * @param passengers passengers to update
     */
    suspend fun updatePassengers(
        bookingCode: String,
        passengers: List<ResPassenger>
    )

    /**
     * The result is a nullable Boolean, so callers must treat null as its own case, apart from
     * false.
     */
    suspend fun requestInvoice(
        bookingCode: String,
        invoiceRequest: ResInvoiceRequest
    ): Boolean?

    suspend fun clearReservation(bookingCode: String)

    /**
     * Get cancellation reservation summary
     * @param bookingCode booking code of current reservation
     * @return [ResCancelBookingSummary]
     * @throws ResCancelBookingException if error
     */
    @Throws(Exception::class, ResCancelBookingException::class)
    suspend fun getCancelBookingSummary(bookingCode: String):
            ResCancelBookingSummary?

    suspend fun updateContactDetails(
        userIdentifier: String?,
        bookingCode: String,
        cancelCode: String,
        transactionCode: String
    )

    /**
     * Like clearReservation, this is keyed only by booking code and returns nothing, so callers
     * get no success flag. A failure can reach them only as an exception.
     */
    suspend fun removeReservation(bookingCode: String)

    /**
     * Check the validity of the booking
     * @param bookingCode booking code for this reservation
     * @param lastName reservation's last name
     * @param force additional flag passed with the check
     * @return Boolean
     */
    suspend fun checkValidity(bookingCode: String, lastName: String, force: Boolean): Boolean?


    suspend fun refreshReservation(bookingCode: String)
    /**
     * These checks return Boolean?, so null has to be handled separately from false. Unlike
     * getUserState and cancelReservation, isCancellable and hasReservation take a non-null
     * userIdentifier.
     */
    suspend fun isCancellable(reservation: Reservation, userIdentifier: String): Boolean?
    suspend fun hasReservation(userIdentifier: String): Boolean?
    suspend fun containsReservation(bookingCode: String): Boolean?
    suspend fun updateReservation(bookingCode: String)

    /**
     * Sends the trip summary of [reservation] to [email] through its trip-summary link; true once
     * the server took it, false when the reservation has no such link.
     */
    suspend fun validateReservation(reservation: Reservation, email: String): Boolean


}

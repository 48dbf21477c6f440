package com.garneren.mobile.android.travelapi.reservation

import android.annotation.SuppressLint
import android.content.Context

import androidx.room.Room
import androidx.room.withTransaction

import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.constant.AirshipCustomEvent
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.interceptor.FlexEnvironmentInterceptor
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.common.TravelApiException
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelBookingSummary
import com.garneren.mobile.android.travelapi.reservation.entity.ResInvoiceRequest
import com.garneren.mobile.android.travelapi.reservation.entity.ResPassenger
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.enums.ResRefreshStatus
import com.garneren.mobile.android.travelapi.reservation.exceptions.ResCancelBookingException
import com.garneren.mobile.android.travelapi.reservation.extension.getRouteString
import com.garneren.mobile.android.travelapi.reservation.internal.db.*
import com.garneren.mobile.android.travelapi.reservation.internal.db.ReservationDatabase
import com.garneren.mobile.android.travelapi.reservation.internal.model.FrequentFlyerProgramListResponseDto
import com.garneren.mobile.android.travelapi.reservation.internal.service.ReservationCallable
import com.urbanairship.Airship
import com.urbanairship.analytics.CustomEvent

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Reservation component of the Travel module.
 * Reservation related service are all declared here.
 *
 * @param applicationContext Provides common application configuration information to the component.
 * @param travelApiConfigProvider Provides common properties for every service of this module.
 * @param authorizationProvider Provides authorization token for every service of this module.
 *
 * @constructor Creates an instance of the Reservation module.
 */
class ReservationComponent(
    applicationContext: Context,
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    dynatraceRepository: IDynatraceRepository,
    flexEnvironmentInterceptor: FlexEnvironmentInterceptor
) {

    /**
     * One callable is built per component and shared by all remote calls, so they all use the same
     * config, authorization, monitoring and interceptor.
     */
    private val reservationCallable =
        ReservationCallable(travelApiConfigProvider, authorizationProvider, dynatraceRepository, flexEnvironmentInterceptor)

    // Create database for reservation
    private val database : ReservationDatabase =
        Room.databaseBuilder(
            applicationContext,
            ReservationDatabase::class.java,
            "database-reservation"
        )
            .addMigrations(MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6,
                MIGRATION_6_7,
                MIGRATION_7_8,
                MIGRATION_8_9,
                MIGRATION_9_10,
                MIGRATION_10_11,
                MIGRATION_11_12,
                MIGRATION_12_13,
                MIGRATION_13_14,
                MIGRATION_14_15,
                MIGRATION_15_16,
                MIGRATION_16_17,
                MIGRATION_17_18,
                MIGRATION_18_19,
                MIGRATION_19_20,
                MIGRATION_20_21,
                MIGRATION_21_22,
                MIGRATION_22_23,
                MIGRATION_23_24,
                MIGRATION_24_25,
                MIGRATION_25_26,
                MIGRATION_26_27,
                MIGRATION_27_28,
                MIGRATION_28_29,
                MIGRATION_29_30,
                MIGRATION_30_31,
                MIGRATION_31_32,
                MIGRATION_32_33,
                MIGRATION_33_34,
                MIGRATION_34_35,
                MIGRATION_35_36,
                MIGRATION_36_37,
                MIGRATION_37_38,
                MIGRATION_38_39,
                MIGRATION_39_40,
                MIGRATION_40_41,
            )
            .fallbackToDestructiveMigration(true)
            .build()

    /**
     * Remove a reservation from PNR database.
     * @param reservation Reservation to remove.
     */
    private suspend fun removeReservationFromDataBase(reservation: Reservation) {
        database.reservationDao.deleteReservationById(reservation.reservationId)
    }

    /**
     * Replace a reservation from PNR database by the provided one.
     * @param reservation Reservation to store.
     */
    private suspend fun replaceReservationInDataBase(reservation: Reservation) = database.withTransaction {
        // Delete then insert in one transaction, so the stored row is fully replaced and a reader
        // never finds the reservation missing in between. The caller's object is mutated to
        // DETAIL before insert.
        removeReservationFromDataBase(reservation)
        reservation.refreshStatus = ResRefreshStatus.DETAIL
        database.reservationDao.saveReservation(reservation)
    }

    /**
     * Store a reservation in PNR database, replacing any stored copy.
     */
    suspend fun saveReservation(reservation: Reservation) = replaceReservationInDataBase(reservation)

    /**
     * Add a list of Reservation in PNR database.
     *
     * During insert, each reservation is replaced and its refresh status is set to LIST.
     *
     * @param reservationList List of reservation to insert.
     * @param historical Indicate the source of the call.
     */
    private suspend fun replaceReservationListInDataBase(reservationList: List<Reservation>, historical: Boolean) {
        withContext(Dispatchers.IO) {
            if (!historical) {
                // This runs before the delete loop below, so the connected-trip check sees the
                // rows as stored before this refresh. It is skipped when historical is true.
                checkAndSendAirshipEvent(reservationList)
            }

            // Deletes and insert in one transaction, so two list refreshes at once (the sign-in's
            // and the home's) don't both insert a reservation after both deleted it.
            database.withTransaction {
                reservationList.forEach {
                    removeReservationFromDataBase(it)
                    // Every item is marked LIST on the caller's own objects before the single batch
                    // insert.
                    it.refreshStatus = ResRefreshStatus.LIST
                }
                database.reservationDao.saveReservations(reservationList)
            }
        }
    }

    @SuppressLint("RestrictedApi")
    private suspend fun checkAndSendAirshipEvent(reservationList: List<Reservation>) {
        // firstOrNull stops at the first reservation without a connected trip, so at most one
        // event is sent per call. An empty list sends none.
        reservationList.firstOrNull { !database.reservationDao.existsReservation(it.reservationId) }
            ?.let {
                // Send event for analytic on Airship dashboard
                Airship.shared().recordEvent(
                    CustomEvent.Builder(
                        AirshipCustomEvent.FB_CONNECTED_TRIP.eventName
                    ).build()
                )
            }
    }

    /**
     * Get all reservations from the PNR database, associated to a user
     * @param externalId User's Flying Blue number or temporary ID
     */
    private suspend fun getReservationListFromDataBase(externalId: String): List<Reservation> =
        database.reservationDao.loadUserActiveReservationListDeep(externalId, true)

    /**
     * Remove the given reservation from the PNR database using its ID
     *
     * @param reservationId Reservation to delete
     */
    suspend fun removeReservationByIdFromDataBase(reservationId: String) {
        database.reservationDao.deleteReservationById(reservationId)
    }

    /**
     * Remove a list of reservations from PNR database.
     *
     * @param reservationList List of reservation to remove.
     */
    suspend fun removeReservationListFromDataBase(reservationList: List<Reservation>) {
        // One delete per reservation, with no batching. An empty list does nothing.
        reservationList.forEach { removeReservationFromDataBase(it) }
    }

    /**
     * Save the ResUpgradeInAdvanceEligibility to PNR database.
     *
     * @param upgradeInAdvanceEligibility Result of upgrade in advance eligibility
     */
    suspend fun saveUpgradeInAdvanceEligibility(upgradeInAdvanceEligibility: ResUpgradeInAdvanceEligibility) {
        database.reservationDao.insertUpgradeInAdvanceEligibility(upgradeInAdvanceEligibility)
    }

    /**
     * Create or update user's email address linked to a Flying Blue account
     *
     * @param externalId User's Flying Blue number or temporary ID
     * @param emailAddress User's email address
     * @param isSelected Value for "Opt in" checkbox
     * @return Request result (success/failure)
     */
    suspend fun updateEmailContactDetails(externalId: String, emailAddress: String, isSelected: Boolean) =
        reservationCallable.performPutOrPostEmailContactDetails(externalId, emailAddress, isSelected)

    /**
     * Send invoice details linked to a reservation to a specific contact
     *
     * @param reservationReference Reservation PNR reference
     * @param invoiceDetails Invoice details such as first name, last name, email address and/or phone number.
     * @return Request result (success/failure)
     */
    suspend fun sendInvoiceDetails(reservationReference: String, invoiceDetails: ResInvoiceRequest) =
        reservationCallable.sendInvoiceDetails(reservationReference, invoiceDetails)

    /**
     * Send automated email with reservation’s main informations to a specific contact
     *
     * @param reservationReference Reservation PNR reference
     * @param emailAddress New email address
     */
    suspend fun sendTripSummary(reservationReference: String, emailAddress: String) {
        reservationCallable.performSendTripSummary(reservationReference, emailAddress)
    }

    /**
     * Call the rebooking eligibility kdm link
     *
     * @param userId current userId
     */
    suspend fun callRebookingEligibilityLink(userId: String) {
        // When no stored reservation is found, or it has no contactName, an empty string is
        // passed.
        reservationCallable.getRebookingLink(getReservationFromDataBase(userId)?.contactName ?: "")
    }

    /**
     * Retrieve if the booking is eligible for Upgrade In Advance
     *
     * @param externalId User's Flying Blue number or temporary ID
     * @param reservationId Reservation's booking number
     * @return ResUpgradeInAdvanceEligibility's body
     */
    suspend fun getUpgradeInAdvanceEligibility(externalId: String, reservationId: String) =
        reservationCallable.getUpgradeInAdvanceEligibilityLink(externalId, reservationId)

    /**
     * Remove deleted user's reservations from the PNR database
     *
     * @param reservationList New PNR list
     */
    suspend fun cleanUserReservationsInDataBase(
        reservationList: List<Reservation>
    ) {
        // An empty list returns before any database call.
        if (reservationList.isEmpty()) {
            return
        }

        val newIds = reservationList.map { it.reservationId }

        newIds.forEach {
            database.reservationDao.deleteReservationById(it)
        }
    }

    /**
     * Update an existing reservation in the PNR database by the provided one.
     *
     * The reservation is marked as hidden before being stored.
     *
     * @param reservation Reservation to update.
     */
    suspend fun updateReservationInDataBase(reservation: Reservation) {
        // The caller's object is mutated, so it stays hidden after this returns.
        reservation.hidden = true
        database.reservationDao.saveReservation(
            reservation
        )
    }

    /**
     * Get all reservations from the PNR database, associated to a user
     * @param externalId User's Flying Blue number or temporary ID
     * @return A list of reservations
     */
    suspend fun getReservationsFromDataBaseByUser(externalId: String?): List<Reservation> =
        database.reservationDao.loadArchivedReservationListDeep(externalId, true)


    /**
     * Retrieve the frequent flyer program list of the Flying Blue member
     *
     * @param externalId User's Flying Blue number or temporary ID
     * @return [FrequentFlyerProgramListResponseDto]
     */
    suspend fun getFrequentFlyerProgramList(externalId: String) =
        reservationCallable.getFrequentFlyerProgramList(externalId)

    /**
     * Get all reservations stored in the database
     * @return A list of reservations
     */
    suspend fun getAllReservationsFromDataBase(): List<Reservation> =
        database.reservationDao.loadAllReservations()

    /**
     * Get or refresh a reservation from PNR database or using booking method.
     *
     * Reservations are retrieved based on the provided boolean
     *
     * @param externalId : User's Flying Blue number or temporary ID
     * @param reservationId : The travel reservation ID.
     * @param lastName : The traveler surname.
     * @param firstName : The traveler name (Optional. Used for unified authentication).
     * @param refresh : A boolean, true if the reservation must be reloaded
     *                  from the remote source instead of the data base.
     *
     * @return Reservation.
     */
    suspend fun getReservationDetails(
        externalId: String?,
        reservationId: String,
        lastName: String,
        firstName: String?,
        refresh: Boolean
    ): Reservation? {
        // Without refresh only the local copy is returned, and this is null when the reservation
        // was never stored. No network call is made.
        if (!refresh) {
            return getReservationFromDataBase(reservationId)
        }
        // The stored copy is read before any network call. It supplies the refresh link, the old
        // route, the earn quotes and the externalId, and it is the fallback when the server
        // answers 404.
        val oldReservation = getReservationFromDataBase(reservationId)
        val oldRetrieveLink = oldReservation?.links?.first
        var newReservationId: String? = null

        try {
            // A stored non-empty link takes priority. Only when it is missing is the reservation
            // fetched by reference and names. The second argument is true only when a stored copy
            // exists and is explicitly unverified.
            val retrieveRequest = if (oldRetrieveLink.isNotNullOrEmpty()) {
                reservationCallable.performRefreshReservation(oldRetrieveLink, oldReservation.verified == false)
            } else {
                reservationCallable.performRetrieveReservation(reservationId, lastName, firstName)
            }
            val newReservation = retrieveRequest

            // verified is true whenever the route string changed. With no stored copy the left
            // side is null, so verified is true unless the new route string is also null.
            newReservation.verified = oldReservation?.getRouteString() != newReservation.getRouteString()
            // Earn quotes are carried over only from a stored copy whose verified flag is false. A
            // null or true flag leaves the server's values as received.
            if (oldReservation?.verified == false) {
                // If no flight change, keep the earn quotes
                newReservation.passengers.forEach { newPassenger ->
                    val oldPassenger = oldReservation.passengers.firstOrNull { it.passengerNumber == newPassenger.passengerNumber }
                    // Passengers are matched by passengerNumber. A passenger with no match gets a
                    // null earn quote, overwriting whatever the server sent.
                    newPassenger.earnQuote = oldPassenger?.earnQuote
                    // Memberships are matched by displayName within the matched passenger, with
                    // the same null result when nothing matches.
                    newPassenger.memberships.forEach { newMembership ->
                        val oldMembership = oldPassenger?.memberships?.firstOrNull { oldMembership ->  oldMembership.displayName == newMembership.displayName }
                        newMembership.earnQuote = oldMembership?.earnQuote
                    }
                }
            }

            // When the caller's externalId matches the stored one it is kept. Otherwise the
            // reservation is attached to the caller only if at least one passenger has active ==
            // true, else externalId becomes null.
            newReservation.externalId = if (oldReservation?.externalId != externalId) {
                // If the traveler is active, put the PNR in his list. Otherwise, keep it as anonymous.
                externalId.takeIf { newReservation.passengers.any { it.active == true } }
            } else {
                oldReservation?.externalId
            }

            // The id is taken from the server response before storing, so the final read uses the
            // id actually stored, which may differ from the requested one.
            newReservationId = newReservation.reservationId
            replaceReservationInDataBase(newReservation)
        } catch (e: Exception) {
            // Only a TravelApiException with HTTP 404 and an existing stored copy is absorbed.
            // Every other failure, including a 404 with nothing stored, is rethrown to the caller.
            if (e is TravelApiException) {
                if (e.httpErrorCode == 404 && oldReservation != null) {
                    // Check if the traveler is matching the oldReservation
                    val matchResult =
                        oldReservation.passengers.any { it.lastName.equals(lastName, ignoreCase = true) }
                    // The last name comparison ignores case, and one matching passenger is enough.
                    if (matchResult) {
                        // Set hidden to true only if last name match with one of the traveler name
                        oldReservation.hidden = true
                        // The stale copy is kept but hidden rather than deleted. Its refresh
                        // status is also set to DETAIL by the replace.
                        replaceReservationInDataBase(oldReservation)
                    } else {
                        throw e
                    }
                } else {
                    throw e
                }
            } else {
                throw e
            }
        }
        // After the 404 fallback newReservationId is still null, so the lookup falls back to the
        // requested id.
        return getReservationFromDataBase(newReservationId ?: reservationId)
    }

    /**
     * Retrieve a reservation from the PNR database using its ID
     * @param reservationId Reservation to retrieve
     * @return A reservation if found, or null
     */
    suspend fun getReservationFromDataBase(reservationId: String): Reservation? {
        // Returns null when no row has this id. Its rows are read in one transaction, so a replace
        // of the reservation committed between two of the reads can't leave it without children.
        return database.withTransaction { database.reservationDao.loadReservationDeep(reservationId, true) }
    }

    /**
     * Get Unaccompanied Minor Handling Form (UMNR)
     *
     * @param reservationReference Reservation PNR reference
     * @return Content of the form.
     */
    suspend fun getUmnrHandlingForm(reservationReference: String) =
        reservationCallable.getUmnrHandlingForm(reservationReference)

    /**
     * Retrieve the ResUpgradeInAdvanceEligibility linked to the internal ID.
     * @param reservationId Reservation's booking number
     * @return ResUpgradeInAdvanceEligibility
     */
    suspend fun getUpgradeInAdvanceEligibilityFromDataBase(reservationId: String): ResUpgradeInAdvanceEligibility? {
        return database.reservationDao.loadUpgradeInAdvanceEligibility(reservationId)
    }

    /**
     * Retrieve reservations older than a certain number of days.
     * @param externalId User's Flying Blue number or temporary ID
     * @param days minimum number of days
     * @return list of reservations whose trip arrives at most [days] ago or later (active or recent)
     */
    suspend fun getReservationsOlderThanDays(externalId: String?, days: Int) =
        database.reservationDao.getReservationsOlderThan(
            externalId,
            System.currentTimeMillis() - (days * 24L * 60 * 60 * 1000),
            true
        )

    /**
     * Get a list of reservations from the remote database or PNR database.
     *
     * Reservations are retrieved based on the provided booleans
     *
     * @param isFromFlyingBlue Indicate the source of the call.
     * @param externalId User's Flying Blue number or temporary ID
     * @param isForceUpdate Force retrieving the PNR list from the remote database.
     * @return List of Reservation.
     */
    suspend fun getUserReservationList(isFromFlyingBlue: Boolean, externalId: String, isForceUpdate: Boolean): List<Reservation> {
        // Only a forced update reaches the network. Otherwise the result comes from the database
        // alone.
        if (isForceUpdate) {
            val remoteReservationList = reservationCallable.performRetrieveReservationList(isFromFlyingBlue)
            remoteReservationList.forEach {
                // Every remote reservation is stamped with the caller's externalId before storing,
                // overriding any value from the server.
                it.externalId = externalId
            }
            // isFromFlyingBlue is passed as historical, so the connected-trip event is only
            // considered when isFromFlyingBlue is false.
            replaceReservationListInDataBase(remoteReservationList, isFromFlyingBlue)
        }
        val dbReservation = getReservationListFromDataBase(externalId)
        // The second query runs only for isFromFlyingBlue calls, and keeps rows whose externalId
        // is neither null nor empty.
        val noneFlyingBlueList = if (isFromFlyingBlue) {
            getReservationsFromDataBaseByUser(externalId).filter { !it.externalId.isNullOrEmpty() }
        } else {
            emptyList()
        }
        // The two lists are concatenated as they are, so no de-duplication happens here.
        return dbReservation + noneFlyingBlueList
    }

    /**
     * Link an existing reservation to Flying Blue membership using the reservation reference and the traveler's lastname
     *
     * @param externalId User's Flying Blue number or temporary ID
     * @param reservationReference Reservation PNR reference
     * @param lastName Traveler's last name
     * @param flyingBlueNumber Traveler's Flying Blue membership number
     */
    suspend fun linkReservationToFlyingBlue(
        externalId: String?,
        reservationReference: String,
        lastName: String,
        flyingBlueNumber: String
    ) {
        // The remote link comes first. If it throws, the local reservation is left untouched.
        reservationCallable.performLinkReservationToFlyingBlue(lastName, flyingBlueNumber)
        // The local copy is updated only when the linked membership number equals the caller's
        // externalId. A missing stored reservation also yields null.
        val reservation = if (externalId == flyingBlueNumber) {
            // If the connection was done by the logged user, update the local PNR reference.
            getReservationFromDataBase(reservationReference)?.apply {
                this.externalId = flyingBlueNumber
            }
        } else {
            // Otherwise the local PNR is left unchanged.
            null
        }
        reservation?.also {
            // The replace resets refresh status to DETAIL.
            replaceReservationInDataBase(it)
        }
    }

    /**
     * Add a membership to a booked ticket
     * @param reservationReference Reservation PNR reference
     * @param passengerNumber Passenger's number
     * @param membershipNumber Passenger's FlyingBlue / Skypass number
     * @param membershipTypeCode Airline's code (KL, AF, SV, ...)
     */
    suspend fun addMembershipToReservation(
        reservationReference: String,
        passengerNumber: String,
        membershipNumber: String,
        membershipTypeCode: String
    ) = reservationCallable.performAddMembershipToReservation(
        reservationReference, passengerNumber, membershipNumber, membershipTypeCode
    )

    /**
     * Cancel the given reservation
     * @param reservationReference Reservation PNR reference
     * @return [ResCancelBookingSummary]
     */
    @Throws(Exception::class, ResCancelBookingException::class)
    suspend fun cancelReservation(reservationReference: String) =
        reservationCallable.performPostCancelBooking(reservationReference)

    /**
     * Delete a membership on a selected traveler
     * @param membershipLink Link to delete the membership
     * @return a boolean to validate if the delete has worked. True if ok, false if error
     */
    suspend fun deleteMembershipToReservation(membershipLink: String) =
        reservationCallable.performDeleteMembershipToReservation(membershipLink)

    /**
     * Link a device to a reservation.
     * @param externalId User's Flying Blue number or temporary ID
     * @param reservationReference Reservation PNR reference
     * @param isFlyingBlueMember Is flying blue member
     * @param lastName Traveler's last name
     * @param firstName Traveler's first name
     */
    suspend fun linkDeviceToReservation(
        externalId: String,
        reservationReference: String,
        isFlyingBlueMember: Boolean,
        lastName: String,
        firstName: String
    ) {
        reservationCallable.performLinkDeviceToReservation(
            externalId,
            reservationReference,
            isFlyingBlueMember,
            lastName,
            firstName
        )
    }

    /**
     * Update a membership to a booked ticket
     * @param ticketNumber Ticket's ID
     * @param passengerNumber Passenger's number
     * @param membershipNumber Passenger's FlyingBlue / Skypass number
     * @param membershipTypeCode Airline's code (KL, AF, SV, ...)
     */
    suspend fun updateMembershipToReservation(
        ticketNumber: String,
        passengerNumber: String,
        membershipNumber: String,
        membershipTypeCode: String?
    ) = reservationCallable.performUpdateMembershipToReservation(
        ticketNumber, passengerNumber, membershipNumber, membershipTypeCode
    )

    /**
     * Update a reservation with travelers UMNR information.
     *
     * @param reservationReference: Reservation PNR reference
     * @param passengers: List of [ResPassenger] with their UMNR parameter update.
     */
    suspend fun updateUmnrInformation(reservationReference: String, passengers: List<ResPassenger>) {
        reservationCallable.performUpdateUmnrInformation(reservationReference, passengers)
    }
}

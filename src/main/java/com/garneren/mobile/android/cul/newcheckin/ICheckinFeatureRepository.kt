/*
 * Declares the contract for a repository over check-in data: it takes a Reservation or booking
 * code and exposes CheckinGroups, passengers, boarding passes and their images, delivery options,
 * alternative flights and reference data. Suspend members do one-shot work, members returning Flow
 * stream values for a booking or passenger, the two StateFlow members always hold a current value,
 * and the non-suspend getters answer synchronously on the caller's thread.
 */
package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.RebookingConfirmedData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.PassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.referencedata.CheckinApiReferenceData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop.SSCOPNoAlternativeBannerItem
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface ICheckinFeatureRepository {

    /**
     * Has no parameters or result, so its effect can only be on state held by the implementing
     * object.
     */
    fun reset()

    /**
     * Returns Unit, so its outcome reaches callers only through state read by other members or a
     * thrown exception; reset and refresh are independent flags, so all four combinations can be
     * passed.
     */
    suspend fun checkInReservation(
        reservation: Reservation,
        reset: Boolean,
        refresh: Boolean
    )

    /**
     * Non-suspending, so it runs to completion on the caller's thread before returning.
     */
    fun deleteCheckinGroup(bookingCode: String)

    /**
     * Emitted values may be null, so collectors must handle a missing DeliveryOptions for the
     * booking.
     */
    fun getDeliveryOptionsFlow(bookingCode: String, force: Boolean): Flow<DeliveryOptions?>

    /**
     * Takes no key, so the returned list is not scoped to any booking code by its signature.
     */
    fun getCheckinPairs(): List<CheckinPair>

    /**
     * Passengers arrive as a separate list alongside checkinGroups, and justCreated is the only
     * flag the caller supplies about the groups.
     */
    suspend fun saveCheckinPassengers(checkinGroups: CheckinGroups, passengers: List<CheckinPassenger>, justCreated: Boolean)

    /**
     * Only bookingCode is required; the names, trip segment and language may be null, and a null
     * result is a possible outcome the caller must check.
     */
    suspend fun fetchCheckinGroups(
        bookingCode: String,
        bookingLastname: String?,
        bookingFirstname: String?,
        tripSegmentId: String?,
        language: String?
    ): CheckinGroups?

    suspend fun getBoardingPassPdfUrl(
        passengerId: String,
        boardingPassRawData: BoardingPassRawData,
        bookingCode: String,
        alliance: String
    ): String?

    suspend fun checkInPassengers(
        reset: Boolean,
        checkinGroups: CheckinGroups,
        alternative: CheckinConnectionWithAlternative?,
        promptQuestions: List<CheckinPromptQuestion> = emptyList()
    )

    /**
     * Looks up by booking code alone, whereas getBoardingPassesByFlight also takes first and last
     * name; both return a non-null list.
     */
    suspend fun getBoardingPasses(bookingCode: String): List<BoardingPassRawData>

    /**
     * The result type is non-null, so a lookup with no matches must come back as an empty list or
     * an exception.
     */
    suspend fun getBoardingPassesByIds(boardingPassIds: List<String>): List<BoardingPassRawData>

    suspend fun getBoardingPassImages(passengerId: String): List<BoardingPassImage>

    /**
     * Has the same parameter and result types as getBoardingPassImages, so the signature alone
     * does not tell the two apart.
     */
    suspend fun fetchBoardingPassImages(
        passengerId: String
    ): List<BoardingPassImage>

    /**
     * The emitted list itself may be null, which is a different case from an empty list of passes.
     */
    fun getBoardingPassesFlow(
        firstName: String,
        lastName: String,
        bookingCode: String
    ): Flow<List<BoardingPassRawData>?>

    /**
     * Returns Unit, and the confirmation is keyed by passenger trip id rather than by booking
     * code.
     */
    suspend fun confirmRebooking(
        passengerTripId: String,
        rebookingConfirmedData: RebookingConfirmedData
    )

    fun clearCache()

    /**
     * Elements are non-null lists, so an absent set of images can only surface as an empty list.
     */
    fun observeBoardingPassImages(travelerReference: String): Flow<List<BoardingPassImage>>

    /**
     * Unlike fetchCheckinGroups the result is non-null, and the alternative is required here,
     * while checkInPassengers accepts it as null.
     */
    suspend fun getCheckinGroupsForConnection(
        marketingCode: String,
        alternative: CheckinConnectionWithAlternative
    ): CheckinGroups

    fun observeBoardingPassImagesForPassenger(passengerId: String): Flow<List<BoardingPassImage>>

    /**
     * Trip and passenger indices are passed as strings, so callers must format them before the
     * call.
     */
    suspend fun updateCheckinPassenger(
        bookingCode: String, tripIndex: String, passengerIndex: String, country: String
    )

    suspend fun updatePassengerInformation(
        bookingCode: String,
        passengerInformationRequest: PassengerInformationRequest,
        travelerCountry: String
    )

    /**
     * Takes the same arguments as getBoardingPassPdfUrl except alliance, and likewise may return
     * null.
     */
    suspend fun getBoardingPassWalletUrl(passengerId: String, boardingPassRawData: BoardingPassRawData, bookingCode: String): String?

    suspend fun deleteBoardingPasses(bookingCode: String)

    fun observeBoardingPasses(bookingCode: String): Flow<List<BoardingPassRawData>?>

    suspend fun getBoardingPassImagesByFlight(passengerId: String, flightId: String, bookingCode: String): List<BoardingPassImage>

    /**
     * As a StateFlow it always holds a current Long readable through value, and each new collector
     * receives that value at once.
     */
    fun getCountdownFlow(): StateFlow<Long>

    suspend fun updatePassengers(bookingCode: String, getCheckinNumber: String, checkinPassengers: List<CheckinPassenger>)

    suspend fun getBoardingPassesByFlight(
        firstName: String,
        lastName: String,
        bookingCode: String
    ): List<BoardingPassRawData>

    /**
     * Same StateFlow guarantee as getCountdownFlow, carrying a Boolean instead.
     */
    fun getLoadingStateFlow(): StateFlow<Boolean>

    suspend fun updateDeliveryOptions(
        bookingCode: String,
        deliveryOptions: DeliveryOptions,
        confirmationDocumentType: ConfirmationDocumentType,
    )

    /**
     * Non-suspending and nullable, so it cannot wait for a fetch; callers must handle a null
     * result.
     */
    fun getDeliveryOptions(bookingCode: String): DeliveryOptions?

    suspend fun startCheckinProcess(
        bookingCode: String, lastName: String? = null
    ): CheckinGroups

    fun observeCheckinGroups(bookingCode: String): Flow<CheckinGroups?>

    /**
     * Nullable and non-suspending, in contrast to getCheckinGroups, which suspends and always
     * returns a value.
     */
    fun getCheckinGroupsFromCache(bookingCode: String): CheckinGroups?

    suspend fun getCheckinGroups(bookingCode: String): CheckinGroups

    suspend fun getAlternativeFlightsForGoShow(
        url: String
    ): CheckinAlternativeFlights

    /**
     * Every parameter defaults to null, so a call with no arguments is legal.
     */
    suspend fun getAlternativeFlightsForSSCOP(
        parcoursUuid: String? = null,
        travelerId: String? = null,
        sameDay: Boolean? = null
    ): CheckinAlternativeFlights

    /**
     * A null return is distinct from an empty list, leaving callers two no-data outcomes to
     * handle.
     */
    suspend fun getDangerousGoodsFromUrl(url: String): List<DangerousGoodsItem>?

    suspend fun getSSCOPNoAlternativeBanner(
        url: String
    ): SSCOPNoAlternativeBannerItem?

    suspend fun retrieveReferenceData(url: String): CheckinApiReferenceData?
}

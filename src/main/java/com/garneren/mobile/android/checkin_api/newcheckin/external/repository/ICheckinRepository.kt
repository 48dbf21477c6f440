package com.garneren.mobile.android.checkin_api.newcheckin.external.repository

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinGroupsRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.RebookingConfirmedData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.CheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.PassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.referencedata.CheckinApiReferenceData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.referencedata.State
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop.SSCOPNoAlternativeBannerItem
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.common.util.provider.AssetProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * Repository interface for Check-in API operations.
 */
interface ICheckinRepository {
    fun clear()

    /**
     * Submits a check-in request for a booking.
     *
     * @param bookingCode The booking reference.
     * @param lastName The last name of the passenger.
     * @param flightNumber The flight number for the booking.
     * @param departureStationCode The departure station code of the flight.
     * @return A [CheckinGroups] object containing flight and passenger data.
     */
    suspend fun submitCheckin(
        bookingCode: String,
        lastName: String,
        flightNumber: String,
        departureStationCode: String,
    ): CheckinGroups?

    fun observeRemainingTime(): StateFlow<Long>

    /**
     * A StateFlow always holds a current value, so a new collector gets the latest loading state
     * at once.
     */
    fun observeLoadingState(): StateFlow<Boolean>

    /**
     * Deletes the stored boarding passes of one passenger on one flight of a booking.
     *
     * @param bookingCode The booking reference.
     * @param passengerId The passenger.
     * @param airlineCode The airline code of the flight.
     * @param flightNumber The flight number.
     */
    suspend fun deleteBoardingPassesFromDatabaseForPassenger(
        bookingCode: String,
        passengerId: String,
        airlineCode: String,
        flightNumber: String,
    )

    /**
     * The list is non-null, so an empty list is the only way to report no states for countryCode.
     */
    suspend fun getStates(
        countryCode: String,
        assetProvider: AssetProvider,
    ): List<State>

    /**
     * The result is nullable, so callers must handle a null CheckinGroups.
     */
    suspend fun retrieveCheckinGroupsForPassengers(
        bookingCode: String,
        departureStationCode: String,
        passengers: List<CheckinPassenger>,
    ): CheckinGroups?

    /**
     * Fetches api related reference data.
     *
     * @param language The language used to retrieve check-in dependencies
     */
    suspend fun retrieveReferenceData(language: String): CheckinApiReferenceData?

    @Throws(CheckinException::class)
    suspend fun getCheckinPassengers(
        bookingCode: String,
        passengers: List<CheckinPassenger>,
        connections: List<CheckinConnection>,
        departureStationCode: String,
    ): CheckinGroups?

    /**
     * Requests the boarding passes of a booking for the given delivery type.
     */
    suspend fun requestBoardingPasses(
        bookingCode: String,
        deliveryType: CheckinDeliveryType,
        deliveryOptions: DeliveryOptions,
    ): List<BoardingPassData>?

    suspend fun saveBoardingPassImages(boardingPassData: List<BoardingPassImage>)

    /**
     * Flow counterpart of getBoardingPassImages, for callers that collect instead of reading once.
     */
    fun observeBoardingPassImages(bookingCode: String): Flow<List<BoardingPassImage>>

    suspend fun getBoardingPassImages(bookingCode: String): List<BoardingPassImage>

    /**
     * A segment is identified by the booking together with its departure and arrival station
     * codes.
     */
    suspend fun getBoardingPassImagesForSegment(
        bookingCode: String,
        departureStationCode: String,
        arrivalStationCode: String,
    ): List<BoardingPassImage>

    /**
     * Keyed by flightId, not by booking code.
     */
    fun observeBoardingPassImagesForFlight(flightId: String): Flow<List<BoardingPassImage>>

    suspend fun getBoardingPassRawData(bookingCode: String): List<BoardingPassRawData>

    suspend fun getBoardingPassRawDataByIds(ids: List<String>): List<BoardingPassRawData>

    suspend fun getBoardingPassRawDataForPassenger(passengerId: String): List<BoardingPassRawData>

    suspend fun getBoardingPassRawDataForSegment(
        bookingCode: String,
        departureStationCode: String,
        arrivalStationCode: String,
    ): List<BoardingPassRawData>

    /**
     * Flow counterpart of getBoardingPassRawData for the same booking code.
     */
    fun observeBoardingPassRawDataByPnr(bookingCode: String): Flow<List<BoardingPassRawData>>

    suspend fun getPassengerBoardingPassImages(passengerId: String): List<BoardingPassImage>

    /**
     * The narrowest raw-data query: booking, passenger and flight number must all be given.
     */
    fun observeBoardingPassRawData(
        bookingCode: String,
        passengerId: String,
        flightNumber: String,
    ): Flow<List<BoardingPassRawData>>

    /**
     * Takes only the booking code, so it cannot target a single passenger or segment.
     */
    suspend fun deleteBoardingPasses(bookingCode: String)

    /**
     * Unlike requestBoardingPasses, this needs departureStationCode and the current CheckinGroups,
     * and takes no CheckinDeliveryType. delayMillis is a Long in milliseconds.
     */
    suspend fun requestBoardingPassesWithDelay(
        bookingCode: String,
        departureStationCode: String,
        checkinGroups: CheckinGroups,
        deliveryOptions: DeliveryOptions,
        delayMillis: Long,
    ): List<BoardingPassData>?

    suspend fun confirmDeliveryOption(
        bookingCode: String,
        deliveryOptions: DeliveryOptions,
        documentType: ConfirmationDocumentType,
    )

    /**
     * Takes a full URL rather than a booking code. A null result is distinct from an empty list.
     */
    suspend fun getDangerousGoodsFromUrl(url: String): List<DangerousGoodsItem>?

    /**
     * Retrieves the delivery options available for a booking.
     *
     * @param bookingCode The booking reference.
     */
    suspend fun getDeliveryOptions(bookingCode: String): DeliveryOptions?

    suspend fun submitPassengerInformation(
        bookingCode: String,
        request: PassengerInformationRequest,
        departureStationCode: String,
    ): CheckinGroups?

    @Throws(CheckinException::class)
    suspend fun submitCheckinGroups(
        bookingCode: String,
        request: CheckinGroupsRequest,
    ): CheckinGroups?

    @Throws(CheckinException::class)
    suspend fun checkinWithPromptAnswers(
        supportCompensationNeeded: Boolean,
        bookingCode: String,
        checkinGroups: CheckinGroups,
        alternativeConnection: CheckinConnectionWithAlternative?,
        promptAnswers: List<CheckinPromptQuestion>,
    ): CheckinGroups

    /**
     * Unlike the SSCOP variant, this declares no CheckinException. The result is non-null, so
     * callers never receive null for missing alternatives.
     */
    suspend fun getAlternativeFlightsForGoShow(bookingCode: String): CheckinAlternativeFlights

    /**
     * Kotlin does not check exceptions, so this annotation only tells Java callers to catch
     * CheckinException. Both euTrackerStatus and isNooFbo may be passed as null.
     */
    @Throws(CheckinException::class)
    suspend fun getAlternativeFlightsForSSCOP(
        bookingCode: String,
        euTrackerStatus: String?,
        isNooFbo: Boolean?,
    ): CheckinAlternativeFlights

    /**
     * Returns non-null CheckinGroups and declares no CheckinException, unlike
     * checkinWithPromptAnswers.
     */
    suspend fun checkinWithAlternative(
        bookingCode: String,
        connection: CheckinConnectionWithAlternative,
    ): CheckinGroups

    suspend fun confirmRebooking(
        bookingCode: String,
        rebookingConfirmedData: RebookingConfirmedData,
    )

    /**
     * Retrieves the banner to display when an SSCOP request returns no alternative.
     *
     * This banner might be null if there is no banner defined for the SSCOP case
     *
     * @param bookingCode The booking reference.
     */
    suspend fun getSSCOPNoAlternativeBanner(bookingCode: String): SSCOPNoAlternativeBannerItem?
}

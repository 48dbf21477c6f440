package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPair
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinAlternativeFlights
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinConnectionWithAlternative
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.DangerousGoodsItem
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.RebookingConfirmedData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.passengerinformation.PassengerInformationRequest
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.referencedata.CheckinApiReferenceData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.referencedata.State
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.sscop.SSCOPNoAlternativeBannerItem
import com.garneren.mobile.android.checkin_api.newcheckin.external.repository.ICheckinRepository
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.cul.config.IContextRepository
import com.garneren.mobile.android.cul.newcheckin.util.ReservationCheckinHelper
import com.garneren.mobile.android.cul.newcheckin.util.toGooglePayData
import com.garneren.mobile.android.cul.reservation.IReservationRepository
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.walletapi.WalletApiComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class CheckinFeatureRepository(
    private val assetProvider: AssetProvider,
    private val reservationRepository: IReservationRepository,
    internal val checkinRepository: ICheckinRepository,
    private val walletComponent: WalletApiComponent,
    contextRepository: IContextRepository,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ICheckinFeatureRepository {

    /**
     * Booking whose MMB refresh is suppressed. Set by deleteCheckinGroup; cleared by reset, by a
     * failed startCheckinProcess and after checkInPassengers has submitted.
     */
    private var currentBookingCode: String? = null

    internal var currentCheckinGroups: CheckinGroups? = null

    // List of states
    private val states: MutableList<State> = mutableListOf()

    // Cache for CheckinGroups, keyed by booking code with the time of the update
    private var checkinGroupsCache = HashMap<String, Pair<Long, CheckinGroups>>()
    /**
     * Mirrors checkinGroupsCache without the timestamps.
     */
    private val _checkinGroupsFlow = MutableStateFlow<Map<String, CheckinGroups>>(emptyMap())

    private var deliveryOptionsCache = HashMap<String, Pair<Long, DeliveryOptions>>()
    private val _deliveryOptionsFlow = MutableStateFlow<Map<String, DeliveryOptions>>(emptyMap())

    /**
     * SupervisorJob keeps one failed child from cancelling the scope and with it the locale
     * collection.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    private val mutex = Mutex()

    companion object {
        // Age in minutes after which cached check-in groups are refreshed
        private const val DATA_EXPIRATION_THRESHOLD = 28
    }

    /**
     * States are reloaded for each locale emitted, for as long as scope is active.
     */
    init {
        contextRepository.localeConfigFlow
            .onEach { reloadStates(it.applicationLocale.language) }
            .launchIn(scope)
    }

    /**
     * Emits on every cache update for any booking, so collectors may get the same value again. The
     * value is null until this booking is cached.
     */
    override fun observeCheckinGroups(bookingCode: String): Flow<CheckinGroups?> = _checkinGroupsFlow.map {
        it[bookingCode]
    }

    override fun getCheckinGroupsFromCache(bookingCode: String): CheckinGroups? =
        _checkinGroupsFlow.value[bookingCode]

    /**
     * Returns null when nothing is cached for bookingCode. Otherwise boarding passes are reloaded
     * from the database and cached again. No reservation is passed, so the database is not
     * cleaned.
     */
    suspend fun getDeliveryOptionsAndBoardingPassData(bookingCode: String): CheckinGroups? {
        return withContext(dispatcher) {
            getCheckinGroupsFromCache(bookingCode)?.let {
                updateCheckinGroupCacheAndGetBoardingPass(it)
            }
        }
    }

    /**
     * Cleans the internal database of boarding passes against [checkinGroups] and [reservation]
     *
     * @param checkinGroups The CheckinGroups data from the repository
     * @param reservation The reservation data from the repository
     */
    private suspend fun cleanBoardingPassDatabaseOf(
        checkinGroups: CheckinGroups,
        reservation: Reservation
    ) {
        withContext(dispatcher) {
            cleanBoardingPassDatabase(checkinGroups, reservation)
        }
    }

    /**
     * Clean boarding pass for old segments
     *
     * @param reservation The reservation data from the repository
     */
    private suspend fun cleanBoardingPassForOldSegmentsOf(reservation: Reservation) {
        withContext(dispatcher) {
            cleanBoardingPassForOldSegments(reservation)
        }
    }

    /**
     * Reloads the states for the given language
     * This function is called when the application locale changes
     *
     * @param language The language to use for loading states
     */
    private suspend fun reloadStates(language: String) {
        withContext(dispatcher) {
            try {
                // getStates runs before clear, so a failure leaves the previous states in place.
                val newStates = checkinRepository.getStates(language, assetProvider)
                synchronized(states) {
                    states.clear()
                    states.addAll(newStates)
                }
            } catch (exception: Exception) {
                // ignore
            }
        }
    }

    /**
     * Caches the new groups before returning them.
     */
    suspend fun getCheckinGroups(
        bookingCode: String,
        departureCityCode: String? = null,
        isGDFFlow: Boolean = false
    ): CheckinGroups {
        return withContext(dispatcher) {
            val reservation = reservationRepository.getReservation(bookingCode)
            val checkinGroupsRequest = ReservationCheckinHelper.buildCheckinGroupsRequest(
                reservation,
                departureCityCode
            )

            // With no request or an empty link, CheckinException is thrown below. The elvis on
            // checkinLink only satisfies the nullable type; this check already ensures a value.
            if (checkinGroupsRequest != null && checkinGroupsRequest.checkinLink.isNotNullOrEmpty()) {
                // isSupportCompensationNeeded always takes isGDFFlow, whatever the helper set.
                val checkinGroups = checkinRepository.submitCheckinGroups(
                    checkinGroupsRequest.checkinLink ?: "",
                    checkinGroupsRequest.copy(isSupportCompensationNeeded = isGDFFlow)
                ) ?: throw CheckinException()

                // Update the cache with the new CheckinGroups
                updateCheckinGroupCache(checkinGroups)
                return@withContext checkinGroups
            }

            throw CheckinException()
        }
    }

    override suspend fun getCheckinGroups(bookingCode: String): CheckinGroups = getCheckinGroups(bookingCode, null)

    /**
     * Updates the internal cache with the provided CheckinGroups data
     *
     * @param checkinGroups The CheckinGroups data to cache
     */
    internal suspend fun updateCheckinGroupCache(checkinGroups: CheckinGroups) {
        // One mutex guards writes to both caches, so a check-in groups update and a delivery
        // options update never interleave.
        mutex.withLock {
            // The key is the bookingCode carried by the returned groups, not the code that was
            // requested. A newer entry for the same code replaces the older one. The flow gets a
            // copied map, so collectors never see the HashMap change afterwards.
            checkinGroupsCache[checkinGroups.bookingCode] = System.currentTimeMillis() to checkinGroups
            _checkinGroupsFlow.emit(checkinGroupsCache.map { it.key to it.value.second }.toMap())
        }
    }

    /**
     * Updates the internal cache with the provided DeliveryOptions data
     *
     * @param deliveryOptions The DeliveryOptions data to cache
     * @param bookingCode Booking code the delivery options belong to
     */
    internal suspend fun updateDeliveryOptionsCache(deliveryOptions: DeliveryOptions, bookingCode: String) {
        mutex.withLock {
            deliveryOptionsCache[bookingCode] = System.currentTimeMillis() to deliveryOptions
            _deliveryOptionsFlow.emit(deliveryOptionsCache.map { it.key to it.value.second }.toMap())
        }
    }

    suspend fun updateCheckinGroupCacheAndGetBoardingPass(
        checkinGroups: CheckinGroups,
        reservation: Reservation? = null
    ): CheckinGroups {
        return withContext(dispatcher) {
            // If the reservation is not null, we clean the boarding pass database
            reservation?.let { cleanBoardingPassDatabaseOf(checkinGroups, it) }

            updateCheckinGroupCache(checkinGroups)

            // The delivery options are fetched and cached, and the boarding passes they offer
            // are downloaded into the database.
            getDeliveryOptionsAndBoardingPassData(checkinGroups)

            checkinGroups
        }
    }

    private suspend fun getDeliveryOptionsAndBoardingPassData(
        checkinGroups: CheckinGroups
    ): List<BoardingPassData> {
        return withContext(dispatcher) {
            // fetch delivery options, cache them and download the boarding passes they offer
            with(DeliveryOptionsAndBoardingPassDataLoader(checkinGroups, this@CheckinFeatureRepository)) {
                invoke()
            }.orEmpty()
        }
    }

    override fun getCountdownFlow(): StateFlow<Long> = checkinRepository.observeRemainingTime()

    override fun getLoadingStateFlow(): StateFlow<Boolean> = checkinRepository.observeLoadingState()

    /**
     * Marks [bookingCode] as the booking currently handled, so it is not refreshed again
     */
    override fun deleteCheckinGroup(bookingCode: String) {
        // Nothing is deleted here; the only effect is on refreshCheckinDataForMMB.
        currentBookingCode = bookingCode
    }


    override suspend fun startCheckinProcess(
        bookingCode: String,
        departureCityCode: String?
    ): CheckinGroups {
        return withContext(dispatcher) {
            try {
                getCheckinGroups(bookingCode, departureCityCode)
            } catch (exception: Exception) {
                // Clearing the mark on failure lets later MMB refreshes for this booking run
                // again. Any other exception is replaced by a plain CheckinException, so its
                // original cause is not kept.
                currentBookingCode = null
                throw if (exception is CheckinException) exception else CheckinException()
            }
        }
    }

    override suspend fun checkInReservation(reservation: Reservation, forceRefresh: Boolean, isGDFFlow: Boolean) {
        // The refresh is skipped when this booking is the one marked by deleteCheckinGroup, or
        // when forceRefresh is false and the cached entry is at most 28 * 60 * 1000 = 1,680,000 ms
        // old. A stored time of 0 never counts as fresh, so such an entry is always refetched.
        withContext(dispatcher) {
            // cached check-in groups with the time of their update
            val checkinGroupsData = mutex.withLock { checkinGroupsCache[reservation.reservationId] }

            // avoid redundant calls: if the current booking code is the same as the requested one, return
            if (reservation.reservationId == currentBookingCode ||
                // if forceRefresh is false and if checkin groups data are less than 28 minutes old do nothing
                (!forceRefresh && checkinGroupsData != null && checkinGroupsData.first != 0L &&
                        (System.currentTimeMillis() - checkinGroupsData.first) <= DATA_EXPIRATION_THRESHOLD * 60 * 1000)
            ) {
                return@withContext
            }
            // Any failure is swallowed, so the previous cache entry and the value already in the
            // flow stay as they were.
            try {
                // fetch data and update the cache (replacing previous with the new one)
                // and emit the data in the flow
                val checkinGroups = getCheckinGroups(reservation.reservationId, isGDFFlow = isGDFFlow)
                updateCheckinGroupCacheAndGetBoardingPass(checkinGroups, reservation)
            } catch (_: Exception) {
                // ignore
            }
        }
    }

    override fun getBoardingPassesFlow(
        bookingCode: String,
        departureCityCode: String,
        flightNumber: String,
    ): Flow<List<BoardingPassRawData>> =
        checkinRepository.observeBoardingPassRawData(bookingCode, departureCityCode, flightNumber)

    override fun observeBoardingPasses(bookingCode: String): Flow<List<BoardingPassRawData>> =
        checkinRepository.observeBoardingPassRawDataByPnr(bookingCode)

    override suspend fun getBoardingPasses(bookingCode: String): List<BoardingPassRawData> =
        checkinRepository.getBoardingPassRawData(bookingCode)

    override suspend fun getBoardingPassesByFlight(
        bookingCode: String,
        departureCityCode: String,
        flightNumber: String,
    ): List<BoardingPassRawData> =
        checkinRepository.getBoardingPassRawDataForSegment(bookingCode, departureCityCode, flightNumber)

    override suspend fun getBoardingPassesByIds(bookingCodes: List<String>): List<BoardingPassRawData> =
        withContext(dispatcher) {
            checkinRepository.getBoardingPassRawDataByIds(bookingCodes)
        }

    override suspend fun getBoardingPassImages(bookingCode: String): List<BoardingPassImage> =
        checkinRepository.getBoardingPassImages(bookingCode)


    override suspend fun getBoardingPassImagesByFlight(
        bookingCode: String,
        departureCityCode: String,
        flightNumber: String
    ): List<BoardingPassImage> =
        checkinRepository.getBoardingPassImagesForSegment(bookingCode, departureCityCode, flightNumber)


    override fun observeBoardingPassImages(bookingCode: String): Flow<List<BoardingPassImage>> =
        checkinRepository.observeBoardingPassImages(bookingCode)

    override fun observeBoardingPassImagesForPassenger(
        bookingCode: String,
    ): Flow<List<BoardingPassImage>> =
        checkinRepository.observeBoardingPassImagesForFlight(bookingCode)

    override suspend fun fetchBoardingPassImages(bookingCode: String): List<BoardingPassImage> =
        checkinRepository.getPassengerBoardingPassImages(bookingCode)

    /**
     * Add a passenger by their ticket number
     *
     * @param url URL to post the passenger
     * @param ticketNumber Ticket number of the passenger
     * @param bookingCode Booking code
     * @param lastname Last name of the passenger
     */
    override suspend fun updateCheckinPassenger(
        url: String,
        ticketNumber: String,
        bookingCode: String,
        lastname: String
    ) {
        withContext(dispatcher) {
            val checkinGroups = checkinRepository.submitCheckin(
                url,
                ticketNumber,
                bookingCode,
                lastname
            )
            checkinGroups?.let { updateCheckinGroupCache(it) }
        }
    }

    /**
     * Update passengers information
     *
     * @param url URL to post the passengers
     * @param passengerInformationRequest Passengers information request
     * @param bookingCode Booking code
     */
    override suspend fun updatePassengerInformation(
        url: String,
        passengerInformationRequest: PassengerInformationRequest,
        bookingCode: String
    ) {
        withContext(dispatcher) {
            val checkinGroups = checkinRepository.submitPassengerInformation(
                url,
                passengerInformationRequest,
                bookingCode
            )

            checkinGroups?.let { updateCheckinGroupCache(it) }
        }
    }

    override suspend fun updateDeliveryOptions(
        emailAddress: String,
        deliveryOptions: DeliveryOptions,
        documentType: ConfirmationDocumentType
    ) {
        withContext(dispatcher) {
            checkinRepository.confirmDeliveryOption(emailAddress, deliveryOptions, documentType)
        }
    }

    /**
     * Get the delivery options
     *
     * @param bookingCode Booking code
     * @return Delivery options
     */
    override fun getDeliveryOptions(bookingCode: String): DeliveryOptions? {
        // Within this class, delivery options are cached only by getCheckinGroupsForSSCOP, so this
        // is null for any booking not fetched that way.
        return _deliveryOptionsFlow.value[bookingCode]
    }

    /**
     * Get delivery options flow
     *
     * @param bookingCode booking code/PNR of the reservation
     * @param withBoardingPasses not used
     * @return a flow of the delivery options for the given booking code
     */
    override fun getDeliveryOptionsFlow(
        bookingCode: String,
        withBoardingPasses: Boolean
    ): Flow<DeliveryOptions?> {
        return _deliveryOptionsFlow.map { it[bookingCode] }
    }

    override suspend fun getBoardingPassWalletUrl(
        bookingCode: String,
        boardingPassRawData: BoardingPassRawData,
        departureCityCode: String
    ): String {
        // Needs check-in groups cached for bookingCode. A plain Exception is thrown when they are
        // absent or the wallet returns no JWT.
        val checkinGroup = mutex.withLock { checkinGroupsCache[bookingCode] }?.second
            ?: throw Exception()

        val data = boardingPassRawData.toGooglePayData(checkinGroup, issuerName = departureCityCode)
        return walletComponent.getSaveToGooglePayJWT(data) ?: throw Exception()
    }

    /**
     * Get the Samsung Pay JWT for a boarding pass of a cached booking
     *
     * @param bookingCode The booking code/PNR
     * @param boardingPassRawData The boarding pass data
     * @param departureCityCode Departure airport code
     * @param flightNumber Flight number
     * @return The Samsung Pay JWT
     * @throws Exception if checkin groups are not cached or no JWT is returned
     */
    override suspend fun getBoardingPassPdfUrl(
        bookingCode: String,
        boardingPassRawData: BoardingPassRawData,
        departureCityCode: String,
        flightNumber: String
    ): String {
        val checkinGroup = mutex.withLock { checkinGroupsCache[bookingCode] }?.second
            ?: throw Exception()

        // Samsung Pay is given the same payload built for Google Pay.
        val data = boardingPassRawData.toGooglePayData(checkinGroup, issuerName = departureCityCode)
        return walletComponent.getSaveToSamsungPayJWT(data) ?: throw Exception()
    }

    override suspend fun retrieveReferenceData(url: String): CheckinApiReferenceData? {
        return withContext(dispatcher) {
            checkinRepository.retrieveReferenceData(url)
        }
    }

    override suspend fun updatePassengers(
        selectPaxLink: String,
        bookingCode: String,
        passengers: List<CheckinPassenger>
    ) {
        withContext(dispatcher) {
            val updatedCheckinGroup = checkinRepository.retrieveCheckinGroupsForPassengers(
                selectPaxLink,
                bookingCode,
                passengers
            )
            updatedCheckinGroup?.let { updateCheckinGroupCache(it) }
        }
    }

    override suspend fun saveCheckinPassengers(
        checkinGroups: CheckinGroups,
        passengers: List<CheckinPassenger>,
        isCancelFlow: Boolean
    ) {
        withContext(dispatcher) {
            // The cancel helper caches the groups it gets back itself.
            cancelCheckin(passengers, checkinGroups, isCancelFlow)
        }
    }

    override suspend fun checkInPassengers(
        deleteBP: Boolean,
        checkinGroups: CheckinGroups,
        alternativeConnection: CheckinConnectionWithAlternative?,
        promptQuestions: List<CheckinPromptQuestion>
    ) {
        withContext(dispatcher) {
            // The confirm link comes from the cached groups, not from the checkinGroups argument.
            // With nothing cached or no link, nothing is submitted and the current booking mark
            // stays set.
            getCheckinGroupsFromCache(checkinGroups.bookingCode)?.links?.checkinLink?.href?.let { url ->
                checkinRepository.checkinWithPromptAnswers(
                    deleteBP,
                    url,
                    checkinGroups,
                    alternativeConnection,
                    promptQuestions
                ).let { updateCheckinGroupCache(it) }
                // Uses a freshly loaded reservation to drop boarding passes of old segments. The
                // current booking mark is then cleared so MMB refreshes resume.
                reservationRepository.getReservation(checkinGroups.bookingCode)?.let { cleanBoardingPassForOldSegmentsOf(it) }
                currentCheckinGroups = null
                currentBookingCode = null
            }
        }
    }

    override fun getCheckinPairs(): List<CheckinPair> {
        return synchronized(states) { states.map { CheckinPair(it.code, it.label) } }
    }

    override suspend fun deleteBoardingPasses(bookingCode: String) {
        withContext(dispatcher) {
            checkinRepository.deleteBoardingPasses(bookingCode)
        }
    }

    override suspend fun getAlternativeFlightsForGoShow(link: String): CheckinAlternativeFlights {
        return withContext(dispatcher) {
            checkinRepository.getAlternativeFlightsForGoShow(link)
        }
    }

    override suspend fun getAlternativeFlightsForSSCOP(
        bookingCode: String?,
        departureCityCode: String?,
        isCancellation: Boolean?
    ): CheckinAlternativeFlights {
        return withContext(dispatcher) {
            checkinRepository.getAlternativeFlightsForSSCOP(bookingCode.takeIf { it.isNotNullOrEmpty() } ?: throw CheckinException(), departureCityCode, isCancellation)
        }
    }

    override suspend fun getDangerousGoodsFromUrl(url: String): List<DangerousGoodsItem>? {
        return withContext(dispatcher) {
            checkinRepository.getDangerousGoodsFromUrl(url)
        }
    }

    override suspend fun getSSCOPNoAlternativeBanner(bookingCode: String): SSCOPNoAlternativeBannerItem? {
        return checkinRepository.getSSCOPNoAlternativeBanner(bookingCode)
    }

    /**
     * Only the current booking mark is cleared; the cached groups and delivery options are kept.
     */
    override fun reset() {
        currentBookingCode = null
    }

    /**
     * Delegates to checkinRepository; the local caches and flows here are left unchanged.
     */
    override fun clearCache() {
        checkinRepository.clear()
    }

    override suspend fun getCheckinGroupsForConnection(
        bookingCode: String,
        selectedConnection: CheckinConnectionWithAlternative
    ): CheckinGroups {
        return withContext(dispatcher) {
            val checkinGroups = checkinRepository.checkinWithAlternative(
                bookingCode,
                selectedConnection
            )
            updateCheckinGroupCache(checkinGroups)
            checkinGroups
        }
    }

    override suspend fun confirmRebooking(
        bookingCode: String,
        rebookingConfirmedData: RebookingConfirmedData
    ) {
        checkinRepository.confirmRebooking(bookingCode, rebookingConfirmedData)
    }

    override suspend fun fetchCheckinGroups(
        bookingCode: String,
        url: String?,
        ticketNumber: String?,
        surname: String?,
        checkinLink: String?
    ): CheckinGroups? {
        return withContext(dispatcher) {
            val checkinGroups = getCheckinGroupsForSSCOP(
                url,
                ticketNumber,
                surname,
                checkinLink ?: "",
                bookingCode
            )

            // If the SSCOP call returns null, the groups already cached for bookingCode are
            // reused. bookingCode is used only on this path; the request itself does not carry it.
            checkinGroups?.let { group ->
                getDeliveryOptionsAndBoardingPassData(group)

                // Update the cache with the updated CheckinGroup
                updateCheckinGroupCache(group)
                group
            } ?: getDeliveryOptionsAndBoardingPassData(bookingCode)
        }
    }


    protected fun finalize() {
        // Cancel the CoroutineScope to free up resources
        scope.cancel()
    }
}

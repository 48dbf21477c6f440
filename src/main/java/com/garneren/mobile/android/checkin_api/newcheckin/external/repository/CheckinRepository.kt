/*
 * Combines check-in network calls made through a CheckinClient with a Room store of downloaded
 * boarding passes, and runs the polling that follows an SSCOP transfer. Boarding passes fetched by
 * requestBoardingPasses are written to the raw-data and image tables before they are returned.
 * Reads, lookups and flows then serve them back by booking code, passenger or segment. Two state
 * flows are shared between methods: checkinWithAlternative writes the polling wait and a loading
 * flag, observeRemainingTime and observeLoadingState expose them read-only, and clear resets only
 * the loading flag. getStates reads a localized list of states from a bundled JSON asset.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.external.repository

import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.CheckinPromptQuestion
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.connection.CheckinConnection
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinPassenger
import com.garneren.mobile.android.checkin_api.newcheckin.external.db.BoardingPassDatabase
import com.garneren.mobile.android.checkin_api.newcheckin.external.db.migration1To2
import com.garneren.mobile.android.checkin_api.newcheckin.external.db.migration2To3
import com.garneren.mobile.android.checkin_api.newcheckin.external.db.migration3To4
import com.garneren.mobile.android.checkin_api.newcheckin.external.db.migration4To5
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.CheckinException
import com.garneren.mobile.android.checkin_api.newcheckin.external.exception.containsRebookingInProgress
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
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.parseDurationMillis
import com.garneren.mobile.android.checkin_api.newcheckin.internal.service.CheckinClient
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.toCapitalizedWords
import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Repository for the check-in domain, implementing [ICheckinRepository]. It combines the network calls
 * of [CheckinClient] with the Room storage of boarding passes ([BoardingPassDatabase]).
 *
 * It exposes:
 *  - Room persistence of downloaded boarding passes ([saveBoardingPassesToDataBase],
 *    [deleteBoardingPassesFromDatabaseForPNR]) and their reads ([getBoardingPassRawData], [getBoardingPassImages], …).
 *  - Reactive observation of boarding passes ([observeBoardingPassRawData],
 *    [observeBoardingPassImages], …).
 *  - Delivery options, confirmation documents and boarding-pass retrieval.
 *  - Rebooking confirmation.
 *  - Check-in groups retrieval, connection cancelling, SSCOP transfer polling, and the reference data.
 *
 * Boarding-pass save and delete errors are caught and ignored; the check-in API calls let their
 * exceptions propagate.
 *
 * @param applicationContext used to build the real Room database when no [database] is injected.
 * @param checkinClient [CheckinClient] providing the network-backed data sources.
 * @param inMemory when `true`, builds an in-memory database instead of the real file.
 * @param database [BoardingPassDatabase] instance to use; defaults to the real or in-memory build.
 * @param dispatcher dispatcher running the Room work; defaults to [Dispatchers.IO].
 */
internal class CheckinRepository(
    applicationContext: Context,
    private val checkinClient: CheckinClient,
    inMemory: Boolean = false,
    private val database: BoardingPassDatabase = (
        if (inMemory) {
            /**
             * The in-memory build registers no migrations, and its contents are discarded when the
             * database is closed. This whole default expression is evaluated only when no database
             * is passed in, so applicationContext and inMemory are otherwise unused.
             */
            Room
                .inMemoryDatabaseBuilder(
                    applicationContext,
                    BoardingPassDatabase::class.java,
                )
        } else {
            // The file database migrates step by step from version 1 to 5. The
            // fallbackToDestructiveMigration call after the if applies to both builds, so an
            // uncovered version path drops every table and the stored boarding passes with it.
            Room
                .databaseBuilder(
                    context = applicationContext,
                    klass = BoardingPassDatabase::class.java,
                    name = "database-boardingpass-new",
                ).addMigrations(
                    migration1To2,
                    migration2To3,
                    migration3To4,
                    migration4To5,
                )
        }
    ).fallbackToDestructiveMigration(dropAllTables = true).build(),
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : ICheckinRepository {
    // Holds the last wait in milliseconds published during SSCOP polling. It starts at 0, and
    // clear does not reset it.
    private val countdown = MutableStateFlow(0L)
    // Set to true only inside checkinWithAlternative, and set back to false only by clear.
    private val loading = MutableStateFlow(false)

    /**
     * Persists retrieved boarding passes into the matching Room tables, off the caller's thread.
     *
     * The list is split by type: `BoardingPassRawData` entries are saved as raw/PDF data and
     * `BoardingPassImage` entries as rendered images. Note that any other `BoardingPassData`
     * implementation is silently dropped from both saves by the two `filterIsInstance` calls — only raw
     * data and images are persisted. Each type is stored only when non-empty, and the database write
     * runs on the repository [dispatcher].
     *
     * Failures (Room exceptions, I/O) are caught and ignored.
     *
     * @param boardingPassData the boarding passes to persist.
     */
    private suspend fun saveBoardingPassesToDataBase(boardingPassData: List<BoardingPassData>) {
        withContext(dispatcher) {
            // Both inserts share one try block, so a failing raw-data insert also skips the image
            // insert.
            try {
                boardingPassData
                    .filterIsInstance<BoardingPassRawData>()
                    .takeIf { it.isNotEmptyCollection() }
                    ?.let { rawData -> database.boardingPassRawDataDao().insertRawBoardingPassData(rawData) }

                boardingPassData
                    .filterIsInstance<BoardingPassImage>()
                    .takeIf { it.isNotEmptyCollection() }
                    ?.let { images -> database.boardingPassImageDataDao().insertBoardingPassImageData(images) }
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Deletes the stored `BoardingPassRawData` and `BoardingPassImage` of a passenger on the given flight.
     *
     * Runs on the repository [dispatcher]. Errors are swallowed; a failing raw-data delete skips the
     * image delete.
     *
     * @param bookingCode booking reference.
     * @param passengerId passenger identifier.
     * @param airlineCode airline code of the flight.
     * @param flightNumber flight number.
     */
    override suspend fun deleteBoardingPassesFromDatabaseForPassenger(bookingCode: String, passengerId: String, airlineCode: String, flightNumber: String) {
        withContext(dispatcher) {
            try {
                database.boardingPassRawDataDao().deleteBoardingPassRawDataForPassenger(bookingCode, passengerId, airlineCode, flightNumber)
                database.boardingPassImageDataDao().deleteBoardingPassImageDataForPassenger(bookingCode, passengerId, airlineCode, flightNumber)
            } catch (_: Exception) {
            }
        }
    }

    /**
     * Cancels the given check-in connections and retrieves the refreshed check-in groups.
     *
     * Delegates straight to [CheckinClient.cancelCheckinGroupsConnections].
     *
     * @param bookingCode booking reference.
     * @param passengers the passengers concerned.
     * @param connectionsToCancel the connections to cancel.
     * @param departureCode departure code.
     */
    @Throws(CheckinException::class)
    override suspend fun getCheckinPassengers(bookingCode: String, passengers: List<CheckinPassenger>, connectionsToCancel: List<CheckinConnection>, departureCode: String) = checkinClient.cancelCheckin(bookingCode, passengers, connectionsToCancel, departureCode)

    // The passes are saved before they are returned, so the caller waits for the database write. A
    // save failure still returns the list, while a client exception propagates and nothing is
    // saved.
    override suspend fun requestBoardingPasses(bookingCode: String, delivery: CheckinDeliveryType, deliveryOptions: DeliveryOptions): List<BoardingPassData> = checkinClient
        .getBoardingPassesForType(bookingCode, delivery, deliveryOptions)
        .also { saveBoardingPassesToDataBase(it) }

    // Not part of the interface. checkinWithAlternative calls it with the self-link href as the
    // reference.
    @Throws(CheckinException::class)
    suspend fun fetchCheckinGroups(reference: String, bookingCode: String) = checkinClient.refreshCheckinGroups(reference, bookingCode)

    // Reads from the DAO directly; unlike the writes, it is not wrapped in
    // withContext(dispatcher).
    override suspend fun getBoardingPassRawData(bookingCode: String): List<BoardingPassRawData> = database.boardingPassRawDataDao().getBoardingPassDataForPNR(bookingCode)

    // Looks up stored raw data by a list of raw-data ids instead of by booking code.
    override suspend fun getBoardingPassRawDataByIds(rawDataIds: List<String>): List<BoardingPassRawData> = database.boardingPassRawDataDao().getAllBoardingPassData(rawDataIds)

    override suspend fun getBoardingPassImages(bookingCode: String): List<BoardingPassImage> = database.boardingPassImageDataDao().getBoardingPassImagesForPNR(bookingCode)

    // The passenger id is the only argument passed to the image DAO query.
    override suspend fun getPassengerBoardingPassImages(passengerId: String): List<BoardingPassImage> = database.boardingPassImageDataDao().getTrainBoardingPassImagesForPNR(passengerId)

    // flowOn moves only the upstream Room query onto dispatcher; the collector keeps its own
    // context.
    override fun observeBoardingPassRawData(bookingCode: String, departureCityCode: String, flightNumber: String): Flow<List<BoardingPassRawData>> = database.boardingPassRawDataDao()
        .getBoardingPassDataFlowForSegment(bookingCode, departureCityCode, flightNumber)
        .flowOn(dispatcher)

    // Delegates the rebooking confirmation to the client; its result is discarded and nothing is
    // stored locally.
    override suspend fun confirmRebooking(bookingCode: String, rebookingConfirmed: RebookingConfirmedData) {
        checkinClient.confirmRebooking(bookingCode, rebookingConfirmed)
    }

    // Resets only the loading flag. The countdown keeps its last published value.
    override fun clear() {
        loading.value = false
    }

    // A null client result becomes a CheckinException, so callers always receive a non-null value.
    override suspend fun getAlternativeFlightsForGoShow(bookingCode: String): CheckinAlternativeFlights = checkinClient.getAlternativeFlightsForGoShow(bookingCode) ?: throw CheckinException()

    // The nullable passenger id and flag are passed through unchanged, and a null result throws
    // just as in the Go Show variant.
    @Throws(CheckinException::class)
    override suspend fun getAlternativeFlightsForSSCOP(bookingCode: String, passengerId: String?, isOnlyRebookingAllowed: Boolean?): CheckinAlternativeFlights = checkinClient.getAlternativeFlightsForSSCOP(bookingCode, passengerId, isOnlyRebookingAllowed) ?: throw CheckinException()

    // Forwards the URL to the client unchanged, with no local caching.
    override suspend fun getDangerousGoodsFromUrl(url: String): List<DangerousGoodsItem> = checkinClient.getDangerousGoodsByUrl(url)

    override suspend fun getDeliveryOptions(bookingCode: String): DeliveryOptions = checkinClient.getDeliveryOptions(bookingCode)

    // Unlike the alternative-flight methods, a null banner is returned to the caller instead of
    // being turned into an exception.
    override suspend fun getSSCOPNoAlternativeBanner(bookingCode: String): SSCOPNoAlternativeBannerItem? = checkinClient.getSSCOPNoAlternativeBanner(bookingCode)

    // Emits the booking's stored images again whenever the image table changes, with the query
    // running on dispatcher.
    override fun observeBoardingPassImages(bookingCode: String): Flow<List<BoardingPassImage>> = database.boardingPassImageDataDao()
        .getBoardingPassImagesFlowForPNR(bookingCode)
        .flowOn(dispatcher)

    /**
     * Sends the SSCOP transfer, then polls the check-in groups up to five times, waiting the remaining
     * time returned by the API between attempts and publishing it on the countdown flow.
     */
    override suspend fun checkinWithAlternative(bookingCode: String, alternativeChosen: CheckinConnectionWithAlternative): CheckinGroups {
        // The transfer request returns the link and the first wait that drive the polling loop
        // below.
        val checkinGroupsRequest = checkinClient.sendTransferSSCOP(bookingCode, alternativeChosen)
        // The groups are polled through their own link.
        val reference = checkinGroupsRequest.links?.selfLink?.href ?: throw CheckinException()
        // A missing or unparsable first wait fails the call before any polling starts.
        var waitTime = parseDurationMillis(checkinGroupsRequest.remainingWaitTime) ?: throw CheckinException()
        // Allows at most five fetches and six waits, counting the initial wait. For example, with
        // five replies that each carry a wait and errors, the fifth wait is spent in full before
        // the final throw.
        val pollingRetries = 5

        // Any failure during the first wait is reported as a CheckinException.
        try {
            countdown.emit(waitTime)
            delay(waitTime)
        } catch (e: Exception) {
            throw CheckinException()
        }

        repeat(pollingRetries) { attempt ->
            val checkinGroups = try {
                fetchCheckinGroups(
                    reference = reference,
                    bookingCode = bookingCode,
                )
            } catch (e: Exception) {
                throw CheckinException()
            }

            // A reply with no errors ends polling successfully.
            if (checkinGroups.errors.isEmpty()) return checkinGroups

            // Parsed before the severity check, but used only by the checks that follow it.
            val nextWaitTime = parseDurationMillis(checkinGroups.remainingWaitTime)

            // An error-severity reply ends polling even if the API supplied another wait.
            if (checkinGroups.hasErrorSeverity()) throw CheckinException()

            // A rebooking in progress raises the loading flag when no further wait was given or
            // this is the fifth attempt (attempt 4).
            if (checkinGroups.errors.containsRebookingInProgress() &&
                (nextWaitTime == null || attempt == pollingRetries - 1)
            ) {
                loading.emit(true)
            }

            when {
                // With no further wait and no available link, the groups are returned with their
                // errors still set, so the caller must inspect errors.
                nextWaitTime == null && !checkinGroups.hasAvailableLink() -> return checkinGroups

                // No further wait while a link is still available counts as a failure.
                nextWaitTime == null -> throw CheckinException()
            }

            // Converts the zero-based attempt to a count, so the fifth poll raises loading before
            // its final wait.
            val polledAttempt = attempt + 1
            try {
                if (polledAttempt == pollingRetries) {
                    loading.emit(true)
                }

                waitTime = nextWaitTime ?: throw CheckinException()
                countdown.emit(waitTime)
                delay(waitTime)
            } catch (e: Exception) {
                throw CheckinException()
            }
        }

        // Reached only after all five polls ended in a wait without success.
        throw CheckinException()
    }

    // Keyed by booking code, and backed by the DAO's Train image flow instead of the flow used by
    // observeBoardingPassImages.
    override fun observeBoardingPassImagesForFlight(bookingCode: String): Flow<List<BoardingPassImage>> = database.boardingPassImageDataDao()
        .getTrainBoardingPassImagesFlowForPNR(bookingCode)
        .flowOn(dispatcher)

    // Returns whatever addPassenger returns; no state in this class is touched.
    override suspend fun submitCheckin(bookingCode: String, passengerId: String, lastName: String, requestReference: String) = checkinClient.addPassenger(bookingCode, passengerId, lastName, requestReference)

    // Forwards the passenger information and the ADC request id unchanged.
    override suspend fun submitPassengerInformation(bookingCode: String, passengerInformation: PassengerInformationRequest, adcRequestId: String) = checkinClient.updatePassengersADCInformation(bookingCode, passengerInformation, adcRequestId)

    // The passenger id is the only argument passed to the raw-data DAO query.
    override suspend fun getBoardingPassRawDataForPassenger(passengerId: String): List<BoardingPassRawData> = database.boardingPassRawDataDao().getBoardingPassRawDataForPNR(passengerId)

    // Removes both tables' rows for a booking. A failing raw-data delete skips the image delete,
    // and all errors are swallowed.
    override suspend fun deleteBoardingPasses(bookingCode: String) {
        withContext(dispatcher) {
            try {
                database.boardingPassRawDataDao().deleteBoardingPassRawDataForPNR(bookingCode)
                database.boardingPassImageDataDao().deleteBoardingPassImageDataForPNR(bookingCode)
            } catch (_: Exception) {
            }
        }
    }

    // Emits the booking's raw data across all segments, unlike the segment-filtered flow above.
    override fun observeBoardingPassRawDataByPnr(bookingCode: String): Flow<List<BoardingPassRawData>> = database.boardingPassRawDataDao()
        .getBoardingPassDataFlowForPNR(bookingCode)
        .flowOn(dispatcher)

    // Narrows the lookup by airport and file name as well as by booking code.
    override suspend fun getBoardingPassImagesForSegment(bookingCode: String, airport: String, fileName: String): List<BoardingPassImage> = database.boardingPassImageDataDao().getBoardingPassImagesForSegment(bookingCode, airport, fileName)

    // Read-only view of the countdown; it holds 0 until the first SSCOP polling publishes a wait.
    override fun observeRemainingTime(): StateFlow<Long> = countdown.asStateFlow()

    // Forwards the selected passengers and the reference to the client, which returns the
    // refreshed groups.
    override suspend fun retrieveCheckinGroupsForPassengers(bookingCode: String, reference: String, selectedPassengers: List<CheckinPassenger>) = checkinClient.selectPassengers(bookingCode, reference, selectedPassengers)

    // A null reference-data result throws instead of returning an empty value.
    override suspend fun retrieveReferenceData(language: String): CheckinApiReferenceData = checkinClient.getReferenceData(language) ?: throw CheckinException()

    // The raw-data counterpart of getBoardingPassImagesForSegment, using the same three keys.
    override suspend fun getBoardingPassRawDataForSegment(bookingCode: String, airport: String, fileName: String): List<BoardingPassRawData> = database.boardingPassRawDataDao().getBoardingPassDataForSegment(bookingCode, airport, fileName)

    // Read-only view of the loading flag raised during SSCOP polling.
    override fun observeLoadingState(): StateFlow<Boolean> = loading.asStateFlow()

    // Sends the documents through the client's email call; no result is returned.
    override suspend fun confirmDeliveryOption(bookingCode: String, deliveryOptions: DeliveryOptions, documentType: ConfirmationDocumentType) {
        checkinClient.emailCheckinDocuments(bookingCode, deliveryOptions, documentType)
    }

    // Reuses the generic saver. With images only, the raw-data filter yields an empty list and
    // that insert is skipped.
    override suspend fun saveBoardingPassImages(images: List<BoardingPassImage>) = saveBoardingPassesToDataBase(images)

    override suspend fun getStates(locale: String, assetProvider: AssetProvider): List<State> {
        // Matches the whole locale string exactly, so a value such as "en-US" or any of the other
        // unlisted locales falls back to the English file.
        val filename =
            when (locale) {
                "zh" -> "ncis_us_states_zh.json"
                "en" -> "ncis_us_states_en.json"
                "fr" -> "ncis_us_states_fr.json"
                "de" -> "ncis_us_states_de.json"
                "it" -> "ncis_us_states_it.json"
                "es" -> "ncis_us_states_es.json"
                "pt" -> "ncis_us_states_pt.json"
                "ru" -> "ncis_us_states_ru.json"
                "ja" -> "ncis_us_states_ja.json"
                "ko" -> "ncis_us_states_ko.json"
                else -> "ncis_us_states_en.json"
            }
        // A missing asset, malformed JSON or a null element all yield an empty list here.
        return try {
            // use closes the reader after the asset has been read into one string.
            val jsonString = assetProvider.openAsset(filename).bufferedReader().use { it.readText() }
            val gson = Gson()
            // The anonymous TypeToken subclass keeps the generic List<State> type so Gson can
            // build State elements.
            val newStatesList: List<State> = gson.fromJson(jsonString, object : TypeToken<List<State>>() {}.type)

            // requireNoNulls throws on a null element, and the catch below turns that into an
            // empty list.
            newStatesList
                .requireNoNulls()
                .map {
                    // Only the label is recapitalized; the code is copied unchanged.
                    State(
                        label = it.label.toCapitalizedWords(true),
                        code = it.code,
                    )
                }
        } catch (_: Exception) {
            // Callers cannot tell a failed read from an asset that held no states.
            emptyList()
        }
    }

    // Passes the all-selected flag, the groups, the optional alternative and the prompt answers
    // straight to checkInAllPassengers.
    @Throws(CheckinException::class)
    override suspend fun checkinWithPromptAnswers(
        isAllPassengerSelected: Boolean,
        bookingCode: String,
        checkinGroups: CheckinGroups,
        checkinConnectionWithAlternative: CheckinConnectionWithAlternative?,
        answers: List<CheckinPromptQuestion>,
    ) = checkinClient.checkInAllPassengers(isAllPassengerSelected, bookingCode, checkinGroups, checkinConnectionWithAlternative, answers)

    // Any retry or delay is left to the client, which receives retriesCount. Unlike
    // requestBoardingPasses, the passes returned here are not saved to the database.
    override suspend fun requestBoardingPassesWithDelay(
        bookingCode: String,
        reference: String,
        checkinGroups: CheckinGroups,
        deliveryOptions: DeliveryOptions,
        retriesCount: Long,
    ): List<BoardingPassData> = checkinClient.getTrainBoardingPassForPassenger(bookingCode, reference, checkinGroups, deliveryOptions, retriesCount)

    // A null groups result from the client becomes a CheckinException.
    @Throws(CheckinException::class)
    override suspend fun submitCheckinGroups(bookingCode: String, checkinGroup: CheckinGroupsRequest): CheckinGroups = checkinClient.getCheckinGroups(bookingCode, checkinGroup) ?: throw CheckinException()
}

/*
 * Keeps reference data (stopovers, passenger types, country pairs and commercial cabins) in a
 * local database and publishes it through state flows. Each public entry point first checks the
 * stored base record for a booking flow; if it is missing, older than a week, or for another
 * market or language, it fetches new data. The data comes from the network API, or from a bundled
 * language file when the API call throws. The five tables are then replaced in parallel. After
 * that check, the entry point copies a subset of the tables from the database into the in-memory
 * flows, so the check must come first for readers to see fresh data.
 */
package com.garneren.mobile.android.feature.referencedata.data.repository

import com.garneren.mobile.android.common.util.dispatcher.DispatcherProvider
import com.garneren.mobile.android.common.util.helper.CurrentDateTimeUtil
import com.garneren.mobile.android.feature.referencedata.data.db.ReferenceDataDao
import com.garneren.mobile.android.feature.referencedata.data.db.mappers.toCommercialCabinDbList
import com.garneren.mobile.android.feature.referencedata.data.db.mappers.toCountryPairDbList
import com.garneren.mobile.android.feature.referencedata.data.db.mappers.toPassengerTypeDbList
import com.garneren.mobile.android.feature.referencedata.data.db.mappers.toReferenceDataDb
import com.garneren.mobile.android.feature.referencedata.data.db.mappers.toStopoverDbList
import com.garneren.mobile.android.feature.referencedata.data.extension.toStopovers
import com.garneren.mobile.android.feature.referencedata.data.network.IReferenceDataOffersApi
import com.garneren.mobile.android.feature.referencedata.data.network.model.ReferenceDataResponseDto
import com.garneren.mobile.android.feature.referencedata.data.util.ReferenceDataAssetsUtil
import com.garneren.mobile.android.feature.referencedata.domain.mappers.toCommercialCabins
import com.garneren.mobile.android.feature.referencedata.domain.mappers.toCountryPairs
import com.garneren.mobile.android.feature.referencedata.domain.mappers.toPassengerTypes
import com.garneren.mobile.android.feature.referencedata.domain.model.CommercialCabin
import com.garneren.mobile.android.feature.referencedata.domain.model.CountryPair
import com.garneren.mobile.android.feature.referencedata.domain.model.PassengerType
import com.garneren.mobile.android.feature.referencedata.domain.model.Stopovers
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext

/**
 * All database and network work is moved onto the injected IO dispatcher, so callers may invoke
 * the suspend methods from any context.
 */
class ReferenceDataRepository(
    private val referenceDataDao: ReferenceDataDao,
    private val referenceDataOffersApi: IReferenceDataOffersApi,
    private val currentDateTimeUtil: CurrentDateTimeUtil,
    private val travelApiConfig: ITravelApiConfigProvider,
    private val referenceDataAssetsUtil: ReferenceDataAssetsUtil,
    private val dispatcherProvider: DispatcherProvider
) : IReferenceDataRepository {

    /**
     * Keyed by booking flow; the "LEISURE" key starts with a null value until stopovers for it are
     * loaded.
     */
    private val stopoversFlow: MutableStateFlow<@JvmSuppressWildcards MutableMap<String, Stopovers?>> =
        MutableStateFlow(mutableMapOf("LEISURE" to null))

    /**
     * Keyed by booking flow like the stopovers map, with "LEISURE" starting as an empty list.
     */
    private val passengerTypesFlow: MutableStateFlow<@JvmSuppressWildcards MutableMap<String, List<PassengerType>>> =
        MutableStateFlow(mutableMapOf<String, List<PassengerType>>("LEISURE" to emptyList()))

    private val countryPairsFlow: MutableStateFlow<List<CountryPair>> = MutableStateFlow(emptyList())

    private val commercialCabinsFlow: MutableStateFlow<List<CommercialCabin>> = MutableStateFlow(emptyList())

    /**
     * Cabins are held for "LEISURE" only; for any other booking flow the flow keeps its previous
     * value.
     */
    private suspend fun loadCommercialCabinsFromDb(bookingFlow: String) {
        withContext(dispatcherProvider.ioDispatcher) {
            if (bookingFlow == "LEISURE") {
                commercialCabinsFlow.value = referenceDataDao.getCommercialCabins().toCommercialCabins()
            }
        }
    }
    /**
     * Same "LEISURE"-only rule as the cabin loader, so other booking flows never change the
     * country pairs.
     */
    private suspend fun loadCountriesFromDb(bookingFlow: String) {
        withContext(dispatcherProvider.ioDispatcher) {
            if (bookingFlow == "LEISURE") {
                countryPairsFlow.value = referenceDataDao.getCountries().toCountryPairs()
            }
        }
    }
    private suspend fun loadPassengerTypesFromDb(bookingFlow: String) {

        withContext(dispatcherProvider.ioDispatcher) {
            // Writes into the existing map held by the flow rather than assigning a new map to the
            // flow.
            passengerTypesFlow.value[bookingFlow] = referenceDataDao.getPassengerTypes(bookingFlow).toPassengerTypes()
        }

    }

    /**
     * Runs the four loads one after another, not in parallel, each on the IO dispatcher.
     */
    private suspend fun loadReferenceDataFromDb(bookingFlow: String) {
        loadStopoversFromDb(bookingFlow)
        loadPassengerTypesFromDb(bookingFlow)
        loadCountriesFromDb(bookingFlow)
        loadCommercialCabinsFromDb(bookingFlow)
    }
    private suspend fun loadStopoversFromDb(bookingFlow: String) {
        withContext(dispatcherProvider.ioDispatcher) {
            val stopovers = referenceDataDao.getStopovers(bookingFlow)
            stopoversFlow.value[bookingFlow] = stopovers.toStopovers()
        }
    }

    private suspend fun checkReferenceDataValidity(bookingFlow: String) {
        // When the stored data is valid, nothing is fetched, and the callers go on to read the
        // existing tables.
        if (!isReferenceDataValid(bookingFlow)) {
            getNewReferenceData(bookingFlow)
        }
    }

    private val language
        get() = travelApiConfig.getLocale().language

    private fun getDefaultBookingFlow(): String {
        // The user agent doubles as the market: it is the value saved when the response has no
        // market, and the value the stored market must equal to count as valid.
        return travelApiConfig.getUserAgent()
    }

    private suspend fun getNewReferenceData(bookingFlow: String): List<Any?>? = withContext(dispatcherProvider.ioDispatcher) {
        // When neither the API nor the bundled file yields data, the database is left untouched
        // and null is returned.
        val referenceDataResponseDto = getReferenceDataFromApi(bookingFlow) ?: return@withContext null
        saveNewDataToDb(referenceDataResponseDto, bookingFlow)
    }

    suspend fun getReferenceDataFromApi(bookingFlow: String): ReferenceDataResponseDto? {
        return withContext(dispatcherProvider.ioDispatcher) {
            try {
                referenceDataOffersApi.getReferenceData(bookingFlow)
            } catch (e: Exception) {
                // Any exception from the API, including a network failure, switches to the bundled
                // copy for the current language.
                getFallbackReferenceData()
            }
        }
    }

    // Stored reference data stays valid for one week.
    fun isRecentlyUpdated(timestamp: Long?): Boolean {
        // 604,800,000 ms is 7 × 24 × 60 × 60 × 1000. For example, data saved at time 1,000 stays
        // valid up to and including time 604,801,000, and a null timestamp is never valid.
        return timestamp != null && (timestamp + 604_800_000) >= currentDateTimeUtil.currentTimeMillis()
    }

    suspend fun saveNewDataToDb(dto: ReferenceDataResponseDto, bookingFlow: String) = withContext(dispatcherProvider.ioDispatcher) {
        // The five replaces run as concurrent children of this scope. If any one fails, awaitAll
        // throws, the sibling jobs are cancelled, and some tables may already have been replaced.
        awaitAll(
            async { referenceDataDao.replaceReferenceData(toReferenceDataDb(bookingFlow, currentDateTimeUtil.currentTimeMillis(), language, dto.market
                ?: getDefaultBookingFlow()))},
            async { referenceDataDao.replaceStopovers(dto.toStopoverDbList(bookingFlow)) },
            async { referenceDataDao.replacePassengerTypes(dto.toPassengerTypeDbList(bookingFlow)) },
            async { referenceDataDao.replaceCountries(dto.toCountryPairDbList()) },
            async { referenceDataDao.replaceCommercialCabins(dto.toCommercialCabinDbList()) }
        )
    }

    /**
     * The base record passes only when all four checks hold, so a change of device locale or user
     * agent forces a new fetch even within the week.
     */
    override suspend fun isReferenceDataValid(bookingFlow: String): Boolean = withContext(dispatcherProvider.ioDispatcher) {
        val base = referenceDataDao.getReferenceData(bookingFlow)
        base != null
            && isRecentlyUpdated(base.date)
            && base.market == getDefaultBookingFlow()
            && base.language == language
    }

    override suspend fun loadReferenceData(bookingFlow: String) {
        // After the check, this entry point reloads only passenger types; the update entry point
        // reloads all four kinds, and the refresh entry point reloads only stopovers.
        checkReferenceDataValidity(bookingFlow)
        loadPassengerTypesFromDb(bookingFlow)
    }

    override suspend fun updateReferenceData(bookingFlow: String) {
        checkReferenceDataValidity(bookingFlow)
        loadReferenceDataFromDb(bookingFlow)
    }

    /**
     * Read-only views of the private mutable flows, so only this repository can change their
     * values.
     */
    override fun observeCommercialCabins(): StateFlow<List<CommercialCabin>> = commercialCabinsFlow.asStateFlow()

    override suspend fun refreshReferenceData(bookingFlow: String) {
        checkReferenceDataValidity(bookingFlow)
        loadStopoversFromDb(bookingFlow)
    }

    override fun observeCountryPairs(): StateFlow<List<CountryPair>> = countryPairsFlow.asStateFlow()

    override fun observeStopovers(): StateFlow<@JvmSuppressWildcards Map<String, Stopovers?>> = stopoversFlow.asStateFlow()

    override fun observePassengerTypes(): StateFlow<@JvmSuppressWildcards Map<String, List<PassengerType>>> = passengerTypesFlow.asStateFlow()

    // Reads the bundled reference data for the current language; null if it cannot be read or parsed.
    fun getFallbackReferenceData(): ReferenceDataResponseDto? {
        return try {
            // A new Gson instance is created on each call; the file is parsed straight into the
            // same DTO type the API returns.
            val gson = Gson()
            val stringResponse = referenceDataAssetsUtil.readLanguageFile(language)
            gson.fromJson(stringResponse, ReferenceDataResponseDto::class.java)
        } catch (e: Exception) {
            // Parse or read failures are reported to Crashlytics and, when a logger is configured,
            // to it as well, before null is returned.
            FirebaseCrashlytics.getInstance().recordException(e)
            travelApiConfig.getLogger()?.log(e, e.message)
            null
        }
    }

}

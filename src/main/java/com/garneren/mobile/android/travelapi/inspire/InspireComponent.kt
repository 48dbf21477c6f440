/*
 * Serves Inspire travel data (flights, weather, destination pictures, travel guides, holiday
 * offers, recommendations, searches, seats and business meals) from memory, a Room database or the
 * network through InspireCallable. Most call and get methods read a cache first, decide whether to
 * fetch from forceUpdate and a per-kind duration in the companion, then write fresh answers back.
 * Flights and weathers live in lists locked with synchronized and seeded from the database by a
 * coroutine started at construction. A nullable forceUpdate means true forces a fetch, null checks
 * expiry and false skips the expiry check.
 */
package com.garneren.mobile.android.travelapi.inspire

import com.garneren.mobile.android.travelapi.inspire.entity.allrecommendeddestination.AllRecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.internal.memory.AllRecommendedDestinationMemoryCache
import com.garneren.mobile.android.travelapi.inspire.internal.model.allrecommendeddestinationmemorycache.AllRecommendedDestinationMemoryCacheKey
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest
import android.content.Context
import androidx.room.Room
import com.garneren.mobile.android.common.repository.dynatrace.IDynatraceRepository
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationTravelGuide
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.SearchResult
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserSearchResult
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.internal.callable.InspireCallable
import com.garneren.mobile.android.travelapi.inspire.internal.db.InspireDatabase
import com.garneren.mobile.android.travelapi.inspire.internal.db.MIGRATION_10_11
import com.garneren.mobile.android.travelapi.inspire.internal.db.MIGRATION_11_12
import com.garneren.mobile.android.travelapi.inspire.internal.db.MIGRATION_12_13
import com.garneren.mobile.android.travelapi.inspire.internal.db.MIGRATION_6_7
import com.garneren.mobile.android.travelapi.inspire.internal.db.MIGRATION_7_8
import com.garneren.mobile.android.travelapi.inspire.internal.db.MIGRATION_8_9
import com.garneren.mobile.android.travelapi.inspire.internal.db.MIGRATION_9_10
import com.garneren.mobile.android.travelapi.inspire.internal.factory.toSearchResult
import com.garneren.mobile.android.travelapi.inspire.internal.factory.toUserSearchResult
import com.garneren.mobile.android.travelapi.inspire.model.BusinessMealDetail
import com.garneren.mobile.android.travelapi.inspire.model.SeatContent
import com.garneren.mobile.android.travelapi.inspire.model.request.RequestRecommendedDestination
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * isDevelopment selects a database that lives only in memory and is lost with the process;
 * otherwise a named database file is used.
 */
class InspireComponent(
    applicationContext: Context,
    private val travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
    isDevelopment: Boolean,
    dynatraceRepository: IDynatraceRepository
) {
    // <editor-fold desc="Private fields">
    private val inspireCallable = InspireCallable(
        travelApiConfigProvider,
        authorizationProvider,
        dynatraceRepository
    )

    /**
     * Memory copy of stored flights; every read and write locks on this list, and lookups by code
     * take the first match.
     */
    private val flights = mutableListOf<Flight>()
    /**
     * Memory copy of stored weathers, locked the same way and matched by city.
     */
    private val weathers = mutableListOf<Weather>()
    /**
     * Plain map with no lock and no expiry; entries stay until clearCache.
     */
    private val businessMealCache = mutableMapOf<String, BusinessMealDetail>()
    /**
     * Guarded by seatContentMutex; only successful answers are stored, so a failed cabin code is
     * tried again on the next call.
     */
    private val seatContentCache = mutableMapOf<String, List<SeatContent>>()
    /**
     * Held across the network call, so concurrent seat requests for any cabin code wait for each
     * other.
     */
    private val seatContentMutex = Mutex()

    /**
     * All recommended destinations per market and origin, kept in memory for an hour.
     */
    private val allRecommendedDestinationMemoryCache = AllRecommendedDestinationMemoryCache()

    /**
     * The in-memory builder gets no name and no migrations, so each launch starts empty.
     */
    private val database: InspireDatabase = if (isDevelopment) {
        Room.inMemoryDatabaseBuilder(
            applicationContext,
            InspireDatabase::class.java
        ).build()
    } else {
        // Migrations chain from version 6 to 13; a start outside that chain falls back to
        // destructive migration, which drops the stored tables.
        Room.databaseBuilder(
            applicationContext,
            InspireDatabase::class.java,
            "database-inspire"
        )
            .addMigrations(
                MIGRATION_6_7,
                MIGRATION_7_8,
                MIGRATION_8_9,
                MIGRATION_9_10,
                MIGRATION_10_11,
                MIGRATION_11_12,
                MIGRATION_12_13
            )
            .fallbackToDestructiveMigration()
            .build()
    }
    // </editor-fold>

    // <editor-fold desc="Init">
    init {
        // Runs on GlobalScope, bound to no lifecycle; calls made before it finishes see empty
        // memory lists, so flights and weathers count as expired and are fetched.
        GlobalScope.launch(Dispatchers.IO) {
            populateCache()
        }
    }
    // </editor-fold>

    // <editor-fold desc="Private methods">
    private fun findWeatherByCode(code: String): Weather? {
        // Locks on the same list object the writers use.
        return synchronized(weathers) {
            weathers.firstOrNull {
                it.city == code
            }
        }
    }

    private fun findWeathersByCodes(codes: List<String>?): List<Weather> {
        // Codes with no cached weather are dropped, so [AMS, JFK] with only AMS cached gives one
        // item; a null list gives an empty list.
        return codes?.mapNotNull(::findWeatherByCode).orEmpty()
    }

    private fun isExpired(lastUpdateMs: Long, expirationDuration: Duration): Boolean {
        val currentDate = System.currentTimeMillis()
        // Strictly greater, so an age equal to the duration is still fresh; with a one-hour
        // duration, an entry saved at 10:00 expires just after 11:00 by the wall clock.
        return (currentDate - lastUpdateMs) > expirationDuration.inWholeMilliseconds
    }

    private suspend fun populateCache() {
        // A null load leaves the memory list as it is.
        val dao = database.getInspireDao()

        dao.loadFlightsDeep()?.let { synchronized(flights) { flights.addAll(it) } }
        dao.loadWeatherInDeep()?.let { synchronized(weathers) { weathers.addAll(it) } }
    }

    /**
     * A null answer from the service stores nothing; otherwise old entries with the same codes are
     * removed first so each code appears once after the add.
     */
    private suspend fun putAmenitiesToCache(flights: List<Flight>?) {
        flights?.let {
            addFlightsToCache(it)
            database.getInspireDao().saveFlightsDeep(it)
            synchronized(this.flights) { this.flights.addAll(it) }
        }
    }

    /**
     * Same remove, save and add order as for flights, keyed by city.
     */
    private suspend fun putWeathersToCache(weathers: List<Weather>?) {
        weathers?.let {
            addWeathersToCache(it)
            database.getInspireDao().saveWeathersInDeep(it)
            synchronized(this.weathers) { this.weathers.addAll(it) }
        }
    }

    // Drops the cached flights that the given ones replace
    private fun addFlightsToCache(itemsToAdd: List<Flight>) {
        synchronized(flights) {
            itemsToAdd.forEach {
                // Each incoming flight removes every cached flight with its code: cached [KL1,
                // KL2] plus incoming [KL1] leaves [KL2], and the caller then appends the new KL1.
                flights.removeAll { flight ->
                    flight.code == it.code
                }
            }
        }

    }

    // Drops the cached weathers that the given ones replace
    private fun addWeathersToCache(itemsToAdd: List<Weather>) {
        synchronized(weathers) {
            itemsToAdd.forEach {
                weathers.removeAll { weather ->
                    weather.city == it.city
                }
            }
        }
    }

    /**
     * Null or empty counts as expired, and one stale flight expires the whole list.
     */
    private fun areFlightsExpired(flights: List<Flight>?): Boolean {
        return flights.isNullOrEmpty() || flights.any {
            isExpired(it.downloadDate, flightCacheDuration)
        }
    }

    private fun arePicturesExpired(pictures: List<DestinationPicture>?): Boolean {
        return pictures.isNullOrEmpty() || pictures.any { picture ->
            isExpired(picture.downloadDate, pictureCacheDuration)
        }
    }

    private fun areHolidayOffersExpired(holidayOffers: List<HolidayOffers>?): Boolean {
        return holidayOffers.isNullOrEmpty() || holidayOffers.any { holidayOffer ->
            isExpired(holidayOffer.downloadDate, holidayOffersCacheDuration)
        }
    }

    /**
     * A missing result counts as expired.
     */
    private fun isUserSearchExpired(searchResult: UserSearchResult?): Boolean {
        return searchResult == null || isExpired(searchResult.downloadDate, userSearchCacheDuration)
    }

    /**
     * A guide expires after seven days, or after one hour when its URL is null or empty: one
     * downloaded two hours ago with no URL is expired, one with a URL is not.
     */
    private fun areTravelGuidesExpired(travelGuides: List<DestinationTravelGuide>?): Boolean {
        return travelGuides.isNullOrEmpty() || travelGuides.any {
            isExpired(
                it.downloadDate,
                travelGuideCacheDuration
            ) || (it.travelGuideUrl.isNullOrEmpty() && isExpired(
                it.downloadDate,
                travelGuideEmptyCacheDuration
            ))
        }
    }

    private fun areWeathersExpired(weathers: List<Weather>?): Boolean {
        return weathers.isNullOrEmpty() || weathers.any {
            isExpired(it.downloadDate, weatherCacheDuration)
        }
    }
    // </editor-fold>

    // <editor-fold desc="Public methods">

    // <editor-fold desc="RecommendedDestination">
    private fun isRecommendationExpired(downloadDate: Long): Boolean {
        return isExpired(
            downloadDate,
            recommendationCacheDuration
        )
    }

    /**
     * The database copy is keyed by origin code and user agent; a network failure is not caught
     * and reaches the caller.
     */
    suspend fun getRecommendedDestination(
        body: RequestRecommendedDestination,
        tclDest: String?,
        forceUpdate: Boolean
    ): List<RecommendedDestination>? {
        val dao = database.getInspireDao()
        val cached = dao.loadRecommendedDestination(
            body.origin.code,
            travelApiConfigProvider.getUserAgent()
        )

        // A row with no cached copy or older than one day is fetched again.
        val shouldFetch = forceUpdate || cached == null || isRecommendationExpired(cached.downloadDate)

        val recommendation = if (shouldFetch) {
            // The answer is kept only if at least one destination has both an intro and a label;
            // otherwise null goes on to be saved.
            inspireCallable.getRecommendedDestination(body, tclDest).let { from ->
                if (from.destinations.any {
                        it.intro.isNotNullOrEmpty() && it.label.isNotNullOrEmpty()
                    }) {
                    from
                } else {
                    null
                }
            }.also {
                // Expired rows are deleted before the save, so the fresh row is never among them.
                deleteAllExpiredRecommendations()
                database.getInspireDao().saveRecommendation(it)
            }
        } else cached

        // Returns an empty list rather than null when nothing usable is there.
        return recommendation?.destinations ?: emptyList()
    }

    /**
     * Served from the memory cache unless forced or expired; a fresh answer replaces the cached
     * one.
     */
    suspend fun getAllRecommendedDestination(
        request: AllRecommendedDestinationOriginRequest,
        forceUpdate: Boolean
    ): AllRecommendedDestination {
        // The market from the config is part of the key, so a changed market gets its own entry.
        val key = AllRecommendedDestinationMemoryCacheKey(travelApiConfigProvider.getMarket(), request)
        if (!forceUpdate) {
            allRecommendedDestinationMemoryCache.loadAllRecommendedDestination(key)?.let { return it }
        }
        return inspireCallable.getAllRecommendedDestination(request, key.marketCode).also {
            allRecommendedDestinationMemoryCache.insertAllRecommendedDestination(key, it)
        }
    }

    suspend fun getSeatsContent(cabinCode: String): List<SeatContent>? {
        // The lookup and the fetch run under one lock, so two callers for the same cabin code
        // fetch it only once.
        return seatContentMutex.withLock {
            seatContentCache[cabinCode]
                ?: runCatching {
                    inspireCallable.getSeatsContent(cabinCode)
                }.getOrNull()?.also {
                    seatContentCache[cabinCode] = it
                }
        }
    }

    suspend fun getSelectedCityRecommendedDestination(): Recommendation? {
        // A database error gives null rather than an exception.
        return runCatching {
            database.getInspireDao()
                .loadActiveRecommendation()
        }.getOrNull()
    }

    /**
     * Rows without a market code are left in place even when expired.
     */
    private suspend fun deleteAllExpiredRecommendations() {
        database.getInspireDao().loadRecommendations().orEmpty().filter {
            isRecommendationExpired(it.downloadDate)
        }.forEach {
            it.marketCode?.let { marketCode ->
                database.getInspireDao().deleteRecommendation(it.iataCode, marketCode)
            }
        }
    }
    // </editor-fold>

    suspend fun callAmenitiesService(
        flightNumbers: List<String>,
        forceUpdate: Boolean? = null
    ): List<Flight>? {
        // Looks only at the memory list, not the database.
        val cachedFlights = findFlightsByNumbers(flightNumbers)
        // With forceUpdate false and nothing cached, this returns an empty list without calling
        // the service.
        val mustCallApi =
            (forceUpdate == true) || forceUpdate == null && areFlightsExpired(cachedFlights)

        return if (mustCallApi.not()) cachedFlights
        else inspireCallable.getAmenities(flightNumbers)
            .also { putAmenitiesToCache(it) }
    }

    suspend fun callDestinationsService(
        destinationCodes: List<String>,
        popular: Boolean? = null,
        index: String? = null,
        forceUpdate: Boolean? = null,
        filterSlideshowPictures: Boolean? = false
    ): List<DestinationPicture>? {
        val localDB = database.getInspireDao()
        val localList = localDB.loadDestinationPictures(destinationCodes, popular, index)

        // Null checks the 15-day expiry; false never fetches on expiry alone.
        val shouldFetch = (forceUpdate == true) || forceUpdate == null && arePicturesExpired(localList)
        // When slideshow pictures are asked for and the first stored picture has a guide but no
        // slideshow pictures, a fetch is made; only the first item is checked.
        val isSlideShow = filterSlideshowPictures == true &&
                localList.isNotEmpty() &&
                localList[0].isTravelGuideAvailable &&
                localList[0].slideShowPictures.isNullOrEmpty()
        val isEmpty = localList.isEmpty()

        // An empty local list always fetches, whatever forceUpdate says.
        return if (shouldFetch.not() && isSlideShow.not() && isEmpty.not()) {
            localList
        } else {
            inspireCallable.getDestinationPictures(
                iataCodes = destinationCodes,
                active = popular,
                subtitle = index,
                featured = filterSlideshowPictures
            ).also { newPictures ->
                val dao = database.getInspireDao()
                // After saving, the result is reread from the database with the same filters, so
                // the caller gets the stored view rather than the raw network answer.
                dao.saveDestinationData(newPictures, filterSlideshowPictures, destinationCodes)
            }

            val dao = database.getInspireDao()
            dao.loadDestinationPictures(destinationCodes, popular, index)
        }
    }

    suspend fun getDestinationPictureFromDatabase(iataCode: String): DestinationPicture? {
        val dao = database.getInspireDao()
        // Reads only the database and never fetches.
        return dao.loadDestinationPictures(listOf(iataCode), null, null).firstOrNull()
    }

    suspend fun callHolidayOffers(forceUpdate: Boolean): List<HolidayOffers> {
        val localDb = database.getInspireDao()

        // Any exception, from the network or the database, falls back to the stored offers; an
        // error in that fallback read is not caught.
        return try {
            val localList = localDb.loadHolidayOffers()

            val shouldFetch = forceUpdate || areHolidayOffersExpired(localList)

            if (shouldFetch.not()) {
                localList
            } else {
                inspireCallable.getHolidayOffers().also { newHolidayOffers ->
                    if (newHolidayOffers.isNotEmpty()) {
                        localDb.saveHolidayOffers(newHolidayOffers)
                    }
                }
            }
        } catch (throwable: Exception) {
            database.getInspireDao().loadHolidayOffers()
        }
    }

    suspend fun callSearches(forceUpdate: Boolean = false): SearchResult? {
        // Runs on the IO dispatcher, so callers need not switch threads.
        return withContext(Dispatchers.IO) {
            try {
                val userAgent = travelApiConfigProvider.getUserAgent()

                val localDb = database.getInspireDao()
                val localResult = localDb.loadUserSearchResult(userAgent)

                // Served from the database only when not forced and younger than one hour.
                if (forceUpdate.not() && localResult != null && isUserSearchExpired(localResult).not()) {
                    localResult.toSearchResult()
                } else {
                    val searchResult = inspireCallable.getSearch()
                    val userSearch = searchResult.toUserSearchResult()
                    database.getInspireDao().saveSearchResult(userSearch)
                    // Returns the stored copy read back by user agent, so both paths pass through
                    // toSearchResult.
                    database.getInspireDao().loadUserSearchResult(userAgent)?.toSearchResult()
                }
            } catch (throwable: Throwable) {
                SearchResult()
            }
        }
    }

    suspend fun callTravelGuideService(
        destinationCodes: List<String>,
        forceUpdate: Boolean?
    ): List<DestinationTravelGuide>? {
        val localDB = database.getInspireDao()
        val localList = localDB.loadDestination(destinationCodes)

        val shouldFetch = (forceUpdate == true) || forceUpdate == null && areTravelGuidesExpired(localList)

        return if (shouldFetch.not()) {
            localList
        } else {
            // The network answer is returned directly after being inserted, not read back.
            inspireCallable.getDestinationTravelGuides(destinationCodes).also { newTravelGuides ->
                database.getInspireDao().insertDestinationTravelGuides(newTravelGuides)
            }
        }
    }

    suspend fun callWeather(
        destinationCodes: List<String>,
        market: String = "ALL",
        language: String = "ALL",
        numberOfDays: Int = 14,
        forceUpdate: Boolean? = null
    ): List<Weather>? {
        val cachedWeathers = findWeathersByCodes(destinationCodes)
        val mustCallApi = (forceUpdate == true) || forceUpdate == null && areWeathersExpired(
            cachedWeathers
        )

        // The cache serves only when every code has a weather: [AMS, JFK] with only AMS cached
        // fetches both even with forceUpdate false.
        return if (mustCallApi.not() && cachedWeathers.size == destinationCodes.size) cachedWeathers
        else inspireCallable.getWeather(destinationCodes, market, language, numberOfDays)
            .also { putWeathersToCache(it) }
    }

    suspend fun clearCache() {
        // Room forbids clearAllTables on the main thread, hence the IO dispatcher; memory caches
        // are cleared after the tables.
        withContext(Dispatchers.IO) { database.clearAllTables() }
        synchronized(flights) { flights.clear() }
        synchronized(weathers) { weathers.clear() }
        businessMealCache.clear()
        // Waits for any seat fetch in progress before clearing.
        seatContentMutex.withLock { seatContentCache.clear() }
    }

    /**
     * Searches the memory list only.
     */
    fun findFlightByNumber(flightNumber: String): Flight? {
        return synchronized(flights) {
            flights.firstOrNull {
                it.code == flightNumber
            }
        }
    }

    private fun findFlightsByNumbers(flightNumbers: List<String>?): List<Flight> {
        return flightNumbers?.mapNotNull(::findFlightByNumber).orEmpty()
    }

    suspend fun getBusinessMealDetail(
        departureAirport: String,
        arrivalAirport: String?,
        departureDate: String
    ): BusinessMealDetail? {
        // The key holds the route and departureDate, so each date has its own entry. A
        // null arrival gives a key such as "AMS/null/<date>".
        val cacheKey = "$departureAirport/$arrivalAirport/$departureDate"

        // containsKey is checked before the read, so a cached entry returns without a call.
        if (businessMealCache.containsKey(cacheKey)) {
            return businessMealCache[cacheKey]
        }

        // The request carries only departureDate; the airports matter only for the key, so routes
        // sharing a date each fetch and store their own copy. A failure is not caught and caches
        // nothing.
        return inspireCallable.getBusinessMealDetail(departureDate).also {
            businessMealCache[cacheKey] = it
        }
    }
    // </editor-fold>

    // <editor-fold desc="Companion object">
    companion object {
        /**
         * Pictures are kept for the longest time, 15 days, and flights for the shortest, 15
         * minutes.
         */
        private val pictureCacheDuration = 15.toDuration(DurationUnit.DAYS)
        private val travelGuideCacheDuration = 7.toDuration(DurationUnit.DAYS)
        private val travelGuideEmptyCacheDuration = 1.toDuration(DurationUnit.HOURS)
        private val flightCacheDuration = 15.toDuration(DurationUnit.MINUTES)
        private val weatherCacheDuration = 1.toDuration(DurationUnit.HOURS)
        private val recommendationCacheDuration = 1.toDuration(DurationUnit.DAYS)
        private val userSearchCacheDuration = 1.toDuration(DurationUnit.HOURS)
        private val holidayOffersCacheDuration = 1.toDuration(DurationUnit.DAYS)

        fun buildFlightKey(
            localDepartureDate: String,
            carrierCode: String,
            flightNumber: String,
            from: String?,
            to: String?
        ): String {
            // Pads to at least four digits: "12" becomes "0012", and longer numbers stay as they
            // are.
            val paddedFlightNumber = flightNumber.padStart(4, '0')

            // Null or empty parts are dropped before joining: carrier KL, number 12, date D, from
            // AMS and no to give "KL_0012_D_AMS".
            return listOf(carrierCode, paddedFlightNumber, localDepartureDate, from, to)
                .filter { it.isNullOrEmpty().not() }
                .joinToString(separator = "_")
        }
    }
    // </editor-fold>
}

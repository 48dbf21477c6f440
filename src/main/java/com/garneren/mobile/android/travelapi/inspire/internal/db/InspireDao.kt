package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.common.util.extension.isNotNullOrBlank
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.inspire.entity.Averages
import com.garneren.mobile.android.travelapi.inspire.entity.CabinClass
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationCountry
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideo
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideoContent
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationParagraph
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPictureSlideShow
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationTravelGuide
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.Forecast
import com.garneren.mobile.android.travelapi.inspire.entity.Segment
import com.garneren.mobile.android.travelapi.inspire.entity.Temperature
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserPreferredSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecentSearchPax
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearch
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserRecommendedSearchPax
import com.garneren.mobile.android.travelapi.inspire.entity.recentsearches.UserSearchResult
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.Recommendation
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestinationTheme

// Saves destination pictures and their child entities, assigning each saved row id back to its entity.
@Dao
abstract class InspireDao {
    private suspend fun saveDestinationCountry(list: List<DestinationPicture>) {
        val flatList: MutableList<DestinationCountry> = ArrayList()
        list.forEach {
            val items = it.countries
            // Links each country to its parent picture's rowId, which saveDestinationData has
            // already assigned.
            items.forEach { item -> item.countryId = it.rowId }
            flatList.addAll(items)
        }

        // Result ids match flatList order, across all pictures.
        insertDestinationCountries(flatList).forEachIndexed { index, result ->
            flatList[index].destinationCountryId = result
        }
    }

    @Transaction
    open suspend fun saveDestinationData(list: List<DestinationPicture>, withDetails: Boolean?, keys: List<String>) {
        // Stored pictures with the same destination code are removed before inserting, so saving
        // again replaces rather than duplicates.
        deleteOldDestinationPictures(list)
        deleteOldDestinationContents(list)

        // Insert ids come back in list order, so each picture gets its own rowId here. The child
        // saves below copy that rowId into their rows, so this must run first.
        insertDestinationPictures(list).forEachIndexed { index, result ->
            list[index].rowId = result
        }

        // A null withDetails is treated like false: only the pictures are stored.
        if (withDetails != true) return
        // The child entities are only saved when at least one picture has content
        if (!list.filter { it.contentId.isNotNullOrBlank() }.isNotNullOrEmpty()) return

        saveDestinationDetails(list)
        saveDestinationCountry(list)
        saveDestinationContents(list)
        saveDestinationMedia(list)
        saveDestinationExtras(list)
        saveDestinationOtherVideoContents(list)
    }

    // Deletes the stored picture that matches each given picture's destination code
    @Transaction
    open suspend fun deleteOldDestinationPictures(list: List<DestinationPicture>?) {
        // A null list deletes nothing.
        if (list == null) return
        list.forEach {
            val oldPicture = getDestinationPicture(it.destinationCode)
            if (oldPicture != null) {
                deleteDestinationPicture(oldPicture.rowId)
            }
        }
    }

    private suspend fun saveDestinationOtherVideoContents(list: List<DestinationPicture>) {
        val flatList: MutableList<DestinationOtherVideoContent> = ArrayList()
        list.forEach {
            val items = it.otherVideoContents
            items.forEach { item -> item.pictureId = it.rowId }
            flatList.addAll(items)
        }

        insertDestinationOtherVideoContents(flatList).forEachIndexed { index, result ->
            flatList[index].rowId = result
        }
    }

    /**
     * Gathers the videos of every picture into one list so they are stored with a single insert
     * call.
     */
    private suspend fun saveDestinationOtherVideos(list: List<DestinationPicture>) {
        val destinationOtherVideos = mutableListOf<DestinationOtherVideo>()

        list.forEach { pic ->
            pic.otherVideos.forEach {
                // Takes the parent's rowId, so the pictures must already be inserted and hold
                // their rowId before this runs.
                it.pictureId = pic.rowId
            }
            destinationOtherVideos.addAll(pic.otherVideos)
        }

        val ids = insertDestinationOtherVideos(destinationOtherVideos)
        // The returned ids are matched to rows by position, so this relies on them coming back in
        // the same order as the list passed in.
        ids.forEachIndexed { index, id ->
            destinationOtherVideos[index].rowId = id
        }
    }

    // Deletes the stored picture that matches each given picture's key, if there is one.
    @Transaction
    open suspend fun deleteOldDestinationPicturesByWidthHeight(destinationPictures: List<DestinationPicture>?) {
        // A null list deletes nothing.
        destinationPictures?.forEach { picture ->
            findDestinationPicture(picture.key)?.let { oldPicture ->
                deleteDestinationPicture(oldPicture.rowId)
            }
        }
    }

    private suspend fun saveDestinationParagraph(list: List<DestinationPicture>) {
        val destinationParagraphs = mutableListOf<DestinationParagraph>()

        list.forEach { pic ->
            pic.paragraphs.forEach {
                it.pictureId = pic.rowId
            }
            destinationParagraphs.addAll(pic.paragraphs)
        }

        val ids = insertDestinationParagraphs(destinationParagraphs)
        ids.forEachIndexed { index, id ->
            destinationParagraphs[index].rowId = id
        }
    }

    private suspend fun saveDestinationPictureSlideShows(list: List<DestinationPicture>) {
        val destinationPictureSlideShows = mutableListOf<DestinationPictureSlideShow>()

        list.forEach { pic ->
            pic.slideShowPictures.forEach {
                it.pictureId = pic.rowId
            }
            destinationPictureSlideShows.addAll(pic.slideShowPictures)
        }

        val ids = insertDestinationPictureSlideShows(destinationPictureSlideShows)
        ids.forEachIndexed { index, id ->
            destinationPictureSlideShows[index].rowId = id
        }
    }

    // For each given flight already stored, deletes its dependent rows, its cabin classes' rows and then the flight itself.
    @Transaction
    open suspend fun deleteOldFlights(flights: List<Flight>?) {
        flights?.forEach {
            // Flights not yet stored are skipped.
            getFlight(it.key)?.let { oldFlight ->
                deleteFlightDetails(oldFlight.rowId)
                deleteFlightReferences(oldFlight.rowId)
                // Children go before their parents, with the flight last.
                getCabinClasses(oldFlight.rowId)?.forEach { cabinClass ->
                    deleteForCabinClass(cabinClass.rowId)
                }
                deleteFlightCabinClasses(oldFlight.rowId)
                deleteFlight(oldFlight.rowId)
            }
        }
    }

    private suspend fun saveDestinationRanking(pictures: List<DestinationPicture>) {
        val rankings: MutableList<DestinationRanking> = ArrayList()
        pictures.forEach {
            // Pictures must already have their rowId set, since each ranking takes it as its
            // pictureId.
            it.rankings.forEach { ranking -> ranking.pictureId = it.rowId }
            rankings.addAll(it.rankings)
        }

        // Assigning ids by index relies on the returned ids following the order of the rankings
        // list.
        insertDestinationRankings(rankings).forEachIndexed { index, rowId ->
            rankings[index].rowId = rowId
        }
    }

    /**
     * Runs every delete and insert below in one Room transaction, so a failure midway rolls back
     * and the previously stored recommendation stays.
     */
    @Transaction
    open suspend fun saveRecommendationResult(recommendation: Recommendation) {
        deleteOldPreferredSearchResult(SINGLE_USER_ID)
        insertPreferredSearch(recommendation.preferredSearch)
        saveRecommendedDestinationPaxes(recommendation.preferredSearch?.paxes)

        deleteOldRecommendedSearchPax(SINGLE_USER_ID)
        saveDestinationRecommendation(recommendation)
    }

    @Transaction
    open suspend fun saveRecentSearchResult(recentSearches: List<RecentSearch>?) {
        deleteOldRecentSearchResult(SINGLE_USER_ID)
        deleteOldRecentSearchPax(SINGLE_USER_ID)

        saveRecentSearch(recentSearches)
        saveDestinationForecasts(recentSearches)
    }

    @Transaction
    open suspend fun cleanRecommendationResult() {
        // Clears the same preferred search and pax data that saveRecommendationResult replaces,
        // without inserting anything.
        deleteOldPreferredSearchResult(SINGLE_USER_ID)
        deleteOldRecommendedSearchPax(SINGLE_USER_ID)
    }

    private suspend fun saveRecommendedDestinationTheme(destination: RecommendedDestination) {
        val themes: MutableList<RecommendedDestinationTheme> = ArrayList()
        // Null or empty themes are skipped. The parent id is the destination id assigned after
        // insert, so this must run after insertRecommendedDestinations.
        destination.themes.forEach { theme ->
            if (theme.isNotNullOrEmpty()) {
                theme.themeParentId = destination.id
                themes.add(theme)
            }

        }
        insertRecommendedDestinationThemes(themes)
    }

    private suspend fun deleteOldPreferredSearchResult(singleUserId: Long) {
        // With no stored preferred search for this user, nothing is deleted.
        getUserPreferredSearch(singleUserId)?.let {
            deleteTemperaturesById(it.preferredSearchId)
        }
    }

    private suspend fun saveRecommendedDestinationPaxes(paxes: List<PreferredSearchPax>?) {
        insertPreferredSearchPaxes(paxes)
    }

    private suspend fun saveDestinationRecommendation(recommendation: Recommendation) {
        val destinations = mutableListOf<RecommendedDestination>()

        recommendation.destinations.forEach {
            // Destinations missing an intro or a label are dropped here and are never inserted or
            // given themes.
            if ((it.intro.isNotNullOrEmpty()) && (it.label.isNotNullOrEmpty())) {
                destinations.add(it)
            }
        }

        // Every kept destination is tagged with the recommendation's id before insert, so the
        // stored rows point back to that recommendation.
        destinations.forEach { it.marketId = recommendation.id }

        // Inserted ids come back in the same order as the destinations
        val ids = insertRecommendedDestinations(destinations)
        ids.forEachIndexed { index, id ->
            destinations[index].id = id
            saveRecommendedDestinationTheme(destinations[index])
        }
    }

    private suspend fun saveRecentSearch(recentSearches: List<RecentSearch>?) {
        insertRecentSearches(recentSearches)

        // A null list still reaches insertRecentSearches, but pax linking only runs for a non-null
        // list.
        if (recentSearches != null)
            savePaxAndConnect(recentSearches)
    }

    private suspend fun deleteOldRecentSearchPax(userId: Long) {
        getUserRecentSearchPaxes(userId)?.forEach {
            deleteForecastsById(it.paxId)
        }
    }

    private suspend fun deleteOldRecentSearchResult(userId: Long) {
        getUserRecentSearches(userId)?.forEach {
            deleteOldRecentSearchPax(it.destinationId)
            deleteFlightsById(it.destinationId)
        }
    }

    private suspend fun savePaxAndConnect(recentSearches: List<RecentSearch>) {
        insertDestinationConnect(savePax(recentSearches))
    }

    private suspend fun savePax(recentSearches: List<RecentSearch>): MutableList<DestinationConnect> {

        val destinationConnects = mutableListOf<DestinationConnect>()
        recentSearches.forEach { flightOfferSearchResult ->
            val paxes: MutableList<Pax> = ArrayList()
            flightOfferSearchResult.recentSearchPaxes?.forEach { pax ->
                if (pax.isNotNullOrEmpty())
                    paxes.add(pax)
            }
            insertPax(paxes)
            // One entry per search, keyed by its order, holding only the non-empty paxes that were
            // inserted for it.
            destinationConnects.add(DestinationConnect(flightOfferSearchResult.order, paxes))
        }

        return destinationConnects
    }

    private suspend fun saveDestinationForecasts(recentSearches: List<RecentSearch>?) {
        recentSearches?.forEach { search ->
            if (search.destination.isNotNullOrEmpty()) {
                // The destination reuses the recent search's id as its own id.
                search.destination?.id = search.recentSearchId
                saveDestinationForecast(search.destination!!)
            }
        }
    }

    private suspend fun saveDestinationForecast(destinationForecasts: DestinationForecast) {

        insertForecast(destinationForecasts)

        // Each temperature takes the forecast's forecastId as its id, read only after
        // insertForecast has run.
        destinationForecasts.temperatures?.forEach {
            it.id = destinationForecasts.forecastId
        }
        insertForecastTemperatures(destinationForecasts.temperatures)
        insertForecastConditions(destinationForecasts.conditions)
    }

    private suspend fun saveFlights(destinationForecasts: DestinationForecast) {

        val departingFlightId = insertFlight(destinationForecasts.departingFlight)
        val arrivalFlightId = insertFlight(destinationForecasts.arrivalFlight)

        destinationForecasts.departingFlight?.flightId = departingFlightId
        destinationForecasts.arrivalFlight?.flightId = arrivalFlightId

        insertFlightStrategy(destinationForecasts.departingFlight, destinationForecasts.arrivalFlight)
    }

    private suspend fun saveFlightAmenities(flights: List<Flight>) {
        val amenities = mutableListOf<Amenity>()

        flights.forEach { flight ->
            flight.amenities.forEach { amenity ->
                amenity.sortOrder = flight.flightId
            }
            amenities.addAll(flight.amenities)
        }

        insertAmenities(amenities)
    }

    private suspend fun saveFlightCabinClassesDeep(flights: List<Flight>) {
        val cabinClasses = mutableListOf<CabinClass>()

        flights.forEach { flight ->
            flight.cabinClasses.forEach { cabinClass ->
                cabinClass.sortOrder = flight.flightId
            }
            cabinClasses.addAll(flight.cabinClasses)
        }

        val ids = insertCabinClasses(cabinClasses)

        // Copies the generated ids back by position, relying on the insert returning them in list
        // order, so insertCabinClassAmenities sees each cabin class with its id.
        ids.forEachIndexed { index, id ->
            cabinClasses[index].cabinClassId = id
        }

        insertCabinClassAmenities(cabinClasses)
    }

    private suspend fun deleteOldRecommendedSearchPax(userId: Long) {
        getUserRecommendedSearchPaxes(userId)?.forEach {
            deleteRecommendedSearchPaxById(it.paxId)
        }
    }

    suspend fun insertFlightSegments(flights: List<Flight>) {
        // Segments are updated in place with their flight's id, so flight ids must already be
        // assigned (as saveFlightsDeep does first).
        val segmentList = flights.flatMap { flight ->
            flight.segments.onEach { segment ->
                segment.flightId = flight.flightId
            }
        }
        insertSegments(segmentList)
    }

    /**
     * Delete old recommended Searches results
     * @param searchId search id
     */
    private suspend fun deleteOldRecommendedSearchResult(searchId: Long) {
        // Pax rows are deleted before their parent search row.
        getUserRecommendedSearches(searchId)?.forEach { userRecommendedSearch ->
            deleteOldRecommendedSearchPax(userRecommendedSearch.id)

            deleteUserRecommendedSearch(userRecommendedSearch.id)
        }
    }

    /**
     * Replaces the stored flights, then stores their related entities with the new flight ids
     * @param flights flights to save
     */
    @Transaction
    open suspend fun saveFlightsDeep(flights: List<Flight>?) {
        // The delete runs even when flights is null; only the inserts are skipped.
        deleteFlights(flights)
        if (flights == null) return
        // Insert returns row ids in input order, so each id is written back by index; the
        // dependent, segment and extra inserts below read these new ids.
        insertFlights(flights).forEachIndexed { index, flightId ->
            flights[index].flightId = flightId
        }
        insertFlightDependents(flights)
        insertFlightSegments(flights)
        insertFlightExtras(flights)
    }

    /**
     * Deletes the stored weather matching each given weather
     * @param weathers weather list
     */
    @Transaction
    open suspend fun deleteOldWeathers(weathers: List<Weather>?) {
        weathers?.onEach { weather ->
            getWeather(weather.cityCode)?.let { oldWeather ->
                deleteWeatherById(oldWeather.weatherId)
            }
        }
    }

    /**
     * Inserts the forecasts of each weather and saves them with their new ids
     * @param list weather list
     */
    suspend fun saveForecast(list: List<Weather>) {
        val forecastList: MutableList<Forecast> = mutableListOf()
        // Each weather's weatherId must be set before this, or its forecasts are linked to an
        // unset id.
        list.forEach { weather ->
            forecastList.addAll(weather.forecasts.onEach { forecast ->
                forecast.weatherId = weather.weatherId
            })
        }
        insertForecasts(forecastList).forEachIndexed { index, forecastId ->
            forecastList[index].forecastId = forecastId
        }
        saveForecasts(forecastList)
    }

    /**
     * Replaces the stored holiday offers
     * @param holidayOffers holiday offers to save
     */
    @Transaction
    open suspend fun saveHolidayOffers(holidayOffers: List<HolidayOffers>) {
        // Clears all offers first, so an empty list leaves none stored.
        deleteHolidayOffers()
        insertHolidayOffers(holidayOffers)
    }

    /**
     * Removes the stored recommendation that has the same origin and market as the given one
     * */
    open suspend fun deleteRecommendedDestinationSpecificToMarket(recommendation: Recommendation) {
        // A recommendation without a market skips this removal.
        val market = recommendation.market ?: return
        getRecommendation(recommendation.origin, market)?.let { storedRecommendation ->
            deleteRecommendation(storedRecommendation.origin, market)
        }
    }

    open suspend fun saveRecommendation(recommendation: Recommendation?) {
        recommendation?.let {
            deleteRecommendedDestinationSpecificToMarket(it)
            // Every recommendation stored for this origin is removed, whatever its market, so the
            // insert below must come after both deletes or it would be wiped too.
            deleteRecommendations(recommendation.origin)
            // The generated row id is written back before the destinations are saved, since they
            // are stored against it.
            it.id = insertRecommendation(it)
            saveRecommendedDestinations(it)
        }
    }

    /**
     * Cascade-save themes for RecommendedDestination list
     * */
    private suspend fun saveRecommendedDestinationTheme(recommendedDestinations: RecommendedDestination) {
        val themes = recommendedDestinations.themes.onEach {
            it.destinationId = recommendedDestinations.id
        }
        // Room returns generated ids in the order of the list passed in, so the index matches each
        // id to its theme.
        insertRecommendedDestinationThemes(themes).forEachIndexed { index, generatedId ->
            themes[index].id = generatedId
        }
    }

    @Transaction
    open suspend fun saveSearchResult(result: UserSearchResult) {
        // A result without an origin code is not stored, and old results are then not pruned
        // either.
        result.originCode?.let {
            deleteOldSearchResults()
            // The child saves below read result.id, so it must be set first.
            result.id = insertUserSearchResult(result)
            saveUserPreferredSearch(result)
            saveUserSearchOrigin(result)
            saveUserSearchDestination(result)
            saveUserSearchPassengers(result)
            saveUserSearchPeriod(result)
        }
    }

    /**
     * Cascade-save temperatures
     * */
    private suspend fun saveForecasts(forecasts: List<Forecast>) {
        mutableListOf<Temperature>().also { temperatures ->
            forecasts.forEach { forecast ->
                temperatures.addAll(forecast.hourlyTemperatures.onEach { it.timestamp = forecast.forecastId })
                temperatures.addAll(forecast.dailyTemperatures.onEach { it.timestamp = forecast.forecastId })
            }
            insertTemperatures(temperatures)
        }
    }

    private suspend fun saveUserPreferredSearch(result: UserSearchResult) {
        // With no preferred search, nothing is inserted.
        val preferredSearch = result.preferredSearch ?: return
        preferredSearch.searchResultId = result.id
        preferredSearch.preferredSearchId = insertUserPreferredSearch(preferredSearch)
    }

    // Travel guides that are not stored are left out
    @Transaction
    open suspend fun loadDestination(destinationCodes: List<String>): List<DestinationTravelGuide> =
        destinationCodes.mapNotNull { findDestinationTravelGuide(it) }

    /**
     * Insert all user recent searches of a [UserSearchResult], linked to its id, and store the
     * generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecentSearch(result: UserSearchResult) {
        // result.id must already be set, because every search copies it before insert.
        result.recentSearches.also {
            it.forEach { recentSearch ->
                recentSearch.searchResultId = result.id
            }
        }.let { recentSearches ->
            val insertedSearches = insertUserRecentSearches(recentSearches)
            // The returned ids are matched to the searches by position, so this relies on them
            // coming back in the order of the list passed in. For example, ids [5, 6, 7] go to
            // searches 0, 1 and 2.
            insertedSearches.forEachIndexed { index, insertedSearchIndex ->
                recentSearches[index].recentSearchId = insertedSearchIndex
            }
        }
    }

    /**
     * Insert the passengers of every user recent search of a [UserSearchResult], linked to their
     * search, and store the generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecentSearchPax(result: UserSearchResult) {
        // This reads the recentSearchId values stored by saveUserRecentSearch, so that method must
        // run first or the passengers get unset search ids.
        result.recentSearches.forEach {
            it.passengers.also { recentSearchPaxes ->
                recentSearchPaxes.forEach { recentSearchPax ->
                    recentSearchPax.recentSearchId = it.recentSearchId
                }
            }.let { recentSearchesPax ->
                val insertedSearchesPax = insertUserRecentSearchPaxes(recentSearchesPax)
                insertedSearchesPax.forEachIndexed { index, insertedSearchPaxIndex ->
                    recentSearchesPax[index].paxId = insertedSearchPaxIndex
                }
            }
        }
    }

    /**
     * Insert all user recommended searches of a [UserSearchResult], linked to its id, and store
     * the generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecommendedSearch(result: UserSearchResult) {
        result.recommendedSearches.also {
            it.forEach { recommendedSearch ->
                recommendedSearch.searchResultId = result.id
            }
        }.let { recentSearches ->
            val insertedSearches = insertUserRecommendedSearches(recentSearches)
            insertedSearches.forEachIndexed { index, insertedSearchIndex ->
                recentSearches[index].id = insertedSearchIndex
            }
        }
    }

    /**
     * Insert the passengers of every user recommended search of a [UserSearchResult], linked to
     * their search, and store the generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecommendedSearchPax(result: UserSearchResult) {
        // This reads the ids stored by saveUserRecommendedSearch, so that method must run first.
        result.recommendedSearches.forEach {
            it.passengers.also { recentSearchPaxes ->
                recentSearchPaxes.forEach { recentSearchPax ->
                    recentSearchPax.recommendedSearchId = it.id
                }
            }.let { recentSearchesPax ->
                val insertedSearchesPax = insertUserRecommendedSearchPaxes(recentSearchesPax)
                insertedSearchesPax.forEachIndexed { index, insertedSearchPaxIndex ->
                    recentSearchesPax[index].id = insertedSearchPaxIndex
                }
            }
        }
    }

    /**
     * Save the given weathers, store their generated ids on them and then save their related data
     * @param weathers The weathers to save, nothing is inserted when null
     */
    @Transaction
    open suspend fun saveWeathersInDeep(weathers: List<Weather>?) {
        // Deleting runs before the null check, so it also happens for null input. With
        // @Transaction, the delete and the inserts commit together.
        deleteWeathers(weathers)
        if (weathers == null) return
        val insertedWeathers = insertWeathers(weathers)
        insertedWeathers.forEachIndexed { index, insertedWeatherIndex ->
            weathers[index].id = insertedWeatherIndex
        }
        // These calls come after the generated ids are stored, so they see each weather's id.
        saveWeatherData(weathers)
        saveWeatherDetails(weathers)
    }

    /**
     * Update the recommended searches data and then their passengers data for the given key
     * @param key The key of the data to update
     */
    open suspend fun updateAllRecommendationData(key: String) {
        // Searches are updated before their passengers.
        updateRecommendedSearchData(key)
        updateRecommendedSearchPaxData(key)
    }

    /**
     * Loads the picture of each destination code and fills in its related lists.
     * Codes without a stored picture are skipped.
     */
    @Transaction
    open suspend fun loadDestinationPictures(
        destinationCodes: List<String>,
        available: Boolean?,
        language: String?
    ): List<DestinationPicture> {
        // Results keep the order of destinationCodes, and a repeated code yields a repeated entry.
        // Every query runs inside the one transaction, so each picture matches its lists.
        return destinationCodes.mapNotNull { code ->
            loadDestinationPicture(code, available, language)?.apply {
                // A null from any related query becomes an empty list, so these fields are never
                // left null.
                rankings = loadDestinationRankings(id) ?: emptyList()
                countries = loadDestinationCountries(id) ?: emptyList()
                paragraphs = loadDestinationParagraphs(id) ?: emptyList()
                slideShows = loadDestinationPictureSlideShows(id) ?: emptyList()
                otherVideos = loadDestinationOtherVideos(id) ?: emptyList()
                otherVideoContents = loadDestinationOtherVideoContents(id) ?: emptyList()
            }
        }
    }

    //region Flight
    // Loads every flight together with its cabin classes (and their amenities), amenities and segments
    @Transaction
    open suspend fun loadFlightsDeep(): List<Flight>? {
        // A null flight list is returned as null, not as an empty list.
        val flights = loadFlights() ?: return null
        flights.forEach { flight ->
            val cabinClasses = loadCabinClasses(flight.id)?.onEach { cabinClass ->
                cabinClass.amenities = loadCabinClassAmenities(cabinClass.id) ?: emptyList()
            }
            // Null child lists become empty, so returned flights never hold null collections.
            flight.cabinClasses = cabinClasses ?: emptyList()
            flight.amenities = loadFlightAmenities(flight.id) ?: emptyList()
            flight.segments = loadSegments(flight.id) ?: emptyList()
        }
        return flights
    }
    //endregion

    //region Complete RecommendedDestination
    // Loads a recommendation with its destinations and their themes
    suspend fun loadRecommendedDestination(origin: String, key: String): Recommendation? {
        // Runs on every call, before the lookup and even when no key matches, so a row it removes
        // is never returned.
        cleanUpRecommendations(origin)
        val recommendation = loadRecommendation(origin, key) ?: return null
        val destinations = loadRecommendedDestinations(recommendation.origin, recommendation.id)?.onEach { destination ->
            destination.themes = loadRecommendedDestinationThemes(destination.id) ?: emptyList()
        }
        recommendation.destinations = destinations ?: emptyList()
        return recommendation
    }
    //endregion

    /**
     * load recent searches list and their passengers
     */
    internal suspend fun loadRecentSearchesInDeep(userId: Long): List<UserRecentSearch>? =
        getUserRecentSearches(
            userId
        )?.also { searches ->
            // for each recent search, load passengers
            searches.forEach {
                // A null passenger query becomes an empty list, so passengers is never null after
                // loading.
                it.passengers = getUserRecentSearchPaxes(
                    it.recentSearchId
                ) ?: listOf()
            }
        }

    /**
     * load recommended searches list and their passengers
     */
    internal suspend fun loadRecommendedSearchesPaxInDeep(userId: Long): List<UserRecommendedSearch>? =
        getUserRecommendedSearches(
            userId
        )?.also { searches ->
            // for each recommended search, load passengers
            searches.forEach {
                it.passengers = getUserRecommendedSearchPaxes(
                    it.id
                ) ?: listOf()
            }
        }

    /**
     * load search result with its preferred, recent and recommended searches
     */
    @Transaction
    open suspend fun loadUserSearchResult(userId: String): UserSearchResult? {
        // Under @Transaction every nested read below sees the same database state. When no row
        // matches this user, null is returned and no partial result is built.
        val searchResult = getUserSearchResult(userId) ?: return null
        return UserSearchResult(searchResult.id, searchResult.userId, searchResult.date).apply {
            preferredSearch = getUserPreferredSearch(searchResult.id)
            // Child lookups pass the result row's numeric id, not the String userId given to this
            // method.
            recentSearches = loadRecentSearchesInDeep(searchResult.id) ?: listOf()
            recommendedSearches = loadRecommendedSearchesPaxInDeep(searchResult.id) ?: listOf()
        }
    }

    /**
     * One transaction keeps the weathers, forecasts, temperatures and averages from the same
     * snapshot of the database.
     */
    @Transaction
    open suspend fun loadWeatherInDeep(): List<Weather>? {
        // A null weather list is returned as null, not as an empty list, so callers can tell
        // "nothing stored" apart from "stored but empty".
        val weathers = loadWeathers() ?: return null
        for (weather in weathers) {
            val forecasts = loadForecasts(weather.id)
            forecasts?.forEach { forecast ->
                // the flag selects which of the two temperature lists of the forecast is loaded
                forecast.maxTemperatures = loadTemperatures(forecast.id, true) ?: emptyList()
                forecast.minTemperatures = loadTemperatures(forecast.id, false) ?: emptyList()
            }
            // Forecasts are attached only after their temperature lists are filled, and a null
            // result becomes an empty list.
            weather.forecasts = forecasts ?: emptyList()
            weather.averages = loadAverages(weather.id) ?: emptyList()
        }
        return weathers
    }

    @Query
    abstract suspend fun deleteById(id: Long)

    @Insert
    abstract suspend fun insertDestinationParagraphs(list: List<DestinationParagraph>): Array<Long>

    @Query
    abstract suspend fun deleteByParentId(id: Long)

    @Insert
    abstract suspend fun insertDestinationPictureSlideShows(list: List<DestinationPictureSlideShow>): Array<Long>

    /**
     * The helper's statements run inside this transaction, so they are all kept or all rolled back
     * together.
     */
    @Transaction
    open suspend fun replaceDestinationPictures(list: List<DestinationPicture>, flag: Boolean?, keys: List<String>) {
        replaceDestinationPicturesInternal(this, list, flag, keys)
    }

    @Transaction
    open suspend fun saveDestinationPictures(list: List<DestinationPicture>?) {
        saveDestinationPicturesInternal(this, list)
    }

    @Insert
    abstract suspend fun insertDestinationPictures(list: List<DestinationPicture>): Array<Long>

    @Insert
    abstract suspend fun insertDestinationRankings(list: List<DestinationRanking>): Array<Long>

    @Transaction
    open suspend fun refreshDestinationPictures(list: List<DestinationPicture>?) {
        refreshDestinationPicturesInternal(this, list)
    }

    @Insert
    abstract suspend fun insertFlights(list: List<Flight>): Array<Long>

    @Insert
    abstract suspend fun insertForecasts(list: List<Forecast>): Array<Long>

    @Transaction
    open suspend fun saveFlights(list: List<Flight>?) {
        saveFlightsInternal(this, list)
    }

    @Insert
    abstract suspend fun insertHolidayOffers(list: List<HolidayOffers>): Array<Long>

    /************
     * HELPERS  *
     ************/

    internal suspend fun insertWeatherAverages(list: List<Weather>) {
        val averages: MutableList<Averages> = mutableListOf<Averages>()
        // Each average takes its weather's id, so weathers need their stored ids before this runs;
        // all averages then go in one insert.
        list.onEach { weather ->
            weather.averages.onEach { average -> average.weatherId = weather.id }
                .let { averages.addAll(it) }
        }
        insertAverages(averages)
    }

    private suspend fun insertCabinClassAmenities(list: List<CabinClass>) {
        val amenities: MutableList<Amenity> = mutableListOf<Amenity>()
        list.onEach { cabinClass ->
            cabinClass.amenities.onEach { amenity -> amenity.version = cabinClass.cabinClassId }
                .let { amenities.addAll(it) }
        }
        insertAmenities(amenities)
    }

    companion object {
        const val TABLE_RECOMMENDATIONS = "recommendations"
        const val TABLE_RECOMMENDED_DESTINATIONS = "recommended_destinations"
        const val TABLE_RECOMMENDED_DESTINATION_THEMES = "recommended_destination_themes"
        const val TABLE_DESTINATION_COUNTRIES = "destination_countries"
        const val TABLE_DESTINATION_RANKING = "destination_ranking"
        const val TABLE_USER_USER_RECENT_SEARCH = "user_recent_search"
        const val TABLE_USER_USER_RECENT_SEARCH_PAXES = "user_recent_search_paxes"
        const val TABLE_USER_USER_RECOMMENDED_SEARCH = "user_recommended_search"
        const val TABLE_USER_USER_RECOMMENDED_SEARCH_PAXES = "user_recommended_search_paxes"
        const val TABLE_USER_PREFERRED_SEARCH = "user_preferred_search"
        const val TABLE_USER_SEARCH_RESULT = "user_search_result"
        const val TABLE_USER_DESTINATION_PARAGRAPH = "destination_paragraphs"
        const val TABLE_USER_USER_RECENT_DESTINATION_GUIDE = "destination_travel_guides"
        const val TABLE_USER_DESTINATION_OTHER_VIDEO = "destination_other_videos"
    }

    /**
     * Returns the generated row id of the inserted recommendation.
     */
    @Insert
    abstract suspend fun insertRecommendation(recommendation: Recommendation): Long

    /**
     * Room returns one generated row id per element, in list order.
     */
    @Insert
    abstract suspend fun insertRecommendedDestinations(recommendedDestination: List<RecommendedDestination>): Array<Long>

    @Insert
    abstract suspend fun insertRecommendedDestinationThemes(recommendedDestinationThemes: List<RecommendedDestinationTheme>): Array<Long>

    @Query("""
        SELECT * FROM $TABLE_RECOMMENDED_DESTINATION_THEMES
        where recommendedDestinationId=:id
         """)
    abstract suspend fun getRecommendedDestinationThemes(id: Long): List<RecommendedDestinationTheme>

    @Transaction
    open suspend fun saveFlights(flights: List<Flight>?) {
        deleteAll()
        flights?.forEach {
            // The generated row id is written back onto the entity, so callers holding the list
            // see stored ids afterwards.
            it.id = insertFlight(it)
            // A flight with null segments throws here and aborts the transaction; the ids of the
            // inserted segment rows are kept on the flight.
            it.segmentsIds = insertSegments(it.segments!!)
        }
    }

    @Transaction
    open suspend fun getAllWeathers(): List<Weather> {
        // apply returns the same list after filling averages and forecasts, two queries per
        // weather, read inside one transaction.
        return getWeatherList().apply {
            forEach {
                it.averages = getAverages(it.id)
                it.forecasts = getForecasts(it.id)
            }
        }
    }

    @Transaction
    open suspend fun saveWeathers(weathers: List<Weather>?) {
        deleteWeather()
        weathers?.forEach {
            // Each weather is inserted alone so that first() is its own generated row id; children
            // below need that id before they are inserted.
            it.id = insertWeathers(listOf(it)).first()
            // Child rows take the new weather id as their weatherId, so they must be stamped after
            // the insert and before their own inserts.
            it.averages?.forEach { average -> average.weatherId = it.id }
            it.forecasts?.forEach { forecast -> forecast.weatherId = it.id }
            // A weather with null averages or forecasts throws here; under @Transaction the whole
            // call rolls back, including the earlier delete.
            insertAverages(it.averages!!)
            insertForecast(it.forecasts!!)
        }
    }

    @Insert
    abstract suspend fun insertUserRecentSearches(userRecentSearches: List<UserRecentSearch>): Array<Long>

    @Insert
    abstract suspend fun insertUserRecentSearchPaxes(userRecentSearchPax: List<UserRecentSearchPax>): Array<Long>

    @Query("""
        DELETE FROM $TABLE_USER_SEARCH_RESULT
        WHERE label=:label
        AND cityIata=:cityIata
         """)
    abstract suspend fun deleteRecommendationByKeys(label: String, cityIata: String)

    @Insert
    abstract suspend fun insertUserRecommendedSearches(userRecommendedSearches: List<UserRecommendedSearch>): Array<Long>

    @Transaction
    open suspend fun saveHolidayOffers(holidays: List<HolidayOffers>) {
        // The delete runs even for an empty list, so passing no offers clears the table.
        deleteHolidayOffer()
        if (holidays.isEmpty()) return
        insertHolidayOffer(holidays)
    }

    open suspend fun saveRecommendation(recommendation: Recommendation) {
        // The parent id must be written back first; each destination below copies it as
        // recommendationId.
        recommendation.id = insertRecommendation(recommendation)
        recommendation.recommendedDestinations?.forEach {
            it.recommendationId = recommendation.id
            // Each destination is inserted on its own so its generated id can be given to its
            // themes.
            it.id = insertRecommendedDestination(it)
            it.themes?.forEach { theme ->
                theme.recommendedDestinationId = it.id
                // Themes are inserted one per call, each already carrying its destination's id.
                insertRecommendedDestinationThemes(listOf(theme))
            }
        }
    }

    @Insert
    abstract suspend fun insertUserRecommendedSearchPaxes(userRecommendedSearchPaxes: List<UserRecommendedSearchPax>): Array<Long>

    @Insert
    abstract suspend fun insertUserSearchResult(result: UserSearchResult): Long

    open suspend fun updateRecommendation(recommendation: Recommendation?) {
        deleteRecommendation()
        // A null recommendation only clears the recommendations table and saves nothing.
        recommendation?.let {
            saveRecommendation(recommendation)
        }
    }

    @Insert
    abstract suspend fun insertDestinationTravelGuides(destinationTravelGuide: List<DestinationTravelGuide>)

    @Transaction
    open suspend fun saveUserSearchResult(result: UserSearchResult) {
        // Rows tied to the previously stored result are removed before the new result is inserted,
        // inside one transaction.
        deleteUserSearchResult()
        insertUserSearchResult(result)
    }

    @Transaction
    open suspend fun saveTravelGuides(cityIatas: List<String>): List<DestinationTravelGuide> {
        // Cities without a cached guide are dropped, so the result can be shorter than the input
        // while keeping input order.
        return cityIatas.mapNotNull {
            getDestinationTravelGuide(it)
        }
    }

    suspend fun deleteUserSearchResult() {
        // Only the first stored result is looked at; if the table is empty nothing is deleted.
        getUserSearchResult()?.let { lastUserSearchResult ->
            lastUserSearchResult.also {
                deleteOldPreferredSearchResult(it.id)
                deleteOldRecentSearchResult(it.id)
                deleteOldRecentSearchResult(it.id)
                deleteOldRecommendedSearchResult(it.id)
                // The result's label is matched against the travel guides' cityIata column.
                deleteDestinationTravelGuide(it.label.orEmpty())
            }
        }
    }

    @Insert
    abstract suspend fun insertForecast(forecast: List<Forecast>): Array<Long>

    @Insert
    abstract suspend fun insertWeathers(weathers: List<Weather>): Array<Long>

    @Transaction
    open suspend fun replaceWeathers(weathers: List<Weather>?) {
        deleteAll()
        weathers?.forEach {
            // Same per-row insert as saveWeathers: first() is the id of this single weather, and
            // children are stamped with it before they are inserted.
            it.id = insertWeathers(listOf(it)).first()
            it.averages?.forEach { average -> average.weatherId = it.id }
            it.forecasts?.forEach { forecast -> forecast.weatherId = it.id }
            // Null averages or forecasts throw; the transaction then rolls back every insert and
            // delete made in this call.
            insertAverages(it.averages!!)
            insertForecast(it.forecasts!!)
        }
    }

    @Transaction
    open suspend fun getDestinationPictures(destinationCode: List<String>, isFeatured: Boolean?, cityIata: String?): List<DestinationPicture> {
        // One query per code; codes with no matching picture are dropped. A null filter argument
        // matches any value, as in the query below.
        return destinationCode.mapNotNull {
            getDestinationPictureFiltered(it, isFeatured, cityIata)
        }
    }

    open suspend fun clearDestination(code: String) {
        // Searches of the stored result are removed only when one exists; the destination rows are
        // deleted either way.
        getUserSearchResult()?.let {
            deleteOldPreferredSearchResult(it.id)
            deleteOldRecentSearchResult(it.id)
            deleteOldRecentSearchResult(it.id)
            deleteOldRecommendedSearchResult(it.id)
        }
        deleteDestinationByCode(code)
    }

    @Transaction
    open suspend fun loadFlights(): List<Flight> {
        // apply returns the same list after each flight has its segments loaded, one query per
        // flight.
        return getFlights().apply {
            forEach {
                it.segments = getSegments(it.id)
            }
        }
    }

    open suspend fun findRecommendation(tripType: String, departureCode:
    String): Recommendation?
    = getRecommendation(tripType,
        departureCode)?.apply {
        // Only themes are loaded here; a null recommendedDestinations triggers no further queries.
        recommendedDestinations?.forEach { destination ->
            destination.themes = getRecommendedDestinationThemes(destination.id)
        }
    }

    @Transaction
    open suspend fun loadUserSearchResult(label: String): UserSearchResult? {
        // Searches are loaded only when the result has a preferred search; a missing result
        // returns null.
        return findUserSearchResult(label)?.apply {
            preferredSearch?.apply {
                recentSearches = getUserRecentSearches(id)
                recommendedSearches = getUserRecommendedSearches(id)
            }
        }
    }

    @Insert
    abstract suspend fun insertAmenities(amenities: List<Amenity>): Array<Long>

    @Insert
    abstract suspend fun insertCabinClasses(cabinClass: List<CabinClass>): Array<Long>

    @Insert
    abstract suspend fun insertTemperatures(temperatures: List<Temperature>): Array<Long>

    @Insert
    abstract suspend fun insertHolidayOffer(holidayOffers: List<HolidayOffers>): Array<Long>

    @Insert
    abstract suspend fun insertSegments(list: List<Segment>): Array<Long>

    @Insert
    abstract suspend fun insertAverages(averages: List<Averages>): Array<Long>

    @Query("DELETE FROM flights where id = :id")
    abstract suspend fun deleteFlightsById(id: Long)

    @Query("DELETE FROM destination_paragraphs where destinationId = :id")
    abstract suspend fun deleteDestinationParagraphsById(id: Long)

    @Query("DELETE FROM destination_other_videos where destinationId = :id")
    abstract suspend fun deleteDestinationOtherVideosById(id: Long)

    @Query("DELETE FROM destination_pictures where destinationId = :id")
    abstract suspend fun deleteDestinationPicturesById(id: Long)

    @Query("DELETE FROM destination_ranking where destinationId = :id")
    abstract suspend fun deleteDestinationRankingsById(id: Long)

    @Query("DELETE FROM destinations where id = :id")
    abstract suspend fun deleteDestinationsById(id: Long)

    @Query("DELETE FROM amenities where id = :id")
    abstract suspend fun deleteAmenitiesById(id: Long)

    @Query("DELETE FROM weather where id = :id")
    abstract suspend fun deleteWeatherById(id: Long)

    @Query("DELETE FROM forecast where weatherId = :id")
    abstract suspend fun deleteForecastsById(id: Long)

    @Query("DELETE FROM temperature where weatherId = :id")
    abstract suspend fun deleteTemperaturesById(id: Long)

    @Query("DELETE FROM averages where weatherId = :id")
    abstract suspend fun deleteAveragesById(id: Long)

    @Query("DELETE FROM segments where flightId = :id")
    abstract suspend fun deleteSegmentsById(id: Long)

    @Query("""
        SELECT * FROM destination_travel_guides
        where cityIata = :cityIata
         """)
    /**
     * Null when no guide exists for the city; if several match, Room returns the first row.
     */
    abstract suspend fun getDestinationTravelGuide(cityIata: String): DestinationTravelGuide?

    @Transaction
    @Query("""
        SELECT * FROM destination_pictures
        where code = :code
         """)
    abstract suspend fun getDestinationPicture(code: String): DestinationPicture?

    @Query("""
        SELECT * FROM destination_picture_slideshows
        where destinationPictureId = :id
         """)
    abstract suspend fun getDestinationPictureSlideShows(id: Long): List<DestinationPictureSlideShow>

    /**
     * Each "IS NULL OR" clause turns its filter off when the argument is null, so a single query
     * covers all filter combinations.
     */
    @Transaction
    @Query("""
        SELECT * FROM destination_pictures
        where code = :destinationCode
        AND(:isFeatured IS NULL OR isFeatured = :isFeatured)
        AND(:cityIata IS NULL OR cityIata = :cityIata)
         """)
    abstract suspend fun getDestinationPictureFiltered(destinationCode: String, isFeatured: Boolean?, cityIata: String?): DestinationPicture?

    @Query("""
        SELECT * FROM user_search_result
        LIMIT 1
         """)
    /**
     * LIMIT 1 without ORDER BY: when several rows exist, SQLite does not fix which one is
     * returned.
     */
    abstract suspend fun getUserSearchResult(): UserSearchResult?

    @Query("""
        SELECT * FROM $TABLE_USER_SEARCH_RESULT
        WHERE label=:cityName
         """)
    abstract suspend fun findUserSearchResult(cityName: String): UserSearchResult?

    @Query("""
        SELECT * FROM $TABLE_USER_USER_RECENT_SEARCH
        WHERE user_search_result_id= :userSearchResultId
         """)
    abstract suspend fun getUserRecentSearches(userSearchResultId: Long):
            List<UserRecentSearch>

    @Query("""
        SELECT * FROM $TABLE_USER_USER_RECENT_SEARCH_PAXES
        WHERE user_search_result_id= :userSearchResultId
         """)
    abstract suspend fun getUserRecentSearchPaxes(userSearchResultId: Long): List<UserRecentSearchPax>

    @Query("""
        SELECT * FROM $TABLE_USER_USER_RECOMMENDED_SEARCH
        WHERE user_search_result_id= :userSearchResultId
         """)
    abstract suspend fun getUserRecommendedSearches(userSearchResultId: Long): List<UserRecommendedSearch>

    @Query("""
        SELECT * FROM $TABLE_USER_USER_RECOMMENDED_SEARCH_PAXES
        WHERE user_search_result_id= :userSearchResultId
         """)
    abstract suspend fun getUserRecommendedSearchPaxes(userSearchResultId: Long): List<UserRecommendedSearchPax>

    @Query("""
        SELECT * FROM $TABLE_USER_PREFERRED_SEARCH
        WHERE user_search_result_id= :userSearchResultId
         """)
    abstract suspend fun getUserPreferredSearch(userSearchResultId: Long): UserPreferredSearch?

    @Query("""
        SELECT * FROM $TABLE_DESTINATION_COUNTRIES
        WHERE destination_code= :destinationCode
         """)
    abstract suspend fun getDestinationCountries(destinationCode: Long):
            List<DestinationCountry>

    @Query("""
        SELECT * FROM $TABLE_DESTINATION_RANKING
        WHERE destination_code= :destinationCode
         """)
    abstract suspend fun getDestinationRankings(destinationCode: Long): List<DestinationRanking>

    @Query("""
        SELECT * FROM $TABLE_USER_DESTINATION_PARAGRAPH
        WHERE destination_code= :destinationCode
         """)
    abstract suspend fun getDestinationParagraphs(destinationCode: Long): List<DestinationParagraph>

    @Query("""
        SELECT * FROM destination_travel_guides
        """)
    abstract suspend fun getDestinationTravelGuides(): List<DestinationTravelGuide>

    @Query("""
        SELECT * FROM $TABLE_USER_DESTINATION_OTHER_VIDEO
        WHERE destination_id= :destinationId
         """)
    abstract suspend fun getDestinationOtherVideos(destinationId: Long): List<DestinationOtherVideo>

    @Query("""
        SELECT * FROM destination_other_video_contents
        WHERE destinationOtherVideoId= :destinationOtherVideoId
         """)
    abstract suspend fun getDestinationOtherVideoContents(destinationOtherVideoId: Long): List<DestinationOtherVideoContent>

    @Insert
    abstract suspend fun insertUserPreferredSearch(userPreferredSearch: UserPreferredSearch): Long

    @Insert
    abstract suspend fun insertFlight(flight: Flight): Long

    @Insert
    abstract suspend fun insertRecommendedDestination(recommendedDestination: RecommendedDestination): Long

    /**
     * Clears every stored recommendation; destination and theme tables have their own deletes.
     */
    @Query("""
        DELETE FROM $TABLE_RECOMMENDATIONS
         """)
    abstract suspend fun deleteRecommendation()

    @Query("""
        DELETE FROM $TABLE_RECOMMENDED_DESTINATION_THEMES
         """)
    abstract suspend fun deleteRecommendedDestinationThemesTable()

    @Query("""
        DELETE FROM $TABLE_RECOMMENDED_DESTINATIONS
         """)
    abstract suspend fun deleteRecommendedDestinationTable()

    @Query("""
        DELETE FROM $TABLE_USER_DESTINATION_PARAGRAPH
        WHERE destinationId = :userSearchResultId
         """)
    abstract suspend fun deleteOldDestinationParagraph(userSearchResultId: Long)

    @Query("""
        DELETE FROM $TABLE_USER_DESTINATION_OTHER_VIDEO
        WHERE destinationId = :userSearchResultId
         """)
    abstract suspend fun deleteDestinationOtherVideo(userSearchResultId: Long)

    @Query("""
        DELETE FROM destination_other_video_contents
         """)
    /**
     * Clears all video contents, not only those of one destination.
     */
    abstract suspend fun deleteDestinationOtherVideoContent()

    @Query("""
        DELETE FROM $TABLE_USER_PREFERRED_SEARCH
        WHERE user_search_result_id=:userSearchResultId
         """)
    abstract suspend fun deleteUserPreferredSearches(userSearchResultId: Long)

    @Query("""
        DELETE FROM $TABLE_USER_USER_RECENT_SEARCH
        WHERE user_search_result_id=:userSearchResultId
         """)
    abstract suspend fun deleteUserRecentSearches(userSearchResultId: Long)

    @Query("""
        DELETE FROM $TABLE_USER_USER_RECOMMENDED_SEARCH
        WHERE user_search_result_id=:userSearchResultId
         """)
    abstract suspend fun deleteUserRecommendedSearches(userSearchResultId: Long)

    /**
     * Thin wrappers that take the stored result's id as the user_search_result_id key.
     */
    private suspend fun deleteOldPreferredSearchResult(id: Long) {
        deleteUserPreferredSearches(id)
    }

    private suspend fun deleteOldRecentSearchResult(id: Long) {
        deleteUserRecentSearches(id)
    }

    private suspend fun deleteOldRecommendedSearchResult(id: Long) {
        deleteUserRecommendedSearches(id)
    }

    @Query("""
        DELETE FROM destination_travel_guides
        WHERE cityIata=:code
         """)
    abstract suspend fun deleteDestinationTravelGuide(code: String)

    @Query("""
        DELETE FROM destinations
        WHERE code=:code_destination
         """)
    abstract suspend fun deleteDestinationByCode(code_destination: String)

    /**
     * Removes every row of the destinations table, unconditionally.
     */
    @Query("DELETE FROM destinations")
    abstract suspend fun deleteAll()

    @Query("DELETE FROM flights")
    abstract suspend fun deleteFlight()

    @Query("DELETE FROM destination_travel_guides")
    abstract suspend fun deleteTravelGuides()

    @Query("DELETE FROM segments")
    abstract suspend fun deleteSegment()

    @Query("DELETE FROM averages")
    abstract suspend fun deleteAverages()

    @Query("DELETE FROM forecast")
    abstract suspend fun deleteForecast()

    @Query("DELETE FROM weather")
    abstract suspend fun deleteWeather()

    @Query("""
        DELETE FROM holiday_offers
         """)
    abstract suspend fun deleteHolidayOffer()

    @Query("""
        SELECT * FROM $TABLE_RECOMMENDATIONS
         """)
    abstract suspend fun getRecommendations(): List<Recommendation>

    @Query("""
        SELECT * FROM recommendations
        WHERE tripType=:tripType
        AND departureAirportIata=:departureCode
        limit 1
         """)
    /**
     * When several recommendations share trip type and departure airport, only one row is
     * returned.
     */
    abstract suspend fun getRecommendation(tripType: String, departureCode: String): Recommendation?

    @Query("""
        SELECT * FROM recommendations
        limit 1
        """)
    abstract suspend fun getLatestRecommendation(): Recommendation?

    @Query("""
        SELECT * FROM $TABLE_RECOMMENDED_DESTINATIONS
        where recommendationId = :recommendationId
        AND flightClass = :flightClass
         """)
    abstract suspend fun getRecommendedDestinations(flightClass: String, recommendationId: Long):
            List<RecommendedDestination>

    @Query("""
        SELECT * FROM flights
         """)
    abstract suspend fun getFlights(): List<Flight>

    @Query("""
        DELETE FROM flights
        where id = :id
         """)
    abstract suspend fun deleteFlight(id: String)

    @Query("""
        SELECT * FROM flights
        where id = :flightId
         """)
    abstract suspend fun getFlight(flightId: String): Flight

    @Query("""
        SELECT * FROM weather
        where cityIata = :cityIata
         """)
    abstract suspend fun getWeather(cityIata: String): Weather?

    @Query("""
        DELETE FROM weather
        where cityIata = :cityIata
         """)
    abstract suspend fun deleteWeather(cityIata: String)

    @Query("""
        SELECT * FROM weather
         """)
    abstract suspend fun getWeatherList(): List<Weather>

    @Query("""
        select * from segments
        where flightId = :flightId
        """)
    abstract suspend fun getSegments(flightId: Long): List<Segment>

    @Query("""
        SELECT * FROM amenities
        WHERE id = :id
         """)
    abstract suspend fun getAmenities(id: Long): List<Amenity>?

    @Query("""
        SELECT * FROM cabinClasses
        WHERE id = :id
         """)
    abstract suspend fun getCabinClassRecords(id: Long): List<CabinClass>?

    @Query("""
        SELECT * FROM amenities
        WHERE id = :id
        AND isPayable = 1
         """)
    /**
     * Booleans are stored as integers in SQLite, so payable rows are those with isPayable 1.
     */
    abstract suspend fun getAmenityDetails(id: Long): List<Amenity>?

    @Query("""
        SELECT * FROM cabinClasses
        WHERE id = :id
        AND RBDCode LIKE '%A%'
         """)
    /**
     * Keeps rows whose RBDCode contains the letter A; SQLite LIKE ignores case for ASCII letters,
     * so a lowercase a also matches.
     */
    abstract suspend fun getCabinClasses(id: Long): List<CabinClass>?

    @Query("""
        SELECT * FROM temperature
        WHERE weatherId = :id
        AND isCelsius = :isCelsius
         """)
    /**
     * Room binds the Boolean as 0 or 1 to compare with the stored integer column.
     */
    abstract suspend fun getTemperatures(id: Long, isCelsius: Boolean): List<Temperature>

    @Query("""
        SELECT * FROM averages
        WHERE weatherId = :id
         """)
    abstract suspend fun getAverages(id: Long): List<Averages>

    @Query("""
        SELECT * FROM forecast
        WHERE weatherId = :id
         """)
    abstract suspend fun getForecasts(id: Long): List<Forecast>

    @Query("""
        SELECT * FROM holiday_offers
         """)
    abstract suspend fun getHolidayOffers(): List<HolidayOffers>?

    @Insert
    abstract suspend fun insertDestinationCountries(destinationCountries: List<DestinationCountry>): Array<Long>

    @Insert
    abstract suspend fun insertDestinationOtherVideos(destinationOtherVideos: List<DestinationOtherVideo>): Array<Long>

    @Insert
    abstract suspend fun insertDestinationOtherVideoContents(destinationOtherVideoContents: List<DestinationOtherVideoContent>): Array<Long>
}

/**
 * Every lookup and delete in this DAO uses this one fixed user id.
 */
const val SINGLE_USER_ID: Long = 393972

data class DestinationConnect(
    val order: Long,
    val paxes: MutableList<Pax>
)

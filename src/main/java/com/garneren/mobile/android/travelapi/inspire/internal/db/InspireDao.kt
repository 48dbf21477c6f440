/*
 * Stores and reloads several linked travel data graphs in a Room database: destination pictures
 * with their rankings, countries, paragraphs, slide shows and videos; flights with cabin classes,
 * amenities and segments; weather with forecasts, temperatures and averages; recommendations with
 * destinations and themes; user search results with their searches and passengers; and holiday
 * offers. A save first deletes the old parent row found by a natural key such as an IATA code,
 * city, flight code or market. It then inserts the parents and writes each returned row id back
 * onto its entity. Only after that are those ids copied into the children as foreign keys and the
 * children inserted, so a parent insert must come before its child saves. A load goes the other
 * way: it reads the parent rows, then fills each child list with one query per parent id. Entities
 * passed in are changed in place, and the main entry points are @Transaction so their steps run as
 * one unit.
 */
package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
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
    /**
     * Collects the countries of all pictures into one list so they go in a single batch insert.
     * Room returns row ids in the order of the list it was given, so index i of the result belongs
     * to flatList[i]. For example, picture A with two countries and picture B with one give
     * flatList [A1, A2, B1] and ids [r1, r2, r3], assigned in that order. If no picture has
     * countries, an empty list is inserted and nothing is assigned.
     */
    private suspend fun saveDestinationCountry(list: List<DestinationPicture>) {
        val flatList: MutableList<DestinationCountry> = ArrayList()
        list.forEach {
            val items = it.countries
            // Links each country to its parent picture's id, which saveDestinationData has
            // already assigned.
            items.forEach { item -> item.destinationId = it.destinationId }
            flatList.addAll(items)
        }

        insertDestinationCountries(flatList).forEachIndexed { index, result ->
            flatList[index].destinationCountryId = result
        }
    }

    /**
     * Runs as one transaction: old pictures with the same IATA codes are deleted, the new ones are
     * inserted, and only then are the child lists saved. When withDetails is false or null, only
     * the picture rows are written and every child list on the pictures is ignored.
     */
    @Transaction
    open suspend fun saveDestinationData(list: List<DestinationPicture>, withDetails: Boolean?, keys: List<String>) {
        // Matching is by IATA code only, so a stored picture with the same code is removed even
        // when its other fields differ.
        deleteOldDestinationPictures(list)

        // Insert ids come back in list order, so each picture gets its own id here. The child
        // saves below copy that id into their rows, so this must run first.
        insertDestinationPictures(list).forEachIndexed { index, result ->
            list[index].destinationId = result
        }

        // Comparing with true lets a null flag count as false.
        if (withDetails != true) return

        // Each child save reads only the picture ids set above and none depends on another, so the
        // order of these six calls does not matter for the foreign keys.
        saveDestinationRanking(list)
        saveDestinationCountry(list)
        saveDestinationParagraph(list)
        saveDestinationPictureSlideShows(list)
        saveDestinationOtherVideos(list)
        saveDestinationOtherVideoContents(list)
    }

    // Deletes the stored picture that matches each given picture's destination code
    @Transaction
    open suspend fun deleteOldDestinationPictures(list: List<DestinationPicture>?) {
        // A null list deletes nothing.
        if (list == null) return
        list.forEach {
            // Looks up one stored row per code; if several rows share a code, the single-row query
            // gives back only one of them, so only that one is deleted.
            val oldPicture = loadDestinationPictureByIataCode(it.iataCode)
            if (oldPicture != null) {
                deleteDestinationPictureById(oldPicture.destinationId)
            }
        }
    }

    /**
     * Same flatten, insert and assign-back pattern as the country save, applied to other video
     * contents, with the picture id as the foreign key.
     */
    private suspend fun saveDestinationOtherVideoContents(list: List<DestinationPicture>) {
        val flatList: MutableList<DestinationOtherVideoContent> = ArrayList()
        list.forEach {
            val items = it.otherVideoContents
            items.forEach { item -> item.destinationId = it.destinationId }
            flatList.addAll(items)
        }

        insertDestinationOtherVideoContents(flatList).forEachIndexed { index, result ->
            flatList[index].destinationOtherVideoContentId = result
        }
    }

    /**
     * Gathers every picture's other videos into one batch so that a single insert returns ids in
     * the same order as destinationOtherVideos.
     */
    private suspend fun saveDestinationOtherVideos(list: List<DestinationPicture>) {
        val destinationOtherVideos = mutableListOf<DestinationOtherVideo>()

        list.forEach { pic ->
            pic.otherVideos.forEach {
                // Takes the parent's id, so the pictures must already be inserted and hold
                // their id before this runs.
                it.destinationId = pic.destinationId
            }
            destinationOtherVideos.addAll(pic.otherVideos)
        }

        // Index i of ids is the row id of destinationOtherVideos[i], since the insert keeps list
        // order.
        val ids = insertDestinationOtherVideos(destinationOtherVideos)
        ids.forEachIndexed { index, id ->
            destinationOtherVideos[index].destinationOtherVideoId = id
        }
    }

    // Deletes the stored picture that matches each given picture's code and filters, if there is one.
    @Transaction
    open suspend fun deleteOldDestinationPicturesByWidthHeight(destinationPictures: List<DestinationPicture>?) {
        // A null list deletes nothing. The filtered query compares with IS, so a null filter
        // matches only rows whose column is null; a picture with tripMotive null removes only the
        // stored row for that code whose tripMotive is also null.
        destinationPictures?.forEach { picture ->
            loadDestinationPictureFiltered(picture.iataCode, picture.unaccompaniedMinor, picture.tripMotive)?.let { oldPicture ->
                deleteDestinationPictureById(oldPicture.destinationId)
            }
        }
    }

    /**
     * Links each paragraph to its picture's id, inserts all paragraphs in one batch and writes
     * each new row id back by position.
     */
    private suspend fun saveDestinationParagraph(list: List<DestinationPicture>) {
        val destinationParagraphs = mutableListOf<DestinationParagraph>()

        list.forEach { pic ->
            pic.paragraphs.forEach {
                it.destinationId = pic.destinationId
            }
            destinationParagraphs.addAll(pic.paragraphs)
        }

        // The ids come back in the order of destinationParagraphs, so the index pairs each id with
        // its paragraph.
        val ids = insertDestinationParagraphs(destinationParagraphs)
        ids.forEachIndexed { index, id ->
            destinationParagraphs[index].destinationParagraphId = id
        }
    }

    /**
     * Same pattern for slide show pictures: set the parent picture id, insert in one batch, then
     * copy the row ids back by index.
     */
    private suspend fun saveDestinationPictureSlideShows(list: List<DestinationPicture>) {
        val destinationPictureSlideShows = mutableListOf<DestinationPictureSlideShow>()

        list.forEach { pic ->
            pic.slideShowPictures.forEach {
                it.destinationId = pic.destinationId
            }
            destinationPictureSlideShows.addAll(pic.slideShowPictures)
        }

        val ids = insertDestinationPictureSlideShows(destinationPictureSlideShows)
        ids.forEachIndexed { index, id ->
            destinationPictureSlideShows[index].destinationPictureSlideShowId = id
        }
    }

    // For each given flight already stored, deletes its cabin classes' amenities, its own
    // amenities, cabin classes and segments, and then the flight itself.
    @Transaction
    open suspend fun deleteOldFlights(flights: List<Flight>?) {
        // A null list deletes nothing; each flight is matched by its code and processed only if a
        // stored flight has that code.
        flights?.forEach {
            loadFlightByCode(it.code)?.let { oldFlight ->
                loadCabinClassesOfFlight(oldFlight.flightId).forEach { cabinClass ->
                    deleteAmenitiesByCabinClassId(cabinClass.cabinClassId)
                }
                // Amenities attached straight to a flight hold the flight id in aircraftId, as
                // saveFlightAmenities sets it, so they are deleted by that id here. Cabin class
                // amenities must be removed before the line below deletes the cabin classes,
                // because their ids are found only by loading the cabin classes of the flight.
                deleteAmenitiesByAircraftId(oldFlight.flightId)
                deleteCabinClassesByFlightId(oldFlight.flightId)
                deleteSegmentsByFlightInfoId(oldFlight.flightId)
                // The flight row goes last, after every row that holds its id.
                deleteFlightById(oldFlight.flightId)
            }
        }
    }

    /**
     * Copies each picture's id into its rankings, inserts all rankings in one batch and stores
     * each returned row id on the ranking at the same index.
     */
    private suspend fun saveDestinationRanking(pictures: List<DestinationPicture>) {
        val rankings: MutableList<DestinationRanking> = ArrayList()
        pictures.forEach {
            // Pictures must already have their id set, since each ranking takes it as its
            // destinationId.
            it.rankings.forEach { ranking -> ranking.destinationId = it.destinationId }
            rankings.addAll(it.rankings)
        }

        insertDestinationRankings(rankings).forEachIndexed { index, rowId ->
            rankings[index].destinationRankingId = rowId
        }
    }

    /**
     * Amenities owned by a flight store the flight id in aircraftId; this is the same field
     * deleteOldFlights and loadFlightsDeep use to find them.
     */
    private suspend fun saveFlightAmenities(flights: List<Flight>) {
        val amenities = mutableListOf<Amenity>()

        flights.forEach { flight ->
            flight.amenities.forEach { amenity ->
                amenity.aircraftId = flight.flightId
            }
            amenities.addAll(flight.amenities)
        }

        // The returned row ids are not written back, so these amenity entities keep whatever id
        // they held before.
        insertAmenities(amenities)
    }

    /**
     * Cabin classes are inserted and given their row ids before their own amenities are saved,
     * because each amenity copies its cabin class id as its foreign key.
     */
    private suspend fun saveFlightCabinClassesDeep(flights: List<Flight>) {
        val cabinClasses = mutableListOf<CabinClass>()

        flights.forEach { flight ->
            flight.cabinClasses.forEach { cabinClass ->
                cabinClass.flightId = flight.flightId
            }
            cabinClasses.addAll(flight.cabinClasses)
        }

        val ids = insertCabinClasses(cabinClasses)

        ids.forEachIndexed { index, id ->
            cabinClasses[index].cabinClassId = id
        }

        // Needs the ids set just above; with them unset, the amenities would carry the old
        // cabinClassId values.
        insertCabinClassAmenities(cabinClasses)
    }

    /**
     * Each flight must already hold its row id; onEach sets flightInfoId on the segment and keeps
     * it in the flattened list. Segment row ids are not written back.
     */
    suspend fun insertFlightSegments(flights: List<Flight>) {
        val segmentList = flights.flatMap { flight ->
            flight.segments.onEach { segment ->
                segment.flightInfoId = flight.flightId
            }
        }
        insertSegments(segmentList)
    }

    /**
     * Replaces the stored flights, then stores their related entities with the new flight ids
     * @param flights flights to save
     */
    @Transaction
    open suspend fun saveFlightsDeep(flights: List<Flight>?) {
        // Runs before the null check because deleteOldFlights handles a null list itself.
        deleteOldFlights(flights)
        if (flights == null) return
        // Row ids come back in the order of flights, so flights[i] gets the id of its own row, and
        // the child saves below read it.
        insertFlights(flights).forEachIndexed { index, flightId ->
            flights[index].flightId = flightId
        }
        // Cabin classes with their amenities, then flight amenities, then segments; each step
        // needs only the flight ids, and the cabin class step handles its own inner order.
        saveFlightCabinClassesDeep(flights)
        saveFlightAmenities(flights)
        insertFlightSegments(flights)
    }

    /**
     * Deletes the stored weather matching each given weather
     * @param weathers weather list
     */
    @Transaction
    open suspend fun deleteOldWeathers(weathers: List<Weather>?) {
        // Each given weather is matched to a stored row by city, and the stored row's id is
        // deleted when one is found.
        weathers?.onEach { weather ->
            loadWeatherByCity(weather.city)?.let { oldWeather ->
                deleteWeatherById(oldWeather.id)
            }
        }
    }

    /**
     * Inserts the forecasts of each weather and saves them with their new ids
     * @param list weather list
     */
    suspend fun saveForecast(list: List<Weather>) {
        // Forecasts of all weathers are collected into one list so their row ids can be written
        // back by position.
        val forecastList: MutableList<Forecast> = mutableListOf()
        // Each weather's id must be set before this, or its forecasts are linked to an
        // unset id.
        list.forEach { weather ->
            forecastList.addAll(weather.forecasts.onEach { forecast ->
                forecast.weatherId = weather.id
            })
        }
        // Ids are stored on the forecasts before the temperatures are saved, since each
        // temperature copies its forecast's id.
        insertForecasts(forecastList).forEachIndexed { index, forecastId ->
            forecastList[index].id = forecastId
        }
        // Saves the hourly and daily temperatures of these forecasts, using the ids just assigned.
        saveForecasts(forecastList)
    }

    /**
     * Replaces the stored holiday offers
     * @param holidayOffers holiday offers to save
     */
    @Transaction
    open suspend fun saveHolidayOffers(holidayOffers: List<HolidayOffers>) {
        // Every stored offer is deleted first, so the table then holds only the given list; an
        // empty list leaves it empty.
        deleteHolidayOffers()
        insertHolidayOffers(holidayOffers)
    }

    /**
     * Removes the stored recommendation that has the same origin and market as the given one
     * */
    open suspend fun deleteRecommendedDestinationSpecificToMarket(recommendation: Recommendation) {
        // Without a market code, nothing is deleted.
        val market = recommendation.marketCode ?: return
        // The stored row is found by the recommendation's IATA code together with its market, and
        // deleted by the same pair.
        loadRecommendation(recommendation.iataCode, market)?.let { storedRecommendation ->
            deleteRecommendation(storedRecommendation.iataCode, market)
        }
    }

    open suspend fun saveRecommendation(recommendation: Recommendation?) {
        recommendation?.let {
            deleteRecommendedDestinationSpecificToMarket(it)
            // The new row id is stored before the destinations are saved, since they copy it into
            // marketId.
            it.id = insertRecommendation(it)
            saveRecommendedDestinations(it)
        }
    }

    private suspend fun saveRecommendedDestinations(recommendation: Recommendation) {
        // marketId holds the recommendation's row id, which is what loadRecommendedDestination
        // passes when it reads the destinations back.
        val destinations = recommendation.destinations.onEach { it.marketId = recommendation.id }
        // Ids come back in list order, so destinations[i] gets its own row id.
        insertRecommendedDestinations(destinations).forEachIndexed { index, generatedId ->
            destinations[index].recommendedDestinationId = generatedId
        }
        // Themes are saved only after the destination ids are set, because each theme copies its
        // destination's id.
        destinations.forEach { saveRecommendedDestinationTheme(it) }
    }

    /**
     * Cascade-save themes for RecommendedDestination list
     * */
    private suspend fun saveRecommendedDestinationTheme(recommendedDestinations: RecommendedDestination) {
        // Themes are linked by the destination's generated id, so saveRecommendedDestinations must
        // assign that id first.
        val themes = recommendedDestinations.themes.onEach {
            it.destinationId = recommendedDestinations.recommendedDestinationId
        }
        insertRecommendedDestinationThemes(themes).forEachIndexed { index, generatedId ->
            themes[index].recommendedDestinationThemeId = generatedId
        }
    }

    /**
     * Order matters: the result row id is needed by the preferred, recent and recommended
     * searches, and their ids are needed by the passenger saves that follow each of them.
     */
    @Transaction
    open suspend fun saveSearchResult(result: UserSearchResult) {
        // The stored result of the same market is replaced; its child rows go with it.
        result.market?.let { deleteUserSearchResultByMarket(it) }
        // Every child save below reads this id from result.
        result.id = insertUserSearchResult(result)
        saveUserPreferredSearch(result)
        saveUserRecentSearch(result)
        // Must follow saveUserRecentSearch, which stores the search ids these passengers copy.
        saveUserRecentSearchPax(result)
        saveUserRecommendedSearch(result)
        // Must follow saveUserRecommendedSearch for the same reason.
        saveUserRecommendedSearchPax(result)
    }

    /**
     * Cascade-save temperatures
     * */
    private suspend fun saveForecasts(forecasts: List<Forecast>) {
        // Hourly and daily temperatures of all forecasts go into one list and one insert, each
        // carrying its forecast's id. For example, a forecast with 24 hourly and 7 daily entries
        // adds 31 temperatures with the same forecastId.
        mutableListOf<Temperature>().also { temperatures ->
            forecasts.forEach { forecast ->
                temperatures.addAll(forecast.hourlyTemperatures.onEach { it.forecastId = forecast.id })
                temperatures.addAll(forecast.dailyTemperatures.onEach { it.forecastId = forecast.id })
            }
            insertTemperatures(temperatures)
        }
    }

    /**
     * With no preferred search, nothing is inserted.
     */
    private suspend fun saveUserPreferredSearch(result: UserSearchResult) {
        val preferredSearch = result.preferredSearch ?: return
        // Links the preferred search to the result id set by saveSearchResult, then keeps its own
        // new row id.
        preferredSearch.searchResultId = result.id
        preferredSearch.id = insertUserPreferredSearch(preferredSearch)
    }

    // Travel guides that are not stored are left out
    @Transaction
    open suspend fun loadDestination(destinationCodes: List<String>): List<DestinationTravelGuide> =
        destinationCodes.mapNotNull { loadDestinationTravelGuide(it) }

    /**
     * Insert all user recent searches of a [UserSearchResult], linked to its id, and store the
     * generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecentSearch(result: UserSearchResult) {
        // also sets the search result id on each recent search and hands the same list on to let,
        // which inserts it and writes the ids back.
        result.recentSearches.also {
            it.forEach { recentSearch ->
                recentSearch.searchResultId = result.id
            }
        }.let { recentSearches ->
            val insertedSearches = insertUserRecentSearches(recentSearches)
            // Row ids come back in the order of recentSearches, so each search gets its own id,
            // which the passenger save reads.
            insertedSearches.forEachIndexed { index, insertedSearchIndex ->
                recentSearches[index].id = insertedSearchIndex
            }
        }
    }

    /**
     * Insert the passengers of every user recent search of a [UserSearchResult], linked to their
     * search, and store the generated ids on them
     * @param result The [UserSearchResult] to save
     */
    suspend fun saveUserRecentSearchPax(result: UserSearchResult) {
        // This reads the ids stored by saveUserRecentSearch, so that method must
        // run first or the passengers get unset search ids.
        result.recentSearches.forEach {
            // Each search's passengers go in a separate batch, so the returned ids line up with
            // that search's passenger list only.
            it.passengers.also { recentSearchPaxes ->
                recentSearchPaxes.forEach { recentSearchPax ->
                    recentSearchPax.recentSearchId = it.id
                }
            }.let { recentSearchesPax ->
                val insertedSearchesPax = insertUserRecentSearchPaxes(recentSearchesPax)
                // Index i of the result is the row id of recentSearchesPax[i].
                insertedSearchesPax.forEachIndexed { index, insertedSearchPaxIndex ->
                    recentSearchesPax[index].id = insertedSearchPaxIndex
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
        // Same also and let pattern as saveUserRecentSearch, applied to recommended searches with
        // the result id as the foreign key.
        result.recommendedSearches.also {
            it.forEach { recommendedSearch ->
                recommendedSearch.searchResultId = result.id
            }
        }.let { recentSearches ->
            val insertedSearches = insertUserRecommendedSearches(recentSearches)
            // The ids stored here are read by saveUserRecommendedSearchPax, which must run after
            // this.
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
        // Reads the ids set by saveUserRecommendedSearch, so that method must run first.
        result.recommendedSearches.forEach {
            it.passengers.also { recentSearchPaxes ->
                recentSearchPaxes.forEach { recentSearchPax ->
                    recentSearchPax.recommendedSearchId = it.id
                }
            }.let { recentSearchesPax ->
                val insertedSearchesPax = insertUserRecommendedSearchPaxes(recentSearchesPax)
                // Index i of the result is the row id of recentSearchesPax[i] within this search's
                // batch.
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
        // Runs before the null check because deleteOldWeathers handles a null list itself; stored
        // weathers are matched by city.
        deleteOldWeathers(weathers)
        if (weathers == null) return
        // Row ids come back in the order of weathers, so index i is the id of weathers[i].
        val insertedWeathers = insertWeathers(weathers)
        insertedWeathers.forEachIndexed { index, insertedWeatherIndex ->
            weathers[index].id = insertedWeatherIndex
        }
        // Forecasts and averages both copy the weather ids set just above; neither depends on the
        // other.
        saveForecast(weathers)
        insertWeatherAverages(weathers)
    }

    /**
     * Sets each average's weatherId from its weather and inserts all of them in one batch; the
     * averages' own row ids are not written back.
     */
    internal suspend fun insertWeatherAverages(list: List<Weather>) {
        insertAverages(list.flatMap { weather -> weather.averages.onEach { it.weatherId = weather.id } })
    }

    /**
     * Copies each cabin class's id into its amenities, so the cabin class ids must already be
     * assigned.
     */
    private suspend fun insertCabinClassAmenities(list: List<CabinClass>) {
        insertAmenities(list.flatMap { cabinClass -> cabinClass.amenities.onEach { it.cabinClassId = cabinClass.cabinClassId } })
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
        // The result follows the order of destinationCodes, without codes that have no stored
        // picture. The filter compares with IS, so a null available or language matches only rows
        // whose column is null. Each child list is loaded by the picture's id and set on the
        // loaded entity.
        return destinationCodes.mapNotNull { code ->
            loadDestinationPictureFiltered(code, available, language)?.apply {
                rankings = loadDestinationRankings(destinationId)
                countries = loadDestinationCountries(destinationId)
                paragraphs = loadDestinationParagraphs(destinationId)
                slideShowPictures = loadDestinationPictureSlideShows(destinationId)
                otherVideos = loadDestinationOtherVideos(destinationId)
                otherVideoContents = loadDestinationOtherVideoContents(destinationId)
            }
        }
    }

    //region Flight
    // Loads every flight together with its cabin classes (and their amenities), amenities and segments
    @Transaction
    open suspend fun loadFlightsDeep(): List<Flight>? {
        // An empty Flight table gives an empty list. Each flight then costs four queries, plus one
        // more for each of its cabin classes.
        val flights = loadFlights()
        flights.forEach { flight ->
            val cabinClasses = loadCabinClassesByFlightId(flight.flightId).onEach { cabinClass ->
                cabinClass.amenities = loadAmenitiesByCabinClassId(cabinClass.cabinClassId)
            }
            flight.cabinClasses = cabinClasses
            // Flight amenities are found by aircraftId, which the save path fills with the flight
            // id.
            flight.amenities = loadAmenitiesByAircraftId(flight.flightId)
            flight.segments = loadSegments(flight.flightId)
        }
        return flights
    }
    //endregion

    //region Complete RecommendedDestination
    // Loads a recommendation with its destinations and their themes
    suspend fun loadRecommendedDestination(origin: String, key: String): Recommendation? {
        // Returns null when no recommendation matches this origin and market.
        val recommendation = loadRecommendation(origin, key) ?: return null
        // Destinations are filtered by origin and by marketId equal to the recommendation's row
        // id, the value saveRecommendedDestinations stores.
        val destinations = loadRecommendedDestinations(recommendation.iataCode, recommendation.id).onEach { destination ->
            destination.themes = loadRecommendedDestinationThemes(destination.recommendedDestinationId)
        }
        recommendation.destinations = destinations
        return recommendation
    }
    //endregion

    /**
     * load recent searches list and their passengers
     */
    internal suspend fun loadRecentSearchesInDeep(searchResultId: Long): List<UserRecentSearch> =
        loadUserRecentSearches(searchResultId).also { searches ->
            // for each recent search, load passengers
            searches.forEach {
                // One query per recent search, keyed by that search's row id.
                it.passengers = loadUserRecentSearchPaxes(it.id)
            }
        }

    /**
     * load recommended searches list and their passengers
     */
    internal suspend fun loadRecommendedSearchesPaxInDeep(searchResultId: Long): List<UserRecommendedSearch> =
        loadUserRecommendedSearches(searchResultId).also { searches ->
            // for each recommended search, load passengers
            searches.forEach {
                // One query per recommended search, keyed by that search's row id.
                it.passengers = loadUserRecommendedSearchPaxes(it.id)
            }
        }

    /**
     * load search result with its preferred, recent and recommended searches
     */
    @Transaction
    open suspend fun loadUserSearchResult(market: String): UserSearchResult? {
        // Under @Transaction every nested read below sees the same database state. When no row
        // matches this market, null is returned and no partial result is built.
        val searchResult = loadUserSearchResultByMarket(market) ?: return null
        // A new UserSearchResult is built from the row's id, market and download date, and apply
        // then fills in its child searches.
        return UserSearchResult(searchResult.id, searchResult.market, searchResult.downloadDate).apply {
            // Null when no preferred search is stored for this result.
            preferredSearch = loadUserPreferredSearch(searchResult.id)
            // Child lookups pass the result row's numeric id, not the market given to this
            // method.
            recentSearches = loadRecentSearchesInDeep(searchResult.id)
            // Recommended searches come back with their passengers already loaded.
            recommendedSearches = loadRecommendedSearchesPaxInDeep(searchResult.id)
        }
    }

    @Transaction
    open suspend fun loadWeatherInDeep(): List<Weather>? {
        // An empty Weather table gives an empty list.
        val weathers = loadWeathers()
        for (weather in weathers) {
            // Forecasts are found by the weather's row id.
            val forecasts = loadForecasts(weather.id)
            forecasts.forEach { forecast ->
                // the flag selects which of the two temperature lists of the forecast is loaded
                forecast.hourlyTemperatures = loadTemperatures(forecast.id, true)
                // Passing false loads the rows stored with isMaxTemp false.
                forecast.dailyTemperatures = loadTemperatures(forecast.id, false)
            }
            // Forecasts are attached only after their temperature lists are filled.
            weather.forecasts = forecasts
            // Averages are loaded by the weather's row id, the value insertWeatherAverages stores
            // in them.
            weather.averages = loadAveragesByWeatherId(weather.id)
        }
        return weathers
    }


    /**
     * With REPLACE, a row that clashes on a key is deleted and the new one inserted; the returned
     * row ids follow the order of the list.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDestinationPictures(destinationPictures: List<DestinationPicture>): Array<Long>

    /**
     * Returns the row id of the single inserted preferred search.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserPreferredSearch(userPreferredSearch: UserPreferredSearch): Long

    /**
     * Returns the row id that saveSearchResult stores on the result.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserSearchResult(userSearchResult: UserSearchResult): Long

    /**
     * Marks every recommendation with this IATA code as active.
     */
    @Query("UPDATE Recommendation SET isActive = 1 WHERE iataCode = :iataCode")
    abstract suspend fun activateRecommendation(iataCode: String)

    /**
     * Marks every recommendation with a different IATA code as inactive; run together with
     * activateRecommendation, only the given code stays active.
     */
    @Query("UPDATE Recommendation SET isActive = 0 WHERE iataCode != :iataCode")
    abstract suspend fun deactivateRecommendations(iataCode: String)

    /**
     * Returns the flight row ids in the order of the list, as saveFlightsDeep relies on.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertFlights(flightInfo: List<Flight>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertCabinClasses(cabinClasses: List<CabinClass>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertTemperatures(temperature: List<Temperature>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertForecasts(forecasts: List<Forecast>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAmenities(amenity: List<Amenity>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertAverages(averages: List<Averages>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDestinationCountries(destinationCountries: List<DestinationCountry>): Array<Long>

    /**
     * Returns no ids, so the travel guide entities are not given their row ids.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDestinationTravelGuides(destinationTravelGuide: List<DestinationTravelGuide>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDestinationParagraphs(destinationParagraph: List<DestinationParagraph>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDestinationPictureSlideShows(destinationPictureSlideShow: List<DestinationPictureSlideShow>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDestinationOtherVideos(otherVideo: List<DestinationOtherVideo>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDestinationOtherVideoContents(otherVideoContent: List<DestinationOtherVideoContent>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertDestinationRankings(destinationRanking: List<DestinationRanking>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertWeathers(weather: List<Weather>): Array<Long>

    /**
     * Returns the new row id, which saveRecommendation stores as the recommendation id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertRecommendation(recommendation: Recommendation): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertSegments(segments: List<Segment>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserRecentSearches(userRecentSearches: List<UserRecentSearch>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserRecentSearchPaxes(userRecentSearchPaxes: List<UserRecentSearchPax>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserRecommendedSearches(userRecommendedSearches: List<UserRecommendedSearch>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertUserRecommendedSearchPaxes(userRecommendedSearchPaxes: List<UserRecommendedSearchPax>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertRecommendedDestinations(destination: List<RecommendedDestination>): Array<Long>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertRecommendedDestinationThemes(destinationTheme: List<RecommendedDestinationTheme>): Array<Long>

    /**
     * The returned ids are not read by saveHolidayOffers.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertHolidayOffers(holidayOffers: List<HolidayOffers>): Array<Long>

    @Query("SELECT * FROM Weather")
    abstract suspend fun loadWeathers(): List<Weather>

    /**
     * Returns one row for the city, or null when none is stored.
     */
    @Query("SELECT * FROM Weather WHERE city = :city")
    abstract suspend fun loadWeatherByCity(city: String): Weather?

    @Query("DELETE FROM Weather WHERE id = :weatherId")
    abstract suspend fun deleteWeatherById(weatherId: Long)

    @Query("SELECT * FROM Forecast WHERE weatherId = :weatherId")
    abstract suspend fun loadForecasts(weatherId: Long): List<Forecast>

    @Query("SELECT * FROM Averages WHERE weatherId = :weatherId")
    abstract suspend fun loadAveragesByWeatherId(weatherId: Long): List<Averages>

    /**
     * Returns only the temperatures of the forecast whose isMaxTemp equals the given flag.
     */
    @Query("SELECT * FROM Temperature WHERE forecastId = :forecastId AND isMaxTemp = :isMaxTemp")
    abstract suspend fun loadTemperatures(forecastId: Long, isMaxTemp: Boolean): List<Temperature>

    @Query("SELECT * FROM Amenity WHERE cabinClassId = :cabinClassId")
    abstract suspend fun loadAmenitiesByCabinClassId(cabinClassId: Long): List<Amenity>

    @Query("DELETE FROM Amenity WHERE cabinClassId = :cabinClassId")
    abstract suspend fun deleteAmenitiesByCabinClassId(cabinClassId: Long)

    @Query("SELECT * FROM DestinationCountry WHERE destinationId = :destinationId")
    abstract suspend fun loadDestinationCountries(destinationId: Long): List<DestinationCountry>

    @Query("SELECT * FROM DestinationParagraph WHERE destinationId = :destinationId")
    abstract suspend fun loadDestinationParagraphs(destinationId: Long): List<DestinationParagraph>

    @Query("SELECT * FROM DestinationPictureSlideShow WHERE destinationId = :destinationId")
    abstract suspend fun loadDestinationPictureSlideShows(destinationId: Long): List<DestinationPictureSlideShow>

    @Query("SELECT * FROM DestinationOtherVideo WHERE destinationId = :destinationId")
    abstract suspend fun loadDestinationOtherVideos(destinationId: Long): List<DestinationOtherVideo>

    @Query("SELECT * FROM DestinationOtherVideoContent WHERE destinationId = :destinationId")
    abstract suspend fun loadDestinationOtherVideoContents(destinationId: Long): List<DestinationOtherVideoContent>

    /**
     * Deletes by the picture's row id, the value stored in destinationId.
     */
    @Query("DELETE FROM DestinationPicture WHERE id = :destinationId")
    abstract suspend fun deleteDestinationPictureById(destinationId: Long)

    @Query("SELECT * FROM DestinationTravelGuide WHERE cityIata = :cityIata")
    abstract suspend fun loadDestinationTravelGuide(cityIata: String): DestinationTravelGuide?

    @Query("SELECT * FROM DestinationPicture WHERE iataCode = :destinationIataCode")
    abstract suspend fun loadDestinationPictureByIataCode(destinationIataCode: String): DestinationPicture?

    @Query("SELECT * FROM DestinationPicture WHERE iataCode = :destinationIataCode AND unaccompaniedMinor IS :unaccompaniedMinorFilter AND tripMotive IS :tripMotiveFilter")
    abstract suspend fun loadDestinationPictureFiltered(destinationIataCode: String, unaccompaniedMinorFilter: Boolean?, tripMotiveFilter: String?): DestinationPicture?

    @Query("SELECT * FROM DestinationRanking WHERE destinationId = :destinationId")
    abstract suspend fun loadDestinationRankings(destinationId: Long): List<DestinationRanking>

    /**
     * Returns the recommendation for this IATA code and market, or null.
     */
    @Query("SELECT * FROM Recommendation WHERE iataCode = :iataCode AND marketCode = :marketCode")
    abstract suspend fun loadRecommendation(iataCode: String, marketCode: String): Recommendation?

    @Query("SELECT * FROM Recommendation WHERE isActive = 1")
    abstract suspend fun loadActiveRecommendation(): Recommendation?

    @Query("SELECT * FROM Recommendation")
    abstract suspend fun loadRecommendations(): List<Recommendation>

    /**
     * Filters by both the origin code and the recommendation row id stored in marketId.
     */
    @Query("SELECT * FROM RecommendedDestination WHERE originCode = :originCode AND marketId = :marketId")
    abstract suspend fun loadRecommendedDestinations(originCode: String, marketId: Long): List<RecommendedDestination>

    @Query("SELECT * FROM RecommendedDestinationTheme WHERE destinationId = :destinationId")
    abstract suspend fun loadRecommendedDestinationThemes(destinationId: Long): List<RecommendedDestinationTheme>

    @Query("SELECT * FROM Segment WHERE flightInfoId = :flightInfoId")
    abstract suspend fun loadSegments(flightInfoId: Long): List<Segment>

    /**
     * Removes all segments of one flight; used before the flight row itself is deleted.
     */
    @Query("DELETE FROM Segment WHERE flightInfoId = :flightInfoId")
    abstract suspend fun deleteSegmentsByFlightInfoId(flightInfoId: Long)

    @Query("SELECT * FROM CabinClass WHERE flightId = :flightId")
    abstract suspend fun loadCabinClassesByFlightId(flightId: Long): List<CabinClass>

    /**
     * Used by deleteOldFlights to find the cabin class ids whose amenities must go first.
     */
    @Query("SELECT * FROM CabinClass WHERE flightId = :flightId")
    abstract suspend fun loadCabinClassesOfFlight(flightId: Long): List<CabinClass>

    /**
     * Null when the result has no preferred search.
     */
    @Query("SELECT * FROM UserPreferredSearch WHERE searchResultId = :searchResultId")
    abstract suspend fun loadUserPreferredSearch(searchResultId: Long): UserPreferredSearch?

    @Query("SELECT * FROM UserRecentSearch WHERE searchResultId = :searchResultId")
    abstract suspend fun loadUserRecentSearches(searchResultId: Long): List<UserRecentSearch>

    @Query("SELECT * FROM UserRecentSearchPax WHERE recentSearchId = :recentSearchId")
    abstract suspend fun loadUserRecentSearchPaxes(recentSearchId: Long): List<UserRecentSearchPax>

    @Query("SELECT * FROM UserRecommendedSearch WHERE searchResultId = :searchResultId")
    abstract suspend fun loadUserRecommendedSearches(searchResultId: Long): List<UserRecommendedSearch>

    @Query("SELECT * FROM UserRecommendedSearchPax WHERE recommendedSearchId = :recommendedSearchId")
    abstract suspend fun loadUserRecommendedSearchPaxes(recommendedSearchId: Long): List<UserRecommendedSearchPax>

    /**
     * Reads every stored flight; loadFlightsDeep fills in their children.
     */
    @Query("SELECT * FROM Flight")
    abstract suspend fun loadFlights(): List<Flight>

    @Query("SELECT * FROM Flight WHERE code = :flightCode")
    abstract suspend fun loadFlightByCode(flightCode: String): Flight?

    @Query("DELETE FROM Flight WHERE id = :flightId")
    abstract suspend fun deleteFlightById(flightId: Long)

    @Query("DELETE FROM CabinClass WHERE flightId = :flightId")
    abstract suspend fun deleteCabinClassesByFlightId(flightId: Long)

    @Query("DELETE FROM Amenity WHERE aircraftId = :aircraftId")
    abstract suspend fun deleteAmenitiesByAircraftId(aircraftId: Long)

    @Query("SELECT * FROM Amenity WHERE aircraftId = :aircraftId")
    abstract suspend fun loadAmenitiesByAircraftId(aircraftId: Long): List<Amenity>

    /**
     * Not filtered by market; with several rows, only one is returned.
     */
    @Query("SELECT * FROM UserSearchResult")
    abstract suspend fun loadUserSearchResult(): UserSearchResult?

    @Query("SELECT * FROM UserSearchResult WHERE market = :marketFilter")
    abstract suspend fun loadUserSearchResultByMarket(marketFilter: String): UserSearchResult?

    @Query("DELETE FROM UserSearchResult WHERE market = :marketFilter")
    abstract suspend fun deleteUserSearchResultByMarket(marketFilter: String)

    /**
     * Deletes the preferred search stored for one search result id.
     */
    @Query("DELETE FROM UserPreferredSearch WHERE searchResultId = :searchResultId")
    abstract suspend fun deleteUserPreferredSearchBySearchResultId(searchResultId: Long)

    @Query("DELETE FROM UserRecentSearch WHERE searchResultId = :searchResultId")
    abstract suspend fun deleteUserRecentSearchBySearchResultId(searchResultId: Long)

    /**
     * Deletes all passengers of one recent search.
     */
    @Query("DELETE FROM UserRecentSearchPax WHERE recentSearchId = :recentSearchId")
    abstract suspend fun deleteUserRecentSearchPaxByRecentSearchId(recentSearchId: Long)

    @Query("DELETE FROM UserRecommendedSearch WHERE searchResultId = :searchResultId")
    abstract suspend fun deleteUserRecommendedSearchBySearchResultId(searchResultId: Long)

    /**
     * Deletes all passengers of one recommended search.
     */
    @Query("DELETE FROM UserRecommendedSearchPax WHERE recommendedSearchId = :recommendedSearchId")
    abstract suspend fun deleteUserRecommendedSearchPaxByRecommendedSearchId(recommendedSearchId: Long)

    /**
     * Deletes by the same IATA code and market pair that loadRecommendation matches.
     */
    @Query("DELETE FROM Recommendation WHERE iataCode = :iataCode AND marketCode = :marketCode")
    abstract suspend fun deleteRecommendation(iataCode: String, marketCode: String)

    @Query("SELECT * FROM HolidayOffers")
    abstract suspend fun loadHolidayOffers(): List<HolidayOffers>

    /**
     * Deletes every row; saveHolidayOffers calls it before inserting the new list.
     */
    @Query("DELETE FROM HolidayOffers")
    abstract suspend fun deleteHolidayOffers()
}

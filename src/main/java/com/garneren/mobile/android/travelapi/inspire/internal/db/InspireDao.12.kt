package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Insert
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

// Room data-access class for the Inspire cache: flights, weather, recommendations,
// recent and recommended searches, destinations and their pictures.
@Dao
abstract class InspireDao {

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

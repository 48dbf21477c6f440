package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.inspire.entity.Amenity
import com.garneren.mobile.android.travelapi.inspire.entity.Averages
import com.garneren.mobile.android.travelapi.inspire.entity.CabinClass
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationParagraph
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPictureSlideShow
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking
import com.garneren.mobile.android.travelapi.inspire.entity.Flight
import com.garneren.mobile.android.travelapi.inspire.entity.Forecast
import com.garneren.mobile.android.travelapi.inspire.entity.Weather
import com.garneren.mobile.android.travelapi.inspire.entity.holidayoffers.HolidayOffers

@Dao
internal abstract class InspireDao {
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
}

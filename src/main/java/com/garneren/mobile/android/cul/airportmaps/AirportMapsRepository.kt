/*
 * Supplies airport map entries from the bundled airportmaps.json asset, gated by the feature flag.
 * refreshAirports parses the asset into a companion-level cache and then fills in each airport's
 * name through the stopover use case. getAirportsForReservation reads only that cache, so it
 * yields no airports until a refresh has filled it. findAirport instead re-reads and parses the
 * asset on every call and ignores the cache.
 */
package com.garneren.mobile.android.cul.airportmaps

import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirport
import com.garneren.mobile.android.cul.airportmaps.model.SupportedAirportList
import com.garneren.mobile.android.cul.feature.IFeatureRepository
import com.garneren.mobile.android.cul.reservation.extension.filterSupportedAirports
import com.garneren.mobile.android.cul.reservation.extension.isCheckinExpired
import com.garneren.mobile.android.cul.reservation.extension.isTrainOrBus
import com.garneren.mobile.android.feature.referencedata.domain.usecase.IGetStopoverUseCase
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.garneren.mobile.android.travelapi.reservation.extension.getAllSegments
import com.garneren.mobile.android.travelapi.reservation.extension.isCancelled
import com.google.gson.Gson

internal class AirportMapsRepository(
    private val featureRepository: IFeatureRepository,
    private val getStopoverUseCase: IGetStopoverUseCase,
    private val assetProvider: AssetProvider
) : IAirportMapsRepository {

    companion object {
        /**
         * Held in the companion object, so the parsed list is shared by every instance for the
         * life of the process.
         */
        private var cachedAirports: SupportedAirportList? = null
    }

    private fun cacheAirports(json: String) {
        try {
            // Parses only while the cache is null or empty, so a later refresh keeps an existing
            // list rather than replacing it.
            if (cachedAirports?.airports.isNullOrEmpty()) {
                cachedAirports = Gson().fromJson(json, SupportedAirportList::class.java)
            }
        } catch (_: Exception) {
        }
    }

    /**
     * Reads the whole asset as text and returns an empty string on any failure instead of
     * throwing.
     */
    private fun readAirportsJson(): String {
        return try {
            assetProvider
                .openAsset("airportmaps.json")
                .bufferedReader()
                .use { it.readText() }
        } catch (_: Exception) {
            ""
        }
    }

    override fun findAirport(airportCode: String?): SupportedAirport? {
        if (!featureRepository.isAirportMapEnabled) return null

        val airportsData = readAirportsJson()
        if (airportCode == null) return null
        val gson = Gson()
        val departureAirportList = gson.fromJson(airportsData, SupportedAirportList::class.java)

        // Matching ignores case, so a lowercase code finds an entry stored in uppercase, and the
        // first match wins.
        return departureAirportList.airports.find {
            airportCode.equals(it.airportCode, true)
        }
    }

    override fun getAirportsForReservation(reservation: Reservation?, includeAllAirports: Boolean): List<SupportedAirport> {
        val airports = mutableListOf<SupportedAirport>()
        if (featureRepository.isAirportMapEnabled) {
            // Keeps only segments that are not train or bus, not cancelled and not past check-in.
            val allSegments = reservation?.getAllSegments()
                ?.filter { !it.isTrainOrBus() && !it.isCancelled && !it.isCheckinExpired() }

            // With a null reservation allSegments is null, so true returns every cached airport
            // while false returns an empty list; with a reservation both branches filter the same
            // way.
            val filteredAirports = if (includeAllAirports) {
                allSegments?.filterSupportedAirports(cachedAirports?.airports.orEmpty())
                    ?: cachedAirports?.airports.orEmpty()
            } else {
                allSegments?.filterSupportedAirports(cachedAirports?.airports.orEmpty()).orEmpty()
            }

            airports.addAll(filteredAirports)
        }
        return airports
    }

    suspend fun refreshAirports() {
        cacheAirports(
            readAirportsJson()
        )
        // Runs after caching because updateAirportNames works only on the cached list.
        updateAirportNames()
    }

    suspend fun updateAirportNames() {
        val airports = cachedAirports?.airports ?: return

        // An exception from the use case ends the loop, and airports already named keep their new
        // names.
        try {
            airports.forEach { airportItem ->
                airportItem.airportName = getStopoverUseCase.getStopoverName(airportItem.airportCode)
            }
        } catch (_: Exception) {
        }
    }
}

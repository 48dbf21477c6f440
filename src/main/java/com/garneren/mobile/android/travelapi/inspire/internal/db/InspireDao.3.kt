package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking
import com.garneren.mobile.android.travelapi.inspire.entity.Flight

@Dao
abstract class InspireDao {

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
}

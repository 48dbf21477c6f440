package com.garneren.mobile.android.travelapi.inspire.internal.db

import androidx.room.Dao
import androidx.room.Transaction
import com.garneren.mobile.android.common.util.extension.isNotNullOrBlank
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationCountry
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationOtherVideoContent
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationPicture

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
}

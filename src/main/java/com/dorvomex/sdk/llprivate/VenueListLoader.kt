/*
 * Reads the cached venue list from disk by locating its file, loading the text and parsing the
 * JSON.
 */
package com.dorvomex.sdk.llprivate

import android.util.Log
import com.dorvomex.sdk.llpublic.LLVenueList

internal class VenueListLoader : VenueListRetriever {
    override suspend fun retrieveVenueList(): LLVenueList? {
        val file = fileForVenueList()
        Log.d("dorvomex", "VenueListLoader.retrieveVenueList fileForVenueList |${file}|")
        val json = loadJSONStringFromFile(file)
        return venueListJSONtoObj(json)
    }
}

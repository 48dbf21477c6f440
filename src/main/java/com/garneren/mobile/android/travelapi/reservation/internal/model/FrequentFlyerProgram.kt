package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map the frequent flyer program details
 */
data class FrequentFlyerProgram(
    @SerializedName("code")
    var code: String? = null,
    @SerializedName("name")
    var name: String? = null
) {
    /**
     * [searchText] is used to find a frequent flyer program by name or code, ignoring case
     */
    fun searchFrequentFlyerProgramByName(searchText: String): Boolean {
        // A null name or code turns into the text "null" here, so it can match; an empty
        // searchText matches every program.
        for (program in listOf(name.toString(), code.toString())) {
            if (program.contains(searchText, true))
                return true
        }
        return false
    }
}

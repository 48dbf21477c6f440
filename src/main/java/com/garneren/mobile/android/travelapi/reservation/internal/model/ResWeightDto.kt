package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The Res Weight Dto
 */
class ResWeightDto {

    /**
     * The description of the baggage weight
     */
    @SerializedName("description")
    var description: String? = null
        /**
         * Setters are private, so only Gson fills these fields by reflection; each stays null when
         * absent.
         */
        private set

    /**
     * The unit used for the weight of the baggage
     */
    @SerializedName("unit")
    var unit: ResPairDto? = null
        private set

    /**
     * The value of the baggage weight
     */
    @SerializedName("value")
    var value: Int? = null
        private set

}

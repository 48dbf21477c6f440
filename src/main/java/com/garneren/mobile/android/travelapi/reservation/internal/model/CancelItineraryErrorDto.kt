/*
 * Holds one cancel-response error entry; Gson fills its fields reflectively, and Kotlin callers
 * can only read them.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

/**
 * to be used to map cancel error codes
 */
class CancelItineraryErrorDto {
    /**
     * JSON key "code" is stored in notification.
     */
    @SerializedName("code")
    var notification: String? = null
        private set

    @SerializedName("severity")
    var severity: String? = null
        private set

    @SerializedName("name")
    var name: String? = null
        private set

    @SerializedName("description")
    var description: String? = null
        private set
}

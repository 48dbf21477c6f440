/*
 * Gson model of an emergency contact with its name, phone, country, relation and update/delete
 * links; the private setters keep other code from changing what Gson filled in.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

internal class ResEmergencyContactDto {
    @SerializedName("_links")
    var emergencyContactLinks: ResUpdateDeleteLinksDto? = null
        private set
    @SerializedName("name")
    var name: String? = null
        private set
    @SerializedName("country")
    var country: ResCodeDto? = null
        private set
    /**
     * Non-null and false by default, so a JSON object without a refusal field reads as false.
     */
    @SerializedName("refusal")
    var refusal: Boolean = false
        private set
    @SerializedName("phoneNumber")
    var phoneNumber: String? = null
        private set
    @SerializedName("relationType")
    var relationType: ResPairDto? = null
        private set
}

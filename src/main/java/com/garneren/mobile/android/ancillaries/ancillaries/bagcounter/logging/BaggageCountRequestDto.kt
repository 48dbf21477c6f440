/*
 * Describes the JSON body of a bag declaration log as nested Gson-serialized data classes: the top
 * level carries request metadata, bamInfo wraps a baggageCount record, and that record lists
 * passengers. @SerializedName fixes the wire keys, whose mixed casing differs from the property
 * names, so renaming a property leaves the JSON unchanged while editing an annotation string
 * changes it.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.bagcounter.logging

import com.google.gson.annotations.SerializedName

/**
 * POST body sent to Pharos when a user declares a number of bags
 */
data class BaggageCountRequestDto(
    @SerializedName("ApplicationId") val applicationId: String,
    @SerializedName("Scope") val scope: String,
    @SerializedName("bamInfo") val bamInfo: BamInfoDto,
    @SerializedName("CorrelationId") val correlationId: String,
    @SerializedName("URL") val url: String,
    @SerializedName("Activity") val activity: String,
    @SerializedName("userAgent") val userAgent: String
) {
    data class BamInfoDto(@SerializedName("baggageCount") val baggageCount: BaggageCountDto)

    data class BaggageCountDto(
        @SerializedName("encryptedPnr") val encryptedPnr: String,
        @SerializedName("is_group_booking") val isGroupBooking: Boolean,
        @SerializedName("flightNumber") val flightNumber: String,
        @SerializedName("flightDate") val flightDate: String,
        @SerializedName("declarationDateUTC") val declarationDateUTC: String,
        @SerializedName("passengers") val passengers: List<PassengerDto>
    )

    /**
     * Both handbag counts are plain Ints, and this class enforces no bounds on them.
     */
    data class PassengerDto(
        @SerializedName("passengerId") val passengerId: String,
        @SerializedName("tierLevel") val tierLevel: String,
        @SerializedName("cabin") val cabin: String,
        @SerializedName("handbagsAllowance") val handbagsAllowance: Int,
        @SerializedName("handbagsDeclared") val handbagsDeclared: Int
    )
}

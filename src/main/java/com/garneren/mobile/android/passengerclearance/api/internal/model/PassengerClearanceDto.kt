/*
 * Represents one passenger clearance with its id, a PassengerDto, a ClearanceStatusDto, and four
 * DocumentDto lists for required, present, optional and profile documents.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Each document list defaults to null rather than an empty list, so a missing key leaves that list
 * null.
 */
internal class PassengerClearanceDto(

    @SerializedName("requiredDocuments")
    var requiredDocuments: List<DocumentDto>? = null,

    @SerializedName("presentDocuments")
    var presentDocuments: List<DocumentDto>? = null,

    @SerializedName("optionalDocuments")
    var optionalDocuments: List<DocumentDto>? = null,

    @SerializedName("profileDocuments")
    var profileDocuments: List<DocumentDto>? = null,

    @SerializedName("id")
    var id: String? = null,

    @SerializedName("passenger")
    var passenger: PassengerDto? = null,

    @SerializedName("clearanceStatus")
    var clearanceStatus: ClearanceStatusDto? = null,

)

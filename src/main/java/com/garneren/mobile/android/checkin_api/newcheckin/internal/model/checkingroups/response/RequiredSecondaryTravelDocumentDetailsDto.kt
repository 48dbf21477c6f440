/*
 * Gson model for a document inside a choice, holding its type pair and the requirements object
 * read from apiDocumentRequirements.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class RequiredSecondaryTravelDocumentDetailsDto(
    @SerializedName("apiDocumentRequirements")
    val apiDocumentRequirementsDto: CheckinApiDocumentRequirementsDto? = null,
    @SerializedName("type")
    val typeDto: CheckinPairDto? = null,
)

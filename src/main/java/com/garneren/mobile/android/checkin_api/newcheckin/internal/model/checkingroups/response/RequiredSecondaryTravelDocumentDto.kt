/*
 * One choice entry, where travelDocument and supplementaryDocument keys share one details type;
 * either stays null when absent.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

data class RequiredSecondaryTravelDocumentDto(
    @SerializedName("supplementaryDocument")
    val supplementaryDocumentDto: RequiredSecondaryTravelDocumentDetailsDto? = null,
    @SerializedName("travelDocument")
    val travelDocumentDto: RequiredSecondaryTravelDocumentDetailsDto? = null
)

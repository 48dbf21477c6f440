/*
 * One Gson-mapped check-in group from the delivery-options response, listing its check-in
 * documents.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response

import com.google.gson.annotations.SerializedName

data class SelectedForCheckinGroupDto(
    @SerializedName("id")
    val id: String? = null,

    @SerializedName("infant")
    val infant: SelectedForCheckinGroupDto? = null,

    @SerializedName("checkinDocuments")
    val checkinDocumentList: List<CheckinDocumentDto>? = null
)

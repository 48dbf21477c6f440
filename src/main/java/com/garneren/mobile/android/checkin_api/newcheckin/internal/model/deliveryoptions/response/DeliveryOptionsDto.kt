/*
 * Gson maps the delivery-options response into this class: the groups selected for check-in plus
 * two baggage flags, each left null when its key is absent.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response

import com.garneren.mobile.android.checkin_api.newcheckin.internal.model.CheckinApiResponseDto
import com.google.gson.annotations.SerializedName

/**
 * Subclasses CheckinApiResponseDto, so it fits wherever that base type is accepted.
 */
data class DeliveryOptionsDto(
    @SerializedName("selectedForCheckinGroup")
    val selectedForCheckinGroup: List<SelectedForCheckinGroupDto>? = null,

    @SerializedName("allowanceSharingAllowed")
    val allowanceSharingAllowed: Boolean? = null,

    @SerializedName("unpaidExcessBaggagePresent")
    val unpaidExcessBaggagePresent: Boolean? = null

) : CheckinApiResponseDto()

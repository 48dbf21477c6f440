package com.garneren.mobile.android.travelapi.offers.internal.model.offers.specifikremarks

import com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response.RemarkDto
import com.google.gson.annotations.SerializedName

/**
 * This class represents specific remarks information.
 *
 * @property locationSpecificRemarks list of location remarks
 */
internal data class SpecificRemarksDto(
    @SerializedName("locationSpecificRemarks") val locationSpecificRemarks: List<RemarkDto>? = emptyList()
)

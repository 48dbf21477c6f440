package com.garneren.mobile.android.travelapi.bagtracking.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Body of the lost-bag report request: the report (AHL) reference asked for.
 */
internal data class RecoveryBagAdditionalInfoRequestDto(
    @SerializedName("itemNumber")
    val itemNumber: String
)

package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.google.gson.annotations.SerializedName

/**
 * Nullable Boolean: null means the response gave no value, which differs from false.
 */
data class CheckinAdvancePassengerInformationRequirementsDto(
    /**
     * Information regarding the requirement for a nationality
     */
        @SerializedName("nationalityRequired")
    val nationalityRequired: Boolean? = null
)

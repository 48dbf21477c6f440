package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.request

import com.google.gson.annotations.SerializedName

/**
 * Represents the session configuration data transfer object.
 *
 * This class encapsulates configuration details for a session, including whether API document choices
 * are supported and if compensation options are available.
 *
 * @property supportAPIDocumentChoices Indicates whether choices are supported within the context of
 * API document selection (optional).
 * @property supportCompensation Indicates whether compensation options are supported for the session (optional).
 */

data class SessionConfigurationDto(

    @SerializedName("supportAPIDocumentChoices")
    val supportAPIDocumentChoices: Boolean? = null,
    @SerializedName("supportCompensation")
    val supportCompensation: Boolean? = null,
)

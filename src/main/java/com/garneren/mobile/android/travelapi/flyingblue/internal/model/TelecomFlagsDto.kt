/*
 * Gson reads three nullable booleans that flag an invalid fixed-line phone, an invalid mobile
 * phone, or no valid normalized phone.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

import com.google.gson.annotations.SerializedName

internal data class TelecomFlagsDto(
    @SerializedName("flagInvalidFixTelecom")
    val flagInvalidFixTelecom: Boolean?,
    @SerializedName("flagInvalidMobileTelecom")
    val flagInvalidMobileTelecom: Boolean?,
    @SerializedName("flagNoValidNormalizedTelecom")
    val flagNoValidNormalizedTelecom: Boolean?
)

package com.tornetec.android.totoro.checkout.enums

import com.google.gson.annotations.SerializedName

/**
 * Represents different action types in the dcp process
 */
enum class DcpActionTypeEnum {
    /**
     * Gson reads and writes these names, not the constant names.
     */
    @SerializedName("Retry")
    RETRY,

    @SerializedName("CheckStatus")
    CHECK_STATUS,

    @SerializedName("Reset")
    RESET
}

package com.tornetec.android.totoro.checkout.enums

import com.google.gson.annotations.SerializedName

/**
 * Represents different payment status in the dcp process
 */
enum class DcpStatusTypeEnum {

    /**
     * Gson matches these names exactly, and unmatched JSON values become null.
     */
    @SerializedName("Success")
    SUCCESS,

    @SerializedName("Failure")
    FAILURE,

    @SerializedName("Unknown")
    UNKNOWN,

    @SerializedName("Cancel")
    CANCEL
}

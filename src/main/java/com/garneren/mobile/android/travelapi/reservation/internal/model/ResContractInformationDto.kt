/*
 * Gson model of contract information: product type and subtype, contract number and a validity
 * window, all nullable strings with private setters.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.model

import com.google.gson.annotations.SerializedName

class ResContractInformationDto {
    @SerializedName("productType")
    var productType: String? = null
        private set

    @SerializedName("productSubType")
    var productSubType: String? = null
        private set

    @SerializedName("contractNumber")
    var contractNumber: String? = null
        private set

    /**
     * Validity dates stay raw strings; no date parsing or range check happens here.
     */
    @SerializedName("validityStartDate")
    var validityStartDate: String? = null
        private set

    @SerializedName("validityEndDate")
    var validityEndDate: String? = null
        private set
}

/*
 * Response of issuing compensations: follow-up links, return info and the issued vouchers.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class IssueCompensationResponseDto{
    @SerializedName("_links")
    var links: IssueCompensationLinksDto?= null
    @SerializedName("returnInfo")
    var returnInfo: VoucherReturnInfoDto? = null
        /**
         * Gson still fills this by reflection; other Kotlin code can only read it.
         */
        private set
    @SerializedName("voucherList")
    var voucherList: List<IssueCompensationVoucherDto>?= null

}

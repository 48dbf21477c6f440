/*
 * Response of voucher generation: return info, generated vouchers and follow-up links.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class GenerateVoucherResponseDto{

    @SerializedName("returnInfo")
    var returnInfo: VoucherReturnInfoDto?= null
    @SerializedName("voucher")
    var voucher: List<VoucherDto>?= null
    /**
     * Stays an empty, non-null LinksDto unless the JSON sends null.
     */
    @SerializedName("_links")
    var voucherLinks: LinksDto?= LinksDto()
}

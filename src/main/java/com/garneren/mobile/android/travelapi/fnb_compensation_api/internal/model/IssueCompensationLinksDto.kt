/*
 * Links returned after issuing compensations, for voucher generation, status update and voucher
 * modification; absent keys stay null.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class IssueCompensationLinksDto(
    @SerializedName("generateVoucher")
    var generateVoucher: VoucherLinkDto? = null,
    @SerializedName("updateStatus")
    var updateStatus: VoucherLinkDto? = null,
    @SerializedName("modifyVoucher")
    var modifyVoucher: VoucherLinkDto? = null
)

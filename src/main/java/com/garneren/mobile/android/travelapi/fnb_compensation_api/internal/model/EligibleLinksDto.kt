/*
 * Groups the optional links for creating, issuing and printing vouchers; each is null when the
 * server omits it.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class EligibleLinksDto(
    @SerializedName("createVoucher")
    var createVoucher: VoucherLinkDto?,
    @SerializedName("issueCompensations")
    var issueCompensations: VoucherLinkDto?,
    @SerializedName("printVoucher")
    var printVoucher: VoucherLinkDto?
)

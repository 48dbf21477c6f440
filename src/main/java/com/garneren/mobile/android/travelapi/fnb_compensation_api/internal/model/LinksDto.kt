/*
 * Voucher links for status update and modification, read as VoucherStatus objects; both stay null
 * when absent.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

internal class LinksDto(
    @SerializedName("updateStatus")
    var updateStatus: VoucherStatus? = null,
    @SerializedName("modifyVoucher")
    var modifyVoucher: VoucherStatus? = null
)

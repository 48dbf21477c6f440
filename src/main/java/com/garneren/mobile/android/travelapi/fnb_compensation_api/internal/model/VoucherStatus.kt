package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * Dto representing voucher status.
 *
 */
class VoucherStatus(
    @SerializedName("href") var href: String? = null
)

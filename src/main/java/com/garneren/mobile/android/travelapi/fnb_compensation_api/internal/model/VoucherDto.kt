/*
 * Gson-mapped voucher carrying a format, Base64-encoded file content, compensation entries and
 * content items.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model

import com.google.gson.annotations.SerializedName

/**
 * An absent compensationList stays an empty list, while an absent contentList stays null.
 */
internal class VoucherDto(
    @SerializedName("format") var format: String?= null,
    @SerializedName("fileBase64") var fileBase64: String? = null,
    @SerializedName("compensationList") var compensationList: List<VoucherCompensationList> = listOf(),
    @SerializedName("contentList") var contentList: List<ContentDto>? = null
)

/*
 * Gson model of a voucher: entry schema, links, number and identity, value and original value,
 * bonus data, expiry and validity reason.
 */
package com.garneren.mobile.android.travelapi.order.internal.model.response

import com.google.gson.annotations.SerializedName

/**
 * availableVouchers holds more VoucherDto items, so equals, hashCode and toString recurse through
 * them. maximumNumber, bonusPercentage and invalid are nullable, so null must be handled apart
 * from zero or false.
 */
internal data class VoucherDto(
    @SerializedName("schema") val schemaDto: SchemaDto? = null,
    @SerializedName("_links") val links: Map<String, LinkDto>? = null,
    @SerializedName("maximumNumber") val maximumNumber: Int? = null,
    @SerializedName("label") val label: String? = null,
    @SerializedName("number") val number: String? = null,
    @SerializedName("identity") val identity: String? = null,
    @SerializedName("value") val value: PriceDto? = null,
    @SerializedName("reason") val reason: String? = null,
    @SerializedName("reasonLabel") val reasonLabel: String? = null,
    @SerializedName("invalid") val invalid: Boolean? = null,
    @SerializedName("originalValue") val originalValue: PriceDto? = null,
    @SerializedName("bonus") val bonus: PriceDto? = null,
    @SerializedName("bonusAdjusted") val bonusAdjusted: Boolean? = null,
    @SerializedName("bonusPercentage") val bonusPercentage: Double? = null,
    @SerializedName("expiryDate") val expiryDate: String? = null,
    @SerializedName("availableVouchers") val availableVouchers: List<VoucherDto>? = null,
    @SerializedName("possibleBonus") val possibleBonus: Boolean? = null,
)

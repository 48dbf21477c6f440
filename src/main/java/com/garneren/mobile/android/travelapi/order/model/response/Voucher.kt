/*
 * Describes one order-response voucher as an immutable value whose every field has a default, so
 * any may be absent.
 */
package com.garneren.mobile.android.travelapi.order.model.response

/**
 * Nests further vouchers via availableVouchers; bonusAdjusted defaults to false, while the other
 * flags default to null.
 */
data class Voucher(
    val schema: Schema? = null,
    val links: Map<String, Link> = emptyMap(),

    val maximumNumber: Int? = null,
    val label: String? = null,
    val number: String? = null,
    val identity: String? = null,
    val value: Price? = null,
    val reason: String? = null,
    val reasonLabel: String? = null,
    val invalid: Boolean? = null,
    val originalValue: Price? = null,
    val bonus: Price? = null,
    val bonusAdjusted: Boolean? = false,
    val bonusPercentage: Double? = null,
    val expiryDate: String? = null,
    val availableVouchers: List<Voucher> = emptyList(),
    val possibleBonus: Boolean? = null,
)

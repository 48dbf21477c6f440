package com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.google.gson.annotations.SerializedName

/**
 * [EligibilityDto] Data Transfer Object
 *
 * This data class maps the eligibility JSON object from the API response.
 * It contains the fields related to account eligibility for deletion.
 *
 * **Null-safety design:**
 *  - All fields are nullable and default to `null`, so `null` ("unknown")
 *    can be told apart from `false` ("no") for [isDeletable].
 *
 * @property isDeletable Whether the account can be deleted. Nullable to represent "unknown".
 * @property message Message related to the account's eligibility status.
 * @property fbLevel Frequent flyer level associated with the account.
 * @property milesBalance Current miles balance held by the account.
 * @property milesRedemption Miles redemption information, if applicable.
 * @property softRestrictions List of soft restrictions on the deletion.
 * @property hardRestrictions List of hard restrictions on the deletion.
 */
internal data class EligibilityDto(
    @SerializedName("isDeletable") val isDeletable: Boolean? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("fbLevel") val fbLevel: String? = null,
    @SerializedName("milesBalance") val milesBalance: Long? = null,
    @SerializedName("milesRedemption") val milesRedemption: String? = null,
    @SerializedName("softRestrictions") val softRestrictions: List<CodeNameDto>? = null,
    @SerializedName("hardRestrictions") val hardRestrictions: List<CodeNameDto>? = null,
)

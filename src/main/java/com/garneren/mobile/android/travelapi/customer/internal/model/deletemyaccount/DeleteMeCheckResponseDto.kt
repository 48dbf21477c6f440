/*
 * Carries a parsed check response covering deletion status, account type, eligibility,
 * publications, labels, links and errors, each read by Gson from the key named in its
 * @SerializedName.
 */
package com.garneren.mobile.android.travelapi.customer.internal.model.deletemyaccount

import com.garneren.mobile.android.travelapi.customer.internal.model.common.CodeNameDto
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so callers must handle any key the JSON leaves
 * out; links is read from the "_links" key.
 */
internal data class DeleteMeCheckResponseDto(
    @SerializedName("gin")
    val gin: String? = null,

    @SerializedName("deletionStatus")
    val deletionStatus: CodeNameDto? = null,

    @SerializedName("accountType")
    val accountType: CodeNameDto? = null,

    @SerializedName("eligibility")
    val eligibility: EligibilityDto? = null,

    @SerializedName("publications")
    val publications: PublicationsDto? = null,

    @SerializedName("labels")
    val labels: List<CodeNameDto>? = null,

    @SerializedName("_links")
    val links: LinksDto? = null,

    @SerializedName("errorDetails")
    val errorDetails: List<ErrorDetailsDto>? = null,

    @SerializedName("errors")
    val errors: List<CodeNameDto>? = null
)

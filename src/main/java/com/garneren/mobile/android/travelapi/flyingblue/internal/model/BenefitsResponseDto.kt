/*
 * Models the JSON body of a Flying Blue benefits response as nested Gson-annotated data classes:
 * level, status, current and next benefit lists, and optional ultimate-tier details. Every
 * constructor parameter has a default, so Kotlin generates a no-argument constructor and fields
 * missing from the JSON keep their defaults.
 */
package com.garneren.mobile.android.travelapi.flyingblue.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The benefitCondition property reads the JSON key "benefitsConditions", so its Kotlin name
 * differs from its wire name.
 */
internal data class BenefitsResponseDto(

    @SerializedName("fbLevel")
    val fbLevel: String = "",

    @SerializedName("ultimate")
    val ultimate: BenefitsUltimateDto? = null,

    @SerializedName("status")
    val status: DetailsStatusDto = DetailsStatusDto(),

    @SerializedName("platinumForLife")
    val platinumForLife: PlatinumForLifeDto? = null,

    @SerializedName("currentBenefits")
    val currentBenefits: List<BenefitsDto>? = null,

    @SerializedName("nextBenefits")
    val nextBenefits: List<BenefitsDto>? = null,

    @SerializedName("benefitsConditions")
    val benefitCondition: LinkDto? = null,

    @SerializedName("ultimateRemark")
    val ultimateRemark: UltimateRemarkDto? = null,

    @SerializedName("ultimateEligibility")
    val ultimateEligibility: UltimateEligibilityDto? = null

) {

    /**
     * Holds the ultimate-tier values. Rank is 0 and label is empty when the JSON omits them.
     */
    data class BenefitsUltimateDto(
        @SerializedName("rank")
        val rank: Int = 0,

        @SerializedName("label")
        val label: String = "",

        @SerializedName("ultimateCounter")
        val ultimateCounter: UltimateCounterDto? = null,

        @SerializedName("ultimateEndValidity")
        val ultimateEndValidity: EndValidityDto? = null,

        @SerializedName("keepUltimate")
        val keepUltimate: KeepUltimateDto? = null

    )


    /**
     * subLabel is a var, so it can be reassigned after parsing, while subLabelContent cannot.
     */
    data class UltimateRemarkDto(

        @SerializedName("subLabel")
        var subLabel: String = "",

        @SerializedName("subLabelContent")
        val subLabelContent: String = ""
    )
}

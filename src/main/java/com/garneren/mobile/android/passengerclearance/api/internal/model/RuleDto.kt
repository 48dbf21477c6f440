/*
 * Gson model of one rule, holding optional length, cardinality and format parts; any part whose
 * key is absent stays null.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class RuleDto(
    @SerializedName("attributeRuleLength")
    var attributeRuleLength: AttributeRuleLengthDto? = null,
    @SerializedName("attributeRuleCardinality")
    var attributeRuleCardinality: AttributeRuleCardinalityDto? = null,
    @SerializedName("attributeRuleFormat")
    var attributeRuleFormat: AttributeRuleFormatDto? = null
)

/*
 * Holds one attribute as Gson reads it from JSON, with its datatype, code, name, value,
 * displayType and a list of RuleDto entries, each null when its key is absent.
 */
package com.garneren.mobile.android.passengerclearance.api.internal.model

import com.google.gson.annotations.SerializedName

internal class AttributeDto(
    @SerializedName("datatype")
    var datatype: String? = null,

    @SerializedName("code")
    var code: String? = null,

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("rules")
    var rules: List<RuleDto>? = null,

    @SerializedName("value")
    var value: String? = null,

    @SerializedName("displayType")
    var displayType: String? = null
)

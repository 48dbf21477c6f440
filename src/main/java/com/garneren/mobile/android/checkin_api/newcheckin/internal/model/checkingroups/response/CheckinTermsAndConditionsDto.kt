/*
 * Holds one terms-and-conditions entry: its code, a confirmation flag, plain text with a
 * rich-format version read from textRJF, a prompt level and links to content.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.checkingroups.response

import com.garneren.mobile.android.common.richjsonformat.model.dto.RichJsonFormatDto
import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so a missing confirmed key gives null rather than false, unlike
 * mandatory in CheckinTracingContactDto.
 */
internal data class CheckinTermsAndConditionsDto(
    @SerializedName("code")
    val code: String? = null,

    @SerializedName("confirmed")
    val confirmed: Boolean? = null,

    @SerializedName("text")
    val text: String? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("contentLink")
    val contentLink: String? = null,

    @SerializedName("promptLevel")
    val promptLevel: Int? = null,

    @SerializedName("textRJF")
    val richJsonFormatListDto: List<RichJsonFormatDto>? = null,

    @SerializedName("contentLinks")
    val contentLinks: List<ContentLinksDto>? = null
)

/*
 * Gson-mapped text block with a type, text, a depth, a nonBlock flag, and inline entity and style
 * ranges.
 */
package com.garneren.mobile.android.travelapi.contact.topics.model.subtopicdetail

import com.google.gson.annotations.SerializedName

class RjfItemDto {
    @SerializedName("inlineEntityRanges")
    private val _inlineEntityRanges: List<InlineEntityRangesItemDto>? = null

    val inlineEntityRanges: List<InlineEntityRangesItemDto>
        get() = _inlineEntityRanges ?: emptyList()

    /**
     * The elements are untyped, so Gson fills them with its generic maps, lists or primitives.
     */
    @SerializedName("inlineStyleRanges")
    private val _inlineStyleRanges: List<Any>? = null

    val inlineStyleRanges: List<Any>
        get() = _inlineStyleRanges ?: emptyList()

    /**
     * Defaults to 0 when the key is missing.
     */
    @SerializedName("depth")
    val depth: Int = 0

    @SerializedName("nonBlock")
    val nonBlock: Boolean? = null

    @SerializedName("text")
    val text: String? = null

    @SerializedName("type")
    val type: String? = null
}

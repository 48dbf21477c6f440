/*
 * Marks a span of a text by offset and length, with an optional link URL.
 */
package com.garneren.mobile.android.common.richjsonformat.model

import java.io.Serializable

data class RichJsonFormatInlineEntityRange(
    val typeRichJsonFormat: RichJsonFormatEntityRangeType? = null,
    val offset: Int = 0,
    val length: Int = 0,
    val url: String? = null
) : Serializable

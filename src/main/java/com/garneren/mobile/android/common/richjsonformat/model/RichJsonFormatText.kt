/*
 * Pairs a nullable string with the inline ranges that apply to it.
 */
package com.garneren.mobile.android.common.richjsonformat.model

import java.io.Serializable

data class RichJsonFormatText(
    val text: String? = null,
    val inlineEntityRanges: List<RichJsonFormatInlineEntityRange> = listOf()
) : Serializable

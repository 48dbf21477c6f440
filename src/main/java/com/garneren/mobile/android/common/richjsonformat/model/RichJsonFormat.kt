/*
 * Holds a rich-text document as an ordered list of serializable sections.
 */
package com.garneren.mobile.android.common.richjsonformat.model

import java.io.Serializable

data class RichJsonFormat(
    val sections: List<RichJsonFormatSection> = listOf()
) : Serializable

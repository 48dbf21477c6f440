/*
 * Groups text runs under one section kind, which defaults to Paragraph when not given.
 */
package com.garneren.mobile.android.common.richjsonformat.model

import java.io.Serializable

data class RichJsonFormatSection(
    val type: RichJsonFormatSectionType = RichJsonFormatSectionType.Paragraph,
    val texts: List<RichJsonFormatText> = listOf()
) : Serializable

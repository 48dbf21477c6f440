/*
 * Converts rich-text DTOs into domain model objects through a chain of extension functions. The
 * public toRichJsonFormat maps each section, each section maps its texts, and each text maps its
 * inline entity ranges. A null list at any level becomes an empty list, so the resulting model
 * holds no null collections. Unrecognised type strings fall back to a default instead of failing.
 */
package com.garneren.mobile.android.common.richjsonformat.factory

import com.garneren.mobile.android.common.richjsonformat.model.RichJsonFormat
import com.garneren.mobile.android.common.richjsonformat.model.RichJsonFormatEntityRangeType
import com.garneren.mobile.android.common.richjsonformat.model.RichJsonFormatInlineEntityRange
import com.garneren.mobile.android.common.richjsonformat.model.RichJsonFormatSection
import com.garneren.mobile.android.common.richjsonformat.model.RichJsonFormatSectionType
import com.garneren.mobile.android.common.richjsonformat.model.RichJsonFormatText
import com.garneren.mobile.android.common.richjsonformat.model.dto.RichJsonFormatDto
import com.garneren.mobile.android.common.richjsonformat.model.dto.RichJsonFormatInlineEntityRangeDto
import com.garneren.mobile.android.common.richjsonformat.model.dto.RichJsonFormatSectionDto
import com.garneren.mobile.android.common.richjsonformat.model.dto.RichJsonFormatTextDto

fun RichJsonFormatDto.toRichJsonFormat(): RichJsonFormat = RichJsonFormat(
    sections = this.sections?.map {
        it.toSection()
    } ?: emptyList()
)

private fun RichJsonFormatSectionDto.toSection(): RichJsonFormatSection = RichJsonFormatSection(
    when {
        // Type matching ignores case, so "TITLE" becomes Title, and any other value becomes
        // Paragraph.
        this.type.equals(other = "title", ignoreCase = true) -> RichJsonFormatSectionType.Title
        else -> RichJsonFormatSectionType.Paragraph
    },
    texts = this.richJsonFormatTexts?.map {
        it.toText()
    } ?: emptyList()
)

private fun RichJsonFormatTextDto.toText(): RichJsonFormatText = RichJsonFormatText(
    text = this.text,
    inlineEntityRanges = this.inlineEntityRanges?.map {
        it.toInlineEntityRange()
    } ?: emptyList()
)

/**
 * Only "link", in any case, yields the Link type, and every other type leaves typeRichJsonFormat
 * null. Offset and length pass through unchanged, and a null data gives a null url.
 */
private fun RichJsonFormatInlineEntityRangeDto.toInlineEntityRange(): RichJsonFormatInlineEntityRange =
    RichJsonFormatInlineEntityRange(
        typeRichJsonFormat = if (this.type.equals("link", ignoreCase = true)) RichJsonFormatEntityRangeType.Link else null,
        offset = this.offset,
        length = this.length,
        url = this.data?.url
    )

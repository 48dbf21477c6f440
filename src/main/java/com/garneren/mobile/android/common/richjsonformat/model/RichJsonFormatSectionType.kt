/*
 * Lists the two section kinds a RichJsonFormatSection can take.
 */
package com.garneren.mobile.android.common.richjsonformat.model

enum class RichJsonFormatSectionType {
    Title,
    Paragraph
}

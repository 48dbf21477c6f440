/*
 * Lists the kinds of inline range; Link is the only kind defined.
 */
package com.garneren.mobile.android.common.richjsonformat.model

enum class RichJsonFormatEntityRangeType {
    Link
}

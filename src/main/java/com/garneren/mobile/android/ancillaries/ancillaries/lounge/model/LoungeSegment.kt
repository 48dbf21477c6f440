/*
 * Models a lounge segment as an id and a title, both non-null strings.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.lounge.model

data class LoungeSegment(
    val id: String,
    val title: String
)

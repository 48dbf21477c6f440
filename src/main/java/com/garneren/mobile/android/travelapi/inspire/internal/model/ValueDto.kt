package com.garneren.mobile.android.travelapi.inspire.internal.model

internal data class ValueDto(
    val unit: String? = null,
    val value: Int? = null
)

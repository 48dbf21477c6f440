package com.garneren.mobile.android.travelapi.bagtracking.internal.model

/**
 * Color, type and material of a bag.
 */
internal data class BagColorTypeParts(
    val color: String?,
    val type: String?,
    val material: String?
)

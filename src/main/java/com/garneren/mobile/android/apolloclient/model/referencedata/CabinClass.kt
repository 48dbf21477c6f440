package com.garneren.mobile.android.apolloclient.model.referencedata

/**
 * Cabin class data class
 */
data class CabinClass(
    val code: String,
    val label: String
)

package com.tornetec.android.totoro.clearance.model

/**
 * This class represents a pair of values, a code and its displayed name
 */
data class ClearancePair(
    val code: String,
    val name: String
)

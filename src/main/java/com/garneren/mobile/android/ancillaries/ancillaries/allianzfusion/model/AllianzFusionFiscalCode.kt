/*
 * Describes a fiscal code input: its label, allowed length range and pattern string.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model

data class AllianzFusionFiscalCode(
    val label: String,
    val minLength: Int,
    val maxLength: Int,
    val pattern: String,
)

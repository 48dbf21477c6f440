/*
 * Shared helpers for metric suppliers that turn raw Android values into attribute values,
 * returning null for unknown or out-of-range inputs.
 */
package com.dynatrace.agent.events.enrichment

import android.content.res.Configuration

/**
 * Base class for Metrics suppliers that share common utility functions.
 */
abstract class BaseMetricsSupplier : AttributeSupplier {
    /**
     * Any other value, such as ORIENTATION_UNDEFINED or ORIENTATION_SQUARE, maps to null.
     */
    fun getOrientationName(orientation: Int): String? {
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> "portrait"
            Configuration.ORIENTATION_LANDSCAPE -> "landscape"
            else -> null
        }
    }

    fun validatePercentage(value: Int?): Int? {
        // Inclusive range: 0 and 100 pass, while -1 or 101 give null.
        val validRange = 0..100
        return if (value != null && value in validRange) {
            value
        } else {
            null
        }
    }

    fun nonNegativeOrNull(value: Int): Int? {
        // Zero counts as valid, so only negatives become null.
        return if (value >= 0) {
            value
        } else {
            null
        }
    }
}

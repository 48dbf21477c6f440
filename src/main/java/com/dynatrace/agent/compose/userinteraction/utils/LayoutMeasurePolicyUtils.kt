/*
 * Infers whether a Compose layout uses a row, column or box measure policy by pattern-matching its
 * toString() text. getMeasurePolicyType returns null when that text mentions createMeasurePolicy.
 * Otherwise it tries detectFromClassName first and falls back to detectFromToString. Each helper
 * returns null when it finds no known policy name or orientation.
 */
package com.dynatrace.agent.compose.userinteraction.utils

import androidx.compose.ui.layout.LayoutInfo
import java.util.Locale

private fun LayoutInfo.detectFromClassName(): MeasurePolicyType? {
    // Captures the word between a '$' and "MeasurePolicy$"; for example,
    // "...$rowColumnMeasurePolicy$1" yields "rowColumn".
    val pattern = "\\$(\\w+)MeasurePolicy\\$".toRegex() // search for column, row, etc.
    var name = pattern.find(this.toString())?.groupValues?.get(1)
    if (name.isNullOrBlank()) {
        return null
    }
    when (name) {
        "rowColumn" -> {
            // For the shared row/column policy, the orientation value in the same text decides,
            // with optional spaces around '='.
            val orientationPattern = "orientation\\s*=\\s*(\\w+)".toRegex()
            val orientation = orientationPattern.find(this.toString())?.groupValues?.get(1)
            return if (orientation == "Horizontal") MeasurePolicyType.ROW
            else if (orientation == "Vertical") MeasurePolicyType.COLUMN
            else null // neither vertical, nor horizontal measure is applied
        }
        else -> {
            // Only the case changes here, so "column", "row" and "box" match in any
            // capitalization.
            name = name.replaceFirstChar { it.uppercaseChar() }
            return when (name.uppercase(Locale.ROOT)) {
                "COLUMN" -> MeasurePolicyType.COLUMN
                "ROW" -> MeasurePolicyType.ROW
                "BOX" -> MeasurePolicyType.BOX
                else -> null
            }
        }
    }
}

private fun LayoutInfo.detectFromToString(): MeasurePolicyType? {
    val pattern = "(?:\\W|^)(\\w*MeasurePolicy)\\b".toRegex()
    // Takes the first whole word ending in MeasurePolicy and drops that suffix, so
    // "RowColumnMeasurePolicy" gives "RowColumn".
    val measurePolicyName = pattern.find(this.toString())?.groupValues?.get(1)?.removeSuffix("MeasurePolicy")
    when (measurePolicyName) {
        "RowColumn" -> {
            val orientationPattern = "orientation*=*(\\w+)".toRegex()
            val orientation = orientationPattern.find(this.toString())?.groupValues?.get(1)
            return if (orientation == "Horizontal") MeasurePolicyType.ROW
            else if (orientation == "Vertical") MeasurePolicyType.COLUMN
            else null // neither vertical, nor horizontal measure is applied
        }
        else -> {
            // When nothing matched, the name is null and the result is null.
            return when (measurePolicyName?.uppercase(Locale.ROOT)) {
                "COLUMN" -> MeasurePolicyType.COLUMN
                "ROW" -> MeasurePolicyType.ROW
                "BOX" -> MeasurePolicyType.BOX
                else -> null
            }
        }
    }
}

fun LayoutInfo.getMeasurePolicyType(): MeasurePolicyType? {
    return if ("createMeasurePolicy" in toString()) {
        null
    } else {
        var nameType = detectFromClassName()
        nameType ?: detectFromToString()
    }
}

package com.tornetec.android.totoro.homepage.util

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.optimizely.OptimizelyVariationType

/**
 * True only if Optimizely is in use and the variation is non-empty and not the original key.
 */
fun isNonOriginalVariation(useOptimizely: Boolean, optiVariation: String?): Boolean {
    return useOptimizely &&
        optiVariation.isNotNullOrEmpty() &&
        optiVariation != OptimizelyVariationType.ORIGINAL.key
}

/**
 * The text itself, or null when it is null, empty or only whitespace, so callers show a field only
 * when it has something to read.
 */
fun String?.nonBlankOrNull(): String? = if (isNullOrBlank()) null else this

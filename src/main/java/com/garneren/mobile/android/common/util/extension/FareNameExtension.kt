package com.garneren.mobile.android.common.util.extension

/**
 * The fare family name as analytics reports it: trimmed, lower case, inner spaces as underscores
 * (e.g. " Economy Light " gives "economy_light").
 */
fun String.normalizeFareName(): String = trim().lowercase().replace(Regex("\\s+"), "_")

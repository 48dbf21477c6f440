package com.garneren.mobile.android.common.util.extension

import java.util.Locale

/**
 * The fare family name as analytics reports it: trimmed, lower case, inner spaces as underscores
 * (e.g. " Economy Light " gives "economy_light").
 */
fun String.normalizeFareName(): String = trim().lowercase().replace(Regex("\\s+"), "_")

/**
 * A fare family code as the branded fare code list holds it: trimmed and upper case (e.g.
 * " standardna " gives "STANDARDNA").
 */
fun String.normalize(): String = trim().uppercase(Locale.ROOT)

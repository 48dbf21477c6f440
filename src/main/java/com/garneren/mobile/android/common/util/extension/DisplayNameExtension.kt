package com.garneren.mobile.android.common.util.extension

import java.util.Locale

/**
 * A display name as shown in lists, such as a country name from [Locale.getDisplayCountry]:
 * its first letter in title case ("états-unis" becomes "États-unis"), the rest unchanged.
 */
fun String.capitalizeDisplayName(locale: Locale = Locale.getDefault()): String = capitalizeFirst(locale)

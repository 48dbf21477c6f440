/*
 * Maps a destination theme code string to its drawable icon resource. It lowercases the receiver
 * with the default locale and compares it against each DestinationThemeIconEnum code in turn. The
 * first matching code wins, and an unmatched string yields null, so callers must handle a missing
 * icon.
 */
package com.tornetec.android.totoro.util.image

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.gomobile.klm.R
import com.tornetec.android.totoro.destination.enums.DestinationThemeIconEnum
import java.util.Locale

/**
 * Get resource id for particular theme code
 * if theme code is not supported return null
 */
@DrawableRes
fun String.getThemeIconRes(): Int? {
    // Input case is ignored only when the enum codes are themselves lowercase: "ROMANCE" becomes
    // "romance" and matches only if ROMANCE.code is "romance". Lowercasing uses the device locale,
    // so letters with locale-specific casing, such as "I" under Turkish rules, may produce a
    // different string.
    return when (this.lowercase(Locale.getDefault())) {
        DestinationThemeIconEnum.ROMANCE.code -> R.drawable.icon_tg_romance
        DestinationThemeIconEnum.CULTURE.code -> R.drawable.icon_tg_culture
        DestinationThemeIconEnum.FAMILY.code -> R.drawable.icon_tg_family
        DestinationThemeIconEnum.GASTRONOMY.code -> R.drawable.icon_tg_gastronomy
        DestinationThemeIconEnum.NATURE.code -> R.drawable.icon_tg_nature
        DestinationThemeIconEnum.SHOPPING.code -> R.drawable.icon_tg_shopping
        DestinationThemeIconEnum.SUN.code -> R.drawable.icon_tg_sun
        DestinationThemeIconEnum.UNUSUAL.code -> R.drawable.icon_tg_unusual
        DestinationThemeIconEnum.WELLNESS.code -> R.drawable.icon_tg_wellness
        DestinationThemeIconEnum.SEASPORTS.code -> R.drawable.icon_tg_seasports
        DestinationThemeIconEnum.GOLF.code -> R.drawable.icon_tg_golf
        DestinationThemeIconEnum.NIGHTLIFE.code -> R.drawable.icon_tg_nightlife
        DestinationThemeIconEnum.MOUNTAIN.code -> R.drawable.icon_tg_mountain_ski
        DestinationThemeIconEnum.CITYBREAK.code -> R.drawable.icon_tg_citybreak
        DestinationThemeIconEnum.ROADTRIP.code -> R.drawable.icon_tg_roadtrip
        DestinationThemeIconEnum.BEACH.code -> R.drawable.icon_tg_beach
        DestinationThemeIconEnum.ACTIVE_AND_OUTDOOR.code -> R.drawable.icon_tg_outdoor
        else -> null
    }
}

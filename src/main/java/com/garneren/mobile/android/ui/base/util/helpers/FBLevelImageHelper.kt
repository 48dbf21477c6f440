package com.garneren.mobile.android.ui.base.util.helpers

import androidx.annotation.DrawableRes
import com.garneren.mobile.android.common.data.FBLevelCodes
import com.garneren.mobile.android.ui.base.R

object FBLevelImageHelper {
    /**
     * Retrieve the fb level icon matching the given fb level
     *
     * @param fbLevel The FB level of the user
     * @return The drawable resource id for the icon
     */
    @DrawableRes
    fun getFbLevelIconRes(fbLevel: String?): Int? {
        // This list of codes must stay in step with getFbLevelBadgeRes so that every code with an
        // icon also has a badge.
        return when (fbLevel) {
            "FB_C2" -> R.drawable.ic_fb_level_c2
            "FB_SK" -> R.drawable.ic_fb_level_sk

            "FB_R" -> R.drawable.ic_fb_level_r
            "FB_A" -> R.drawable.ic_fb_level_a

            "FB_M" -> R.drawable.ic_fb_level_m
            "FB_H" -> R.drawable.ic_fb_level_h

            "FB_LF" -> R.drawable.ic_fb_level_lf

            "FB_B" -> R.drawable.ic_fb_level_b
            else -> {
                // A code with no dedicated icon gets the default icon only if it is listed in
                // FBLevelCodes.levelCodes. Any other value, including null unless listed, gives
                // null.
                if (fbLevel in FBLevelCodes.getLevelCodes()) {
                    R.drawable.ic_fb_level_default
                } else {
                    null
                }
            }
        }
    }

    /**
     * Retrieve the fb level badge matching the given fb level
     *
     * @param fbLevel The FB level of the user
     * @return The drawable resource Id for the badge
     */
    @DrawableRes
    fun getFbLevelBadgeRes(fbLevel: String?): Int? {
        // This list of codes must stay in step with getFbLevelIconRes so that every code with a
        // badge also has an icon.
        return when (fbLevel) {
            "FB_C2" -> R.drawable.badge_fb_level_c2
            "FB_SK" -> R.drawable.badge_fb_level_sk

            "FB_R" -> R.drawable.badge_fb_level_r
            "FB_A" -> R.drawable.badge_fb_level_a

            "FB_M" -> R.drawable.badge_fb_level_m
            "FB_H" -> R.drawable.badge_fb_level_h

            "FB_LF" -> R.drawable.badge_fb_level_lf

            "FB_B" -> R.drawable.badge_fb_level_b
            else -> {
                // A code with no dedicated badge gets the default badge only if it is listed in
                // FBLevelCodes.levelCodes. Anything else gives null.
                if (fbLevel in FBLevelCodes.getLevelCodes()) {
                    R.drawable.badge_fb_level_default
                } else {
                    null
                }
            }
        }
    }
}

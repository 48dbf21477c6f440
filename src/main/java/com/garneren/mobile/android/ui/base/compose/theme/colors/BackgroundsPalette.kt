package com.garneren.mobile.android.ui.base.compose.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * A class to represent a background palette.
 *
 */
class BackgroundsPalette(
    /**
     * The token color of background_brand.
     */
    val backgroundBrand: Color = Color(0xFF0070C2),
    /**
     * The token color of background_default.
     */
    val backgroundDefault: Color = Color(0xFFF6F7F8),
    /**
     * The token color of background_alternative.
     */
    val backgroundAlternative: Color = Color(0xFFFFFFFF),
    /**
     * The token color of background_brand_dark.
     */
    val backgroundBrandDark: Color = Color(0xFF002746),
    /**
     * The token color of background_contrast.
     */
    val backgroundContrast: Color = Color(0xFF002746),
)
{

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        // Labels use the aero_color_ token names, not the property names. A new constructor
        // property must be added here, in equals and in hashCode together.
        return "BackgroundsPalette(" +
                "aero_color_background_brand=$backgroundBrand, " +
                "aero_color_background_default=$backgroundDefault, " +
                "aero_color_background_alternative=$backgroundAlternative, " +
                "aero_color_background_brand_dark=$backgroundBrandDark, " +
                "aero_color_background_contrast=$backgroundContrast)"
    }

    /**
     * Returns true if the given object is a BackgroundsPalette with the same colors, false otherwise.
     * @return true if the given object is a BackgroundsPalette with the same colors, false otherwise
    */
    override fun equals(other: Any?): Boolean {
        // Returns early when a palette is compared with itself, skipping the five colour checks.
        if (this === other) return true
        // Also rejects null, since null is never an instance of BackgroundsPalette.
        if (other !is BackgroundsPalette) return false

        if (backgroundBrand != other.backgroundBrand) return false
        if (backgroundDefault != other.backgroundDefault) return false
        if (backgroundAlternative != other.backgroundAlternative) return false
        if (backgroundBrandDark != other.backgroundBrandDark) return false
        if (backgroundContrast != other.backgroundContrast) return false

        return true
    }

    /**
     * Returns a hash code value for the object.
     * @return a hash code value for this object.
    */
    override fun hashCode(): Int {
        // Combines exactly the fields that equals compares, so equal palettes always hash alike.
        // With five fields the result is h0*31^4 + h1*31^3 + h2*31^2 + h3*31 + h4, wrapping on Int
        // overflow.
        var result = backgroundBrand.hashCode()
        result = 31 * result + backgroundDefault.hashCode()
        result = 31 * result + backgroundAlternative.hashCode()
        result = 31 * result + backgroundBrandDark.hashCode()
        result = 31 * result + backgroundContrast.hashCode()
        return result
    }
}

package com.garneren.mobile.android.ui.base.compose.theme.colors

import androidx.compose.ui.graphics.Color

/**
 * A class to represent a border palette.
 *
 */
class BordersPalette(
    /**
         * The token color of border_default.
     */
    val borderDefault: Color = Color(0xFFD4D8DA),
    /**
         * The token color of border_hover.
     */
    val borderHover: Color = Color(0xFF68737A),
    /**
         * The token color of border_active.
     */
    val borderActive: Color = Color(0xFF0070C2),
    /**
         * The token color of border_subtle.
     */
    val borderSubtle: Color = Color(0xFFEAEBEC),
    /**
         * The token color of border_subtle_hover.
     */
    val borderSubtleHover: Color = Color(0xFFD4D8DA),
    /**
         * The token color of border_subtle_pressed.
     */
    val borderSubtlePressed: Color = Color(0xFFBFC3C7),
    /**
         * The token color of border_strong.
     */
    val borderStrong: Color = Color(0xFF889096),
    /**
         * The token color of border_pressed.
     */
    val borderPressed: Color = Color(0xFF536069),
    /**
         * The token color of border_contrast.
     */
    val borderContrast: Color = Color(0xFFFFFFFF),
    /**
         * The token color of border_highlight.
     */
    val borderHighlight: Color = Color(0xFFA5D5EF),
    /**
         * The token color of border_highlight_hover.
     */
    val borderHighlightHover: Color = Color(0xFF5EBFE7),
    /**
         * The token color of border_highlight_pressed.
     */
    val borderHighlightPressed: Color = Color(0xFF009FD9),
    /**
         * The token color of border_disabled.
     */
    val borderDisabled: Color = Color(0xFFD4D8DA),
    /**
         * The token color of border_fix_white.
     */
    val borderFixWhite: Color = Color(0xFFFFFFFF),
    /**
         * The token color of border_action_secondary_default.
     */
    val borderActionSecondaryDefault: Color = Color(0xFF0070C2),
    /**
         * The token color of border_action_secondary_hover.
     */
    val borderActionSecondaryHover: Color = Color(0xFF005496),
    /**
         * The token color of border_action_secondary_pressed.
     */
    val borderActionSecondaryPressed: Color = Color(0xFF003D6D),
    /**
         * The token color of border_success.
     */
    val borderSuccess: Color = Color(0xFF258211),
    /**
         * The token color of border_critical.
     */
    val borderCritical: Color = Color(0xFFD10031),
    /**
         * The token color of border_action_secondary_critical_default.
     */
    val borderActionSecondaryCriticalDefault: Color = Color(0xFFD10031),
    /**
         * The token color of border_action_secondary_critical_hover.
     */
    val borderActionSecondaryCriticalHover: Color = Color(0xFFAD0029),
    /**
         * The token color of border_action_secondary_critical_pressed.
     */
    val borderActionSecondaryCriticalPressed: Color = Color(0xFF8A0121),
    /**
         * The token color of border_system_success.
     */
    val borderSystemSuccess: Color = Color(0xFF9FD994),
    /**
         * The token color of border_system_warning.
     */
    val borderSystemWarning: Color = Color(0xFFF1AF81),
    /**
         * The token color of border_system_critical.
     */
    val borderSystemCritical: Color = Color(0xFFFF809D),
    /**
         * The token color of border_system_informative.
     */
    val borderSystemInformative: Color = Color(0xFF5EBFE7),
    /**
         * The token color of border_brand.
     */
    val borderBrand: Color = Color(0xFF0070C2),
    /**
         * The token color of border_brand_signature.
     */
    val borderBrandSignature: Color = Color(0xFF009FDA),
    /**
         * The token color of border_brand_accent.
     */
    val borderBrandAccent: Color = Color(0xFF0070C2),
    /**
         * The token color of border_flyingBlue_default.
     */
    val borderFlyingBlueDefault: Color = Color(0xFF0800B9),
    /**
         * The token color of border_airport_cdg.
     */
    val borderAirportCdg: Color = Color(0xFFF8DB76),
    /**
         * The token color of border_airport_ams.
     */
    val borderAirportAms: Color = Color(0xFFF56811),
)
{

    /**
     * Returns a string representation of the object.
     */
    override fun toString(): String {
        // Labels use the aero_color_ token names, not the property names. The flyingBlue segment
        // keeps its camel case, unlike the other snake_case segments. A property left out here
        // still counts in equals and hashCode but never shows in logged output, so keep all four
        // member lists in step with the constructor.
        return "BordersPalette(" +
                "aero_color_border_default=$borderDefault, " +
                "aero_color_border_hover=$borderHover, " +
                "aero_color_border_active=$borderActive, " +
                "aero_color_border_subtle=$borderSubtle, " +
                "aero_color_border_subtle_hover=$borderSubtleHover, " +
                "aero_color_border_subtle_pressed=$borderSubtlePressed, " +
                "aero_color_border_strong=$borderStrong, " +
                "aero_color_border_pressed=$borderPressed, " +
                "aero_color_border_contrast=$borderContrast, " +
                "aero_color_border_highlight=$borderHighlight, " +
                "aero_color_border_highlight_hover=$borderHighlightHover, " +
                "aero_color_border_highlight_pressed=$borderHighlightPressed, " +
                "aero_color_border_disabled=$borderDisabled, " +
                "aero_color_border_fix_white=$borderFixWhite, " +
                "aero_color_border_action_secondary_default=$borderActionSecondaryDefault, " +
                "aero_color_border_action_secondary_hover=$borderActionSecondaryHover, " +
                "aero_color_border_action_secondary_pressed=$borderActionSecondaryPressed, " +
                "aero_color_border_success=$borderSuccess, " +
                "aero_color_border_critical=$borderCritical, " +
                "aero_color_border_action_secondary_critical_default=$borderActionSecondaryCriticalDefault, " +
                "aero_color_border_action_secondary_critical_hover=$borderActionSecondaryCriticalHover, " +
                "aero_color_border_action_secondary_critical_pressed=$borderActionSecondaryCriticalPressed, " +
                "aero_color_border_system_success=$borderSystemSuccess, " +
                "aero_color_border_system_warning=$borderSystemWarning, " +
                "aero_color_border_system_critical=$borderSystemCritical, " +
                "aero_color_border_system_informative=$borderSystemInformative, " +
                "aero_color_border_brand=$borderBrand, " +
                "aero_color_border_brand_signature=$borderBrandSignature, " +
                "aero_color_border_brand_accent=$borderBrandAccent, " +
                "aero_color_border_flyingBlue_default=$borderFlyingBlueDefault, " +
                "aero_color_border_airport_cdg=$borderAirportCdg, " +
                "aero_color_border_airport_ams=$borderAirportAms)"
    }

    /**
     * Returns true if the given object is a BordersPalette with the same colors, false otherwise.
     * @return true if the given object is a BordersPalette with the same colors, false otherwise
    */
    override fun equals(other: Any?): Boolean {
        // Returns early on identity, skipping all 32 colour comparisons.
        if (this === other) return true
        // Rejects null and any other type. BordersPalette is not open, so this is an exact-type
        // check and equals stays symmetric.
        if (other !is BordersPalette) return false

        // Compares by role, stopping at the first mismatch. Several defaults share a value:
        // borderDefault, borderSubtleHover and borderDisabled all default to 0xFFD4D8DA. So two
        // palettes with the same set of colours in different roles are not equal.
        if (borderDefault != other.borderDefault) return false
        if (borderHover != other.borderHover) return false
        if (borderActive != other.borderActive) return false
        if (borderSubtle != other.borderSubtle) return false
        if (borderSubtleHover != other.borderSubtleHover) return false
        if (borderSubtlePressed != other.borderSubtlePressed) return false
        if (borderStrong != other.borderStrong) return false
        if (borderPressed != other.borderPressed) return false
        if (borderContrast != other.borderContrast) return false
        if (borderHighlight != other.borderHighlight) return false
        if (borderHighlightHover != other.borderHighlightHover) return false
        if (borderHighlightPressed != other.borderHighlightPressed) return false
        if (borderDisabled != other.borderDisabled) return false
        if (borderFixWhite != other.borderFixWhite) return false
        if (borderActionSecondaryDefault != other.borderActionSecondaryDefault) return false
        if (borderActionSecondaryHover != other.borderActionSecondaryHover) return false
        if (borderActionSecondaryPressed != other.borderActionSecondaryPressed) return false
        if (borderSuccess != other.borderSuccess) return false
        if (borderCritical != other.borderCritical) return false
        if (borderActionSecondaryCriticalDefault != other.borderActionSecondaryCriticalDefault) return false
        if (borderActionSecondaryCriticalHover != other.borderActionSecondaryCriticalHover) return false
        if (borderActionSecondaryCriticalPressed != other.borderActionSecondaryCriticalPressed) return false
        if (borderSystemSuccess != other.borderSystemSuccess) return false
        if (borderSystemWarning != other.borderSystemWarning) return false
        if (borderSystemCritical != other.borderSystemCritical) return false
        if (borderSystemInformative != other.borderSystemInformative) return false
        if (borderBrand != other.borderBrand) return false
        if (borderBrandSignature != other.borderBrandSignature) return false
        if (borderBrandAccent != other.borderBrandAccent) return false
        if (borderFlyingBlueDefault != other.borderFlyingBlueDefault) return false
        if (borderAirportCdg != other.borderAirportCdg) return false
        // The last check mirrors the last constructor parameter. A token appended to the
        // constructor needs a matching line before the final return.
        if (borderAirportAms != other.borderAirportAms) return false

        // Reached only when all 32 colours match.
        return true
    }

    /**
     * Returns a hash code value for the object.
     * @return a hash code value for this object.
    */
    override fun hashCode(): Int {
        // This must read exactly the fields equals compares. A field compared in equals but left
        // out here only causes more collisions. A field hashed here but not compared in equals
        // lets two equal palettes hash differently, which breaks hash-based collections.
        var result = borderDefault.hashCode()
        // Multiplying by 31 before each addition makes the result depend on position. With two
        // fields hashing to 1 and 2 the partial result is 1*31 + 2 = 33. Swapping them gives 2*31
        // + 1 = 63. So moving a colour to a different role usually changes the hash.
        result = 31 * result + borderHover.hashCode()
        result = 31 * result + borderActive.hashCode()
        result = 31 * result + borderSubtle.hashCode()
        result = 31 * result + borderSubtleHover.hashCode()
        result = 31 * result + borderSubtlePressed.hashCode()
        result = 31 * result + borderStrong.hashCode()
        result = 31 * result + borderPressed.hashCode()
        result = 31 * result + borderContrast.hashCode()
        result = 31 * result + borderHighlight.hashCode()
        result = 31 * result + borderHighlightHover.hashCode()
        result = 31 * result + borderHighlightPressed.hashCode()
        result = 31 * result + borderDisabled.hashCode()
        result = 31 * result + borderFixWhite.hashCode()
        result = 31 * result + borderActionSecondaryDefault.hashCode()
        // Any reordering here changes the hash values produced but not correctness, as long as
        // every field is still included exactly once.
        result = 31 * result + borderActionSecondaryHover.hashCode()
        result = 31 * result + borderActionSecondaryPressed.hashCode()
        result = 31 * result + borderSuccess.hashCode()
        result = 31 * result + borderCritical.hashCode()
        result = 31 * result + borderActionSecondaryCriticalDefault.hashCode()
        result = 31 * result + borderActionSecondaryCriticalHover.hashCode()
        result = 31 * result + borderActionSecondaryCriticalPressed.hashCode()
        result = 31 * result + borderSystemSuccess.hashCode()
        result = 31 * result + borderSystemWarning.hashCode()
        result = 31 * result + borderSystemCritical.hashCode()
        result = 31 * result + borderSystemInformative.hashCode()
        result = 31 * result + borderBrand.hashCode()
        result = 31 * result + borderBrandSignature.hashCode()
        result = 31 * result + borderBrandAccent.hashCode()
        result = 31 * result + borderFlyingBlueDefault.hashCode()
        result = 31 * result + borderAirportCdg.hashCode()
        // Across 32 steps the products exceed Int range and wrap silently. Kotlin Int arithmetic
        // does not throw on overflow, so the wrapped value is the intended result.
        result = 31 * result + borderAirportAms.hashCode()
        return result
    }
}

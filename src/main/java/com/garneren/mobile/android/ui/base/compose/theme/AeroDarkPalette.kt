/*
 * Holds the fixed dark-theme color tokens as read-only Compose Color values in one singleton
 * object, grouped by use into text, border, surface, background and outline. Interactive groups
 * carry default, hover, pressed and sometimes disabled variants, and callers pick the one for the
 * current state. There is no logic: each value is built once, when the object is first accessed.
 * Several tokens hold the same value but are separate properties, so editing one does not change
 * its twins.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Every literal has 0xFF in its top byte, which Compose's Color(Long) reads as alpha, so all
 * tokens are fully opaque. A translucent token would need a lower top byte.
 */
object AeroDarkPalette {
    // Aero Color palette  - Dark theme
    val aero_color_text_brand = Color(0xFF009FD9)
    val aero_color_text_default = Color(0xFFF6F7F8)
    val aero_color_text_alternative = Color(0xFFBFC3C7)
    val aero_color_text_success = Color(0xFF62B053)
    val aero_color_text_active = Color(0xFF009FD9)
    val aero_color_text_inactive = Color(0xFFEAEBEC)
    val aero_color_text_contrast = Color(0xFF000000)
    val aero_color_text_critical = Color(0xFFE84067)

    /**
     * These critical states hold the same three values as the secondary critical border and the
     * primary critical surface states; keep the three sets aligned when editing.
     */
    val aero_color_text_action_secondary_critical_default = Color(0xFFE84067)
    val aero_color_text_action_secondary_critical_hover = Color(0xFFFF809D)
    val aero_color_text_action_secondary_critical_pressed = Color(0xFFFFB0C2)

    val aero_color_text_link_hover = Color(0xFF5EBFE7)
    val aero_color_text_link_default = Color(0xFF009FD9)
    val aero_color_text_link_pressed = Color(0xFFA5D5EF)
    val aero_color_text_link_disabled = Color(0xFFD4D8DA)
    val aero_color_text_system_success = Color(0xFFC3EABC)
    val aero_color_text_system_warning = Color(0xFFFFE9AD)
    val aero_color_text_system_critical = Color(0xFFFFB0C2)
    val aero_color_text_system_informative = Color(0xFFA5D5EF)

    /**
     * Contrast link states are separate from the plain link states, and disabled here differs from
     * the plain disabled link value.
     */
    val aero_color_text_link_contrast_default = Color(0xFF000000)
    val aero_color_text_link_contrast_hover = Color(0xFF001527)
    val aero_color_text_link_contrast_pressed = Color(0xFF002746)
    val aero_color_text_link_contrast_disabled = Color(0xFF68737A)

    /**
     * All three primary action text states are identical, so hover and press show only through the
     * primary action surface tokens.
     */
    val aero_color_text_action_primary_default = Color(0xFF000000)
    val aero_color_text_action_primary_pressed = Color(0xFF000000)
    val aero_color_text_action_primary_hover = Color(0xFF000000)

    val aero_color_text_action_secondary_default = Color(0xFF009FD9)
    val aero_color_text_action_secondary_hover = Color(0xFFA5D5EF)
    val aero_color_text_action_secondary_pressed = Color(0xFFD0E7F6)

    val aero_color_text_action_tertiary_default = Color(0xFF009FD9)
    val aero_color_text_action_tertiary_hover = Color(0xFFA5D5EF)
    val aero_color_text_action_tertiary_pressed = Color(0xFFD0E7F6)

    val aero_color_text_action_alternative_default = Color(0xFF5EBFE7)
    val aero_color_text_action_alternative_hover = Color(0xFFA5D5EF)
    val aero_color_text_action_alternative_pressed = Color(0xFFD0E7F6)

    /**
     * Disabled action text and general disabled text hold the same value.
     */
    val aero_color_text_action_disabled = Color(0xFFAAB0B5)

    val aero_color_text_disabled = Color(0xFFAAB0B5)

    val aero_color_text_laPremiere_default = Color(0xFFD40504)

    val aero_color_text_laPremiere_contrast = Color(0xFFFFFFFF)

    val aero_color_text_wayFinding = Color(0xFF191400)

    val aero_color_text_fix_black = Color(0xFF000000)
    val aero_color_text_fix_white = Color(0xFFFFFFFF)

    /**
     * Subtle and default borders are equal, so the two tiers look alike in this theme.
     */
    val aero_color_border_subtle = Color(0xFF003D6D)
    val aero_color_border_default = Color(0xFF003D6D)
    val aero_color_border_strong = Color(0xFF005496)
    val aero_color_border_hover = Color(0xFF0077CD)
    val aero_color_border_pressed = Color(0xFF009FD9)
    val aero_color_border_active = Color(0xFF009FD9)

    val aero_color_border_contrast = Color(0xFF000000)

    val aero_color_border_highlight = Color(0xFF0077CD)
    val aero_color_border_disabled = Color(0xFF3F4E58)

    val aero_color_border_success = Color(0xFF62B053)

    val aero_color_border_action_secondary_default = Color(0xFF009FD9)
    val aero_color_border_action_secondary_hover = Color(0xFFA5D5EF)
    val aero_color_border_action_secondary_pressed = Color(0xFFA5D5EF)
    val aero_color_border_critical = Color(0xFFE84067)

    val aero_color_border_action_secondary_critical_default = Color(0xFFE84067)
    val aero_color_border_action_secondary_critical_hover = Color(0xFFFF809D)
    val aero_color_border_action_secondary_critical_pressed = Color(0xFFFFB0C2)

    /**
     * Each system state uses different values for text, border and surface, so a status element
     * needs all three tokens of its state.
     */
    val aero_color_border_system_informative = Color(0xFF005496)
    val aero_color_border_system_success = Color(0xFF22720E)
    val aero_color_border_system_warning = Color(0xFFCD8D00)
    val aero_color_border_system_critical = Color(0xFFAD0029)
    val aero_color_border_brand = Color(0xFF009FD9)
    val aero_color_border_brand_accent = Color(0xFF009FD9)

    val aero_color_surface_brand = Color(0xFF009FD9)
    val aero_color_surface_default = Color(0xFF002746)
    val aero_color_surface_hover = Color(0xFF003D6D)
    val aero_color_surface_active = Color(0xFF009FD9)
    val aero_color_surface_inactive = Color(0xFF536069)
    val aero_color_surface_pressed = Color(0xFF005496)
    val aero_color_surface_success = Color(0xFF62B053)
    val aero_color_surface_critical = Color(0xFFE84067)

    val aero_color_surface_action_primary_critical_default = Color(0xFFE84067)
    val aero_color_surface_action_primary_critical_hover = Color(0xFFFF809D)
    val aero_color_surface_action_primary_critical_pressed = Color(0xFFFFB0C2)

    /**
     * Disabled surface matches disabled border, so a disabled element drawn with both shows no
     * edge against its own fill.
     */
    val aero_color_surface_disabled = Color(0xFF3F4E58)
    val aero_color_surface_highlight = Color(0xFF003D6D)
    val aero_color_surface_dimmed = Color(0xFF0077CD)
    val aero_color_surface_contrast = Color(0xFFD0E7F6)
    val aero_color_surface_fix_white = Color(0xFFFFFFFF)

    val aero_color_surface_system_success = Color(0xFF1C4806)
    val aero_color_surface_system_warning = Color(0xFF6C4500)
    val aero_color_surface_system_critical = Color(0xFF660119)
    val aero_color_surface_system_informative = Color(0xFF002746)
    val aero_color_surface_action_primary_default = Color(0xFF009FD9)
    val aero_color_surface_action_primary_hover = Color(0xFF5EBFE7)
    val aero_color_surface_action_primary_pressed = Color(0xFFA5D5EF)
    /**
     * Secondary and tertiary action surfaces have identical default, hover and pressed values, but
     * they are kept as separate sets.
     */
    val aero_color_surface_action_secondary_default = Color(0xFF001527)
    val aero_color_surface_action_secondary_hover = Color(0xFF003D6D)
    val aero_color_surface_action_secondary_pressed = Color(0xFF005496)
    val aero_color_surface_action_tertiary_default = Color(0xFF001527)
    val aero_color_surface_action_tertiary_hover = Color(0xFF003D6D)
    val aero_color_surface_action_tertiary_pressed = Color(0xFF005496)
    val aero_color_surface_action_alternative_default = Color(0xFF003D6D)
    val aero_color_surface_action_alternative_hover = Color(0xFF005496)
    val aero_color_surface_action_alternative_pressed = Color(0xFF0077CD)

    /**
     * laPremiere text and surface use the same two values in swapped roles: default text matches
     * contrast surface, and contrast text matches default surface.
     */
    val aero_color_surface_laPremiere_default = Color(0xFFFFFFFF)
    val aero_color_surface_laPremiere_contrast = Color(0xFFD40504)

    val aero_color_surface_wayFinding = Color(0xFFFAC83D)

    val aero_color_background_brand = Color(0xFF009FD9)
    /**
     * The default background equals the secondary and tertiary action default surfaces, so those
     * actions rely on their borders to stand apart from the page.
     */
    val aero_color_background_default = Color(0xFF001527)
    val aero_color_background_alternative = Color(0xFF000000)
    val aero_color_background_contrast = Color(0xFF003D6D)

    /**
     * Both outline tokens equal default text, so outlines match body text in this theme.
     */
    val aero_color_outline_default = Color(0xFFF6F7F8)
    val aero_color_outline_contrast = Color(0xFFF6F7F8)
}

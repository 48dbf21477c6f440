/*
 * Holds the light theme's fixed color tokens as Compose Color values built from 0xAARRGGBB longs,
 * each with alpha byte FF, so each is fully opaque. Tokens are grouped by role (text, border,
 * surface, background, outline), and interactive roles come as default, hover and pressed triples.
 * Many tokens repeat the same hex value, but each is its own literal, so changing one leaves its
 * twins untouched and each must be edited on its own. All members are read-only vals, so callers
 * share no mutable state and may read them in any order.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color

/**
 * Light palette colors (ARGB).
 */
object AeroLightPalette {

    // text
    val aero_color_text_brand: Color = Color(0xFF0077CD)
    val aero_color_text_default: Color = Color(0xFF001527)
    val aero_color_text_alternative: Color = Color(0xFF68737A)
    val aero_color_text_success: Color = Color(0xFF258211)
    /**
     * Holds the same value as aero_color_text_brand, but as a separate literal that must be edited
     * on its own.
     */
    val aero_color_text_active: Color = Color(0xFF0077CD)
    val aero_color_text_inactive: Color = Color(0xFF536069)
    val aero_color_text_contrast: Color = Color(0xFFFFFFFF)
    val aero_color_text_critical: Color = Color(0xFFD10031)
    /**
     * Default, hover and pressed go 0xFFD10031, 0xFFAD0029, 0xFF8A0121, and the same three values
     * recur for critical secondary borders and primary critical surfaces.
     */
    val aero_color_text_action_secondary_critical_default: Color = Color(0xFFD10031)
    val aero_color_text_action_secondary_critical_hover: Color = Color(0xFFAD0029)
    val aero_color_text_action_secondary_critical_pressed: Color = Color(0xFF8A0121)

    val aero_color_text_link_hover: Color = Color(0xFF005496)
    val aero_color_text_link_default: Color = Color(0xFF0077CD)
    val aero_color_text_link_pressed: Color = Color(0xFF003D6D)
    /**
     * Disabled links reuse 0xFF68737A from aero_color_text_alternative, not
     * aero_color_text_disabled.
     */
    val aero_color_text_link_disabled: Color = Color(0xFF68737A)

    val aero_color_text_system_success: Color = Color(0xFF1C4806)
    val aero_color_text_system_warning: Color = Color(0xFF6C4500)
    val aero_color_text_system_critical: Color = Color(0xFF660119)
    val aero_color_text_system_informative: Color = Color(0xFF002746)

    val aero_color_text_link_contrast_default: Color = Color(0xFFFFFFFF)
    val aero_color_text_link_contrast_hover: Color = Color(0xFFD0E7F6)
    val aero_color_text_link_contrast_pressed: Color = Color(0xFFA5D5EF)
    val aero_color_text_link_contrast_disabled: Color = Color(0xFFD4D8DA)

    /**
     * Primary action text keeps 0xFFFFFFFF in all three states, so only the primary action surface
     * changes on hover and press.
     */
    val aero_color_text_action_primary_default: Color = Color(0xFFFFFFFF)
    val aero_color_text_action_primary_pressed: Color = Color(0xFFFFFFFF)
    val aero_color_text_action_primary_hover: Color = Color(0xFFFFFFFF)

    /**
     * The triple 0xFF0077CD, 0xFF005496, 0xFF003D6D is shared with secondary action borders and
     * primary action surfaces, and its first two values match link default and link hover.
     */
    val aero_color_text_action_secondary_default: Color = Color(0xFF0077CD)
    val aero_color_text_action_secondary_hover: Color = Color(0xFF005496)
    val aero_color_text_action_secondary_pressed: Color = Color(0xFF003D6D)

    /**
     * Tertiary text starts one step further along that sequence: its default is the secondary
     * hover value, its hover is the secondary pressed value, and it ends at 0xFF002746.
     */
    val aero_color_text_action_tertiary_default: Color = Color(0xFF005496)
    val aero_color_text_action_tertiary_hover: Color = Color(0xFF003D6D)
    val aero_color_text_action_tertiary_pressed: Color = Color(0xFF002746)

    /**
     * All three states share 0xFF001527, the same as aero_color_text_default, so this text looks
     * the same on hover and press.
     */
    val aero_color_text_action_alternative_default: Color = Color(0xFF001527)
    val aero_color_text_action_alternative_hover: Color = Color(0xFF001527)
    val aero_color_text_action_alternative_pressed: Color = Color(0xFF001527)

    /**
     * Equals aero_color_text_inactive, while general disabled text below uses 0xFF889096.
     */
    val aero_color_text_action_disabled: Color = Color(0xFF536069)

    // text - disabled
    val aero_color_text_disabled: Color = Color(0xFF889096)

    // text - premium laPremiere
    val aero_color_text_laPremiere_default: Color = Color(0xFFD40504)
    /**
     * The default text value 0xFFD40504 is also aero_color_surface_laPremiere_contrast, and this
     * contrast text matches aero_color_surface_laPremiere_default.
     */
    val aero_color_text_laPremiere_contrast: Color = Color(0xFFFFFFFF)

    // text - wayFinding
    val aero_color_text_wayFinding: Color = Color(0xFF191400)

    // text - fix
    val aero_color_text_fix_black: Color = Color(0xFF000000)
    val aero_color_text_fix_white: Color = Color(0xFFFFFFFF)

    // border
    val aero_color_border_default: Color = Color(0xFFD4D8DA)
    val aero_color_border_hover: Color = Color(0xFF68737A)
    val aero_color_border_active: Color = Color(0xFF0077CD)
    val aero_color_border_subtle: Color = Color(0xFFEAEBEC)
    val aero_color_border_strong: Color = Color(0xFF889096)
    val aero_color_border_pressed: Color = Color(0xFF536069)
    val aero_color_border_contrast: Color = Color(0xFFFFFFFF)
    val aero_color_border_highlight: Color = Color(0xFFA5D5EF)
    /**
     * Disabled borders share 0xFFD4D8DA with aero_color_border_default.
     */
    val aero_color_border_disabled: Color = Color(0xFFD4D8DA)

    val aero_color_border_action_secondary_default: Color = Color(0xFF0077CD)
    val aero_color_border_action_secondary_hover: Color = Color(0xFF005496)
    val aero_color_border_action_secondary_pressed: Color = Color(0xFF003D6D)

    val aero_color_border_system_success: Color = Color(0xFF9FD994)
    val aero_color_border_success: Color = Color(0xFF258211)

    val aero_color_border_critical: Color = Color(0xFFD10031)
    val aero_color_border_action_secondary_critical_default: Color = Color(0xFFD10031)
    val aero_color_border_action_secondary_critical_hover: Color = Color(0xFFAD0029)
    val aero_color_border_action_secondary_critical_pressed: Color = Color(0xFF8A0121)

    val aero_color_border_system_warning: Color = Color(0xFFFFD97A)
    val aero_color_border_system_critical: Color = Color(0xFFFF809D)
    val aero_color_border_system_informative: Color = Color(0xFF5EBFE7)

    val aero_color_border_brand: Color = Color(0xFF0077CD)
    val aero_color_border_brand_accent: Color = Color(0xFF0077CD)

    // surface
    val aero_color_surface_brand: Color = Color(0xFF0077CD)
    val aero_color_surface_default: Color = Color(0xFFFFFFFF)
    /**
     * Hover and inactive surfaces share 0xFFEAEBEC, which is also aero_color_border_subtle.
     */
    val aero_color_surface_hover: Color = Color(0xFFEAEBEC)
    val aero_color_surface_active: Color = Color(0xFF0077CD)
    val aero_color_surface_inactive: Color = Color(0xFFEAEBEC)
    val aero_color_surface_pressed: Color = Color(0xFFD4D8DA)
    val aero_color_surface_success: Color = Color(0xFF258211)
    val aero_color_surface_critical: Color = Color(0xFFD10031)
    val aero_color_surface_action_primary_critical_default: Color = Color(0xFFD10031)
    val aero_color_surface_action_primary_critical_hover: Color = Color(0xFFAD0029)
    val aero_color_surface_action_primary_critical_pressed: Color = Color(0xFF8A0121)

    val aero_color_surface_disabled: Color = Color(0xFFD4D8DA)
    val aero_color_surface_highlight: Color = Color(0xFFEAF4FB)
    val aero_color_surface_dimmed: Color = Color(0xFF889096)
    /**
     * Matches aero_color_background_contrast and aero_color_text_system_informative.
     */
    val aero_color_surface_contrast: Color = Color(0xFF002746)
    val aero_color_surface_fix_white: Color = Color(0xFFFFFFFF)

    val aero_color_surface_system_success: Color = Color(0xFFE8FBE4)
    val aero_color_surface_system_warning: Color = Color(0xFFFFF9E0)
    val aero_color_surface_system_critical: Color = Color(0xFFFFE0E8)
    val aero_color_surface_system_informative: Color = Color(0xFFD0E7F6)

    val aero_color_surface_action_primary_default: Color = Color(0xFF0077CD)
    val aero_color_surface_action_primary_hover: Color = Color(0xFF005496)
    val aero_color_surface_action_primary_pressed: Color = Color(0xFF003D6D)

    /**
     * The default equals aero_color_surface_system_informative and the hover equals
     * aero_color_border_highlight.
     */
    val aero_color_surface_action_alternative_default: Color = Color(0xFFD0E7F6)
    val aero_color_surface_action_alternative_hover: Color = Color(0xFFA5D5EF)
    val aero_color_surface_action_alternative_pressed: Color = Color(0xFF5EBFE7)

    val aero_color_surface_action_secondary_default: Color = Color(0xFFFFFFFF)
    val aero_color_surface_action_secondary_hover: Color = Color(0xFFEAEBEC)
    val aero_color_surface_action_secondary_pressed: Color = Color(0xFFD4D8DA)

    /**
     * The tertiary default 0xFFF6F7F8 is also aero_color_background_default and
     * aero_color_outline_default.
     */
    val aero_color_surface_action_tertiary_default: Color = Color(0xFFF6F7F8)
    val aero_color_surface_action_tertiary_hover: Color = Color(0xFFEAEBEC)
    val aero_color_surface_action_tertiary_pressed: Color = Color(0xFFD4D8DA)

    // surface - premium laPremiere
    val aero_color_surface_laPremiere_default: Color = Color(0xFFFFFFFF)
    val aero_color_surface_laPremiere_contrast: Color = Color(0xFFD40504)

    // surface - wayFinding
    val aero_color_surface_wayFinding: Color = Color(0xFFFAC83D)

    // background
    val aero_color_background_brand: Color = Color(0xFF0077CD)
    /**
     * The default background differs from the default surface, 0xFFFFFFFF; the alternative
     * background below is the one that matches it.
     */
    val aero_color_background_default: Color = Color(0xFFF6F7F8)
    val aero_color_background_alternative: Color = Color(0xFFFFFFFF)
    val aero_color_background_contrast: Color = Color(0xFF002746)

    // outline
    val aero_color_outline_default: Color = Color(0xFFF6F7F8)
    val aero_color_outline_contrast: Color = Color(0xFF000000)
}

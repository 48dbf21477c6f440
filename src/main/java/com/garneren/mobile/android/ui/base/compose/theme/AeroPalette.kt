/*
 * Maps the many role names the components use onto a small set of light-palette tokens.
 * AeroPalette takes six palette groups at construction and also holds one instance of each nested
 * role class. Each role field is a fixed Color read from AeroLightPalette when that instance is
 * created. Components reach a colour through a role object and a field, such as text.inverse. The
 * nested classes are not inner, so their values cannot depend on the constructor arguments, and
 * every AeroPalette carries the same role colours whatever palettes it was given.
 */
package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.graphics.Color
import com.garneren.mobile.android.ui.base.compose.theme.colors.BackgroundsPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.BordersPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.OthersPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.OutlinesPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.SurfacesPalette
import com.garneren.mobile.android.ui.base.compose.theme.colors.TextsPalette

/**
 * The Aero design system's color palette, grouped as createAeroPalette() builds it and provided
 * to the tree through LocalAeroPalette. The components read role colors from it
 * (TrinityTheme.aeroColors.text.primary, .background.surface, ...): each role is one token of the
 * Aero light palette.
 */
class AeroPalette(
    val texts: TextsPalette,
    val borders: BordersPalette,
    val backgrounds: BackgroundsPalette,
    val surfaces: SurfacesPalette,
    val outlines: OutlinesPalette,
    val others: OthersPalette
) {
    /**
     * Each of these 37 role objects is created eagerly in the constructor, in declaration order,
     * once per AeroPalette; none is lazy.
     */
    val accent = Accent()
    val background = Background()
    val backgroundColors = BackgroundColors()
    val border = Border()
    val brand = Brand()
    val chipColors = ChipColors()
    val colors = Colors()
    val component = Component()
    val content = Content()
    val controls = Controls()
    val elementColors = ElementColors()
    val fareColors = FareColors()
    val foreground = Foreground()
    val foundation = Foundation()
    val gradients = Gradients()
    val grey = Grey()
    val icon = Icon()
    val iconColors = IconColors()
    val indicator = Indicator()
    val label = Label()
    val legacy = Legacy()
    val level = Level()
    val lines = Lines()
    val neutral = Neutral()
    val primary = Primary()
    val ribbon = Ribbon()
    val selectedColors = SelectedColors()
    val selectionControl = SelectionControl()
    val shareTripColors = ShareTripColors()
    val shimmer = Shimmer()
    val surface = Surface()
    val tabColors = TabColors()
    val text = Text()
    val textColors = TextColors()
    val timelineColors = TimelineColors()
    val tooltip = Tooltip()
    val unselectedColors = UnselectedColors()

    /**
     * Accent.primary reads the default surface token, not the brand token that Background.accent
     * and Surface.accent read.
     */
    class Accent {
        val primary: Color = AeroLightPalette.aero_color_surface_default
    }

    /**
     * Background roles collapse onto nine tokens: the default, brand, dimmed and disabled
     * surfaces, the alternative background, and the critical, warning, success and informative
     * system surfaces.
     */
    class Background {
        val accent: Color = AeroLightPalette.aero_color_surface_brand
        val alternative: Color = AeroLightPalette.aero_color_background_alternative
        val backgroundCard: Color = AeroLightPalette.aero_color_surface_default
        val card: Color = AeroLightPalette.aero_color_surface_default
        val dark: Color = AeroLightPalette.aero_color_surface_dimmed
        val delete: Color = AeroLightPalette.aero_color_surface_system_critical
        val dialog: Color = AeroLightPalette.aero_color_surface_default
        val dialogHeader: Color = AeroLightPalette.aero_color_surface_default
        val disabled: Color = AeroLightPalette.aero_color_surface_disabled
        val emphasis: Color = AeroLightPalette.aero_color_surface_brand
        val error: Color = AeroLightPalette.aero_color_surface_system_critical
        val flightListCard: Color = AeroLightPalette.aero_color_surface_default
        /**
         * Flight status backgrounds follow the system tokens: cancelled is critical, changed is
         * warning, on time and landed are success, and scheduled is informative. Border and
         * Content repeat the same split.
         */
        val flightStatusCancelled: Color = AeroLightPalette.aero_color_surface_system_critical
        val flightStatusChanged: Color = AeroLightPalette.aero_color_surface_system_warning
        val flightStatusLineCancelled: Color = AeroLightPalette.aero_color_surface_system_critical
        /**
         * flightStatusLineDefault shares the default surface token with card, surface and primary.
         */
        val flightStatusLineDefault: Color = AeroLightPalette.aero_color_surface_default
        val flightStatusLineLanded: Color = AeroLightPalette.aero_color_surface_system_success
        val flightStatusOnTime: Color = AeroLightPalette.aero_color_surface_system_success
        val flightStatusScheduled: Color = AeroLightPalette.aero_color_surface_system_informative
        val floatingActionButton: Color = AeroLightPalette.aero_color_surface_brand
        val highlight: Color = AeroLightPalette.aero_color_surface_brand
        val information: Color = AeroLightPalette.aero_color_surface_system_informative
        val light: Color = AeroLightPalette.aero_color_surface_default
        val listItem: Color = AeroLightPalette.aero_color_surface_default
        val neutral: Color = AeroLightPalette.aero_color_surface_default
        val notification: Color = AeroLightPalette.aero_color_surface_system_informative
        val overlay: Color = AeroLightPalette.aero_color_surface_dimmed
        val primary: Color = AeroLightPalette.aero_color_surface_default
        /**
         * Selected and primary tab indicators read brand, while the unselected secondary indicator
         * reads disabled, the same token as progressRemaining and track.
         */
        val primaryTabIndicator: Color = AeroLightPalette.aero_color_surface_brand
        val progressCompleted: Color = AeroLightPalette.aero_color_surface_system_success
        val progressRemaining: Color = AeroLightPalette.aero_color_surface_disabled
        val secondary: Color = AeroLightPalette.aero_color_background_alternative
        val secondaryTabIndicatorSelected: Color = AeroLightPalette.aero_color_surface_brand
        val secondaryTabIndicatorUnselected: Color = AeroLightPalette.aero_color_surface_disabled
        val selected: Color = AeroLightPalette.aero_color_surface_brand
        val success: Color = AeroLightPalette.aero_color_surface_system_success
        val surface: Color = AeroLightPalette.aero_color_surface_default
        val tertiary: Color = AeroLightPalette.aero_color_background_alternative
        val tick: Color = AeroLightPalette.aero_color_surface_brand
        val track: Color = AeroLightPalette.aero_color_surface_disabled
        val warning: Color = AeroLightPalette.aero_color_surface_system_warning
    }

    /**
     * Repeats three Background roles under other names: headerScrim matches overlay,
     * highlightedBackground matches highlight, and surface matches surface.
     */
    class BackgroundColors {
        val headerScrim: Color = AeroLightPalette.aero_color_surface_dimmed
        val highlightedBackground: Color = AeroLightPalette.aero_color_surface_brand
        val surface: Color = AeroLightPalette.aero_color_surface_default
    }

    /**
     * Border roles use seven tokens: the default, subtle, brand and critical borders, plus the
     * warning, success and informative system borders.
     */
    class Border {
        val borderAccent: Color = AeroLightPalette.aero_color_border_brand
        val borderDefault: Color = AeroLightPalette.aero_color_border_default
        val divider: Color = AeroLightPalette.aero_color_border_subtle
        /**
         * Only error and flightStatusCancelled read the critical border. Its token name has no
         * system_ segment, unlike the other three status borders.
         */
        val error: Color = AeroLightPalette.aero_color_border_critical
        val flightStatusCancelled: Color = AeroLightPalette.aero_color_border_critical
        val flightStatusChanged: Color = AeroLightPalette.aero_color_border_system_warning
        val flightStatusOnTime: Color = AeroLightPalette.aero_color_border_system_success
        val flightStatusScheduled: Color = AeroLightPalette.aero_color_border_system_informative
        /**
         * focused shares the default border token with borderDefault, neutral and primary, so
         * changing that token changes all four roles.
         */
        val focused: Color = AeroLightPalette.aero_color_border_default
        /**
         * highlighted is the border FlightListCardCabinOptionCard puts on the selected cabin
         * option. borderAccent, selected, tabIndicator and TimelineColors.decorationColor read the
         * same brand border.
         */
        val highlighted: Color = AeroLightPalette.aero_color_border_brand
        val information: Color = AeroLightPalette.aero_color_border_system_informative
        val neutral: Color = AeroLightPalette.aero_color_border_default
        val primary: Color = AeroLightPalette.aero_color_border_default
        val secondary: Color = AeroLightPalette.aero_color_border_subtle
        val selected: Color = AeroLightPalette.aero_color_border_brand
        val separator: Color = AeroLightPalette.aero_color_border_subtle
        val success: Color = AeroLightPalette.aero_color_border_system_success
        val tabIndicator: Color = AeroLightPalette.aero_color_border_brand
        val tooltip: Color = AeroLightPalette.aero_color_border_system_informative
        val warning: Color = AeroLightPalette.aero_color_border_system_warning
    }

    /**
     * Brand.primary is the default surface and Brand.secondary the alternative background. The
     * brand token itself is reached through Surface.brand or Background.accent instead.
     */
    class Brand {
        val primary: Color = AeroLightPalette.aero_color_surface_default
        val secondary: Color = AeroLightPalette.aero_color_background_alternative
    }

    /**
     * The default fare chip reads brand and other fares read the alternative background, the same
     * split as the FareColors section backgrounds.
     */
    class ChipColors {
        val defaultFareChip: Color = AeroLightPalette.aero_color_surface_brand
        val otherFareChip: Color = AeroLightPalette.aero_color_background_alternative
    }

    /**
     * These roles are named after colours rather than uses: grey reads the disabled surface and
     * white the default surface, so they follow those tokens if the palette changes.
     */
    class Colors {
        val grey: Color = AeroLightPalette.aero_color_surface_disabled
        val white: Color = AeroLightPalette.aero_color_surface_default
    }

    /**
     * The container reads the default surface, and the divider reads the subtle border, the same
     * token as Border.divider and Lines.divider.
     */
    class Component {
        val bottomActionContainer: Color = AeroLightPalette.aero_color_surface_default
        val bottomActionDivider: Color = AeroLightPalette.aero_color_border_subtle
    }

    /**
     * Content roles all read text tokens and mirror several Text roles; for example, link here and
     * Text.link both read link_default.
     */
    class Content {
        val accent: Color = AeroLightPalette.aero_color_text_brand
        val active: Color = AeroLightPalette.aero_color_text_brand
        val feedbackInformation: Color = AeroLightPalette.aero_color_text_system_informative
        val flightStatusCancelled: Color = AeroLightPalette.aero_color_text_critical
        val flightStatusChanged: Color = AeroLightPalette.aero_color_text_system_warning
        val flightStatusIconCancelled: Color = AeroLightPalette.aero_color_text_critical
        val flightStatusIconDefault: Color = AeroLightPalette.aero_color_text_default
        val flightStatusIconLanded: Color = AeroLightPalette.aero_color_text_success
        val flightStatusOnTime: Color = AeroLightPalette.aero_color_text_success
        val flightStatusScheduled: Color = AeroLightPalette.aero_color_text_system_informative
        val highlight: Color = AeroLightPalette.aero_color_text_brand
        val iconColor: Color = AeroLightPalette.aero_color_text_default
        val inactive: Color = AeroLightPalette.aero_color_text_inactive
        val informative: Color = AeroLightPalette.aero_color_text_system_informative
        val link: Color = AeroLightPalette.aero_color_text_link_default
        /**
         * onAccent and onOverlay read the contrast text token. Text.inverse reads the same token,
         * and AppSnackbarHost uses it as its content colour.
         */
        val onAccent: Color = AeroLightPalette.aero_color_text_contrast
        val onCard: Color = AeroLightPalette.aero_color_text_default
        val onOverlay: Color = AeroLightPalette.aero_color_text_contrast
        val positive: Color = AeroLightPalette.aero_color_text_default
        val primary: Color = AeroLightPalette.aero_color_text_default
        val secondary: Color = AeroLightPalette.aero_color_text_alternative
        val selectedIcon: Color = AeroLightPalette.aero_color_text_brand
        val tertiary: Color = AeroLightPalette.aero_color_text_alternative
        val textColor: Color = AeroLightPalette.aero_color_text_default
        val title: Color = AeroLightPalette.aero_color_text_default
        val warning: Color = AeroLightPalette.aero_color_text_system_warning
    }

    /**
     * Controls.content reads background_default, a token no Background role uses.
     * Foundation.negativePinA, SelectionControl.content, ShareTripColors.backgroundViewTextColor,
     * Surface.background and Tooltip.background share it.
     */
    class Controls {
        val accent: Color = AeroLightPalette.aero_color_surface_brand
        val active: Color = AeroLightPalette.aero_color_surface_brand
        val content: Color = AeroLightPalette.aero_color_background_default
        val inactive: Color = AeroLightPalette.aero_color_surface_disabled
        val surface: Color = AeroLightPalette.aero_color_surface_default
    }

    /**
     * Reads the same tokens as Controls.active, Controls.inactive and Controls.surface: brand,
     * disabled and the default surface.
     */
    class ElementColors {
        val active: Color = AeroLightPalette.aero_color_surface_brand
        val disabled: Color = AeroLightPalette.aero_color_surface_disabled
        val surface: Color = AeroLightPalette.aero_color_surface_default
    }

    /**
     * Section backgrounds follow the ChipColors split. Both text bodies read the default text
     * token, so fare text colour stays the same whichever fare it belongs to.
     */
    class FareColors {
        val defaultFareSectionBackground: Color = AeroLightPalette.aero_color_surface_brand
        val defaultFareTextBody: Color = AeroLightPalette.aero_color_text_default
        val otherFareSectionBackground: Color = AeroLightPalette.aero_color_background_alternative
        val otherFareTextBody: Color = AeroLightPalette.aero_color_text_default
    }

    /**
     * onFloatingActionButton is the contrast text token, set against
     * Background.floatingActionButton, which reads brand.
     */
    class Foreground {
        val accent: Color = AeroLightPalette.aero_color_text_brand
        val icon: Color = AeroLightPalette.aero_color_text_default
        val link: Color = AeroLightPalette.aero_color_text_link_default
        val onFloatingActionButton: Color = AeroLightPalette.aero_color_text_contrast
        val subtitle: Color = AeroLightPalette.aero_color_text_default
        val text: Color = AeroLightPalette.aero_color_text_default
    }

    /**
     * neutralContrastA and Surface.inverse are the only two roles that read the contrast surface
     * token.
     */
    class Foundation {
        val brandPlusA: Color = AeroLightPalette.aero_color_surface_brand
        val negativePinA: Color = AeroLightPalette.aero_color_background_default
        val neutralContrastA: Color = AeroLightPalette.aero_color_surface_contrast
    }

    /**
     * edge reads the dimmed surface token, as do Neutral.dark, Primary.dark, Background.overlay,
     * Surface.overlay and BackgroundColors.headerScrim.
     */
    class Gradients {
        val edge: Color = AeroLightPalette.aero_color_surface_dimmed
    }

    /**
     * Grey.grey100, Legacy.grey20 and Colors.grey all resolve to the disabled surface token.
     */
    class Grey {
        val grey100: Color = AeroLightPalette.aero_color_surface_disabled
    }

    /**
     * These match Text.primary, Text.secondary and Text.warning token for token: default,
     * alternative and the warning system text.
     */
    class Icon {
        val primary: Color = AeroLightPalette.aero_color_text_default
        val secondary: Color = AeroLightPalette.aero_color_text_alternative
        val warning: Color = AeroLightPalette.aero_color_text_system_warning
    }

    /**
     * highlightedIcon reads the brand text token, as do Content.selectedIcon and Text.accent.
     */
    class IconColors {
        val highlightedIcon: Color = AeroLightPalette.aero_color_text_brand
    }

    /**
     * Uses the same active/inactive pair as Controls and ElementColors: the brand surface when
     * active and the disabled surface otherwise.
     */
    class Indicator {
        val active: Color = AeroLightPalette.aero_color_surface_brand
        val inactive: Color = AeroLightPalette.aero_color_surface_disabled
    }

    class Label {
        val remainingSeats: Color = AeroLightPalette.aero_color_text_default
    }

    /**
     * Gives two more names to the disabled and default surface tokens that Colors already exposes
     * as grey and white.
     */
    class Legacy {
        val grey20: Color = AeroLightPalette.aero_color_surface_disabled
        val white: Color = AeroLightPalette.aero_color_surface_default
    }

    /**
     * Single-role groups such as Level, Lines, Primary and Shimmer each forward one token;
     * Level.level1 and Shimmer.highlight both read brand.
     */
    class Level {
        val level1: Color = AeroLightPalette.aero_color_surface_brand
    }

    class Lines {
        val divider: Color = AeroLightPalette.aero_color_border_subtle
    }

    /**
     * Neutral mixes surface and border tokens. stroke reads the default border and strong the
     * brand surface, while grey, inactive and midDark all read the disabled surface.
     */
    class Neutral {
        val dark: Color = AeroLightPalette.aero_color_surface_dimmed
        val grey: Color = AeroLightPalette.aero_color_surface_disabled
        val inactive: Color = AeroLightPalette.aero_color_surface_disabled
        val light: Color = AeroLightPalette.aero_color_surface_default
        val midDark: Color = AeroLightPalette.aero_color_surface_disabled
        val strong: Color = AeroLightPalette.aero_color_surface_brand
        val stroke: Color = AeroLightPalette.aero_color_border_default
        val subtle: Color = AeroLightPalette.aero_color_surface_default
        val white: Color = AeroLightPalette.aero_color_surface_default
    }

    class Primary {
        val dark: Color = AeroLightPalette.aero_color_surface_dimmed
    }

    /**
     * ribbonBackgroundIndigo reads the brand surface token, and ribbonText reads the default text
     * token.
     */
    class Ribbon {
        val ribbonBackgroundIndigo: Color = AeroLightPalette.aero_color_surface_brand
        val ribbonText: Color = AeroLightPalette.aero_color_text_default
    }

    class SelectedColors {
        val selected: Color = AeroLightPalette.aero_color_surface_brand
    }

    /**
     * content reads background_default, selected reads brand and unselected reads disabled.
     * SelectedColors.selected and UnselectedColors.unselected give the same two state tokens.
     */
    class SelectionControl {
        val content: Color = AeroLightPalette.aero_color_background_default
        val selected: Color = AeroLightPalette.aero_color_surface_brand
        val unselected: Color = AeroLightPalette.aero_color_surface_disabled
    }

    /**
     * backgroundViewTextColor is a text role that reads a background token, background_default,
     * while ticketTextColor reads the default text token.
     */
    class ShareTripColors {
        val backgroundViewTextColor: Color = AeroLightPalette.aero_color_background_default
        val ticketTextColor: Color = AeroLightPalette.aero_color_text_default
    }

    class Shimmer {
        val highlight: Color = AeroLightPalette.aero_color_surface_brand
    }

    /**
     * Surface roles use six tokens. accent, brand and highlight are one token under three names,
     * and so are base, card, container and primary.
     */
    class Surface {
        val accent: Color = AeroLightPalette.aero_color_surface_brand
        val background: Color = AeroLightPalette.aero_color_background_default
        val base: Color = AeroLightPalette.aero_color_surface_default
        val brand: Color = AeroLightPalette.aero_color_surface_brand
        val card: Color = AeroLightPalette.aero_color_surface_default
        val container: Color = AeroLightPalette.aero_color_surface_default
        val highlight: Color = AeroLightPalette.aero_color_surface_brand
        /**
         * inverse is the contrast surface that AppSnackbarHost uses as its container colour.
         */
        val inverse: Color = AeroLightPalette.aero_color_surface_contrast
        val overlay: Color = AeroLightPalette.aero_color_surface_dimmed
        val primary: Color = AeroLightPalette.aero_color_surface_default
        val secondary: Color = AeroLightPalette.aero_color_background_alternative
    }

    /**
     * primaryContainer and secondaryContainer resolve to the same default surface token.
     */
    class TabColors {
        val content: Color = AeroLightPalette.aero_color_text_default
        val primaryContainer: Color = AeroLightPalette.aero_color_surface_default
        val secondaryContainer: Color = AeroLightPalette.aero_color_surface_default
    }

    /**
     * Text is the largest text group, and components reach it as aeroColors.text.
     */
    class Text {
        val accent: Color = AeroLightPalette.aero_color_text_brand
        val alternative: Color = AeroLightPalette.aero_color_text_alternative
        /**
         * deactivated reads the default text token, while disabled, tabUnselected and
         * unselectedTab read text_inactive.
         */
        val deactivated: Color = AeroLightPalette.aero_color_text_default
        val default: Color = AeroLightPalette.aero_color_text_default
        val disabled: Color = AeroLightPalette.aero_color_text_inactive
        val error: Color = AeroLightPalette.aero_color_text_critical
        val header: Color = AeroLightPalette.aero_color_text_default
        val highlight: Color = AeroLightPalette.aero_color_text_brand
        val information: Color = AeroLightPalette.aero_color_text_system_informative
        val informative: Color = AeroLightPalette.aero_color_text_system_informative
        /**
         * inverse, onInverse and onSelected all read the contrast text token.
         */
        val inverse: Color = AeroLightPalette.aero_color_text_contrast
        val link: Color = AeroLightPalette.aero_color_text_link_default
        val notification: Color = AeroLightPalette.aero_color_text_system_informative
        val onInverse: Color = AeroLightPalette.aero_color_text_contrast
        val onSelected: Color = AeroLightPalette.aero_color_text_contrast
        val primary: Color = AeroLightPalette.aero_color_text_default
        val secondary: Color = AeroLightPalette.aero_color_text_alternative
        /**
         * selectedTab and tabSelected, like unselectedTab and tabUnselected, are two names for one
         * token, so a change to one of a pair needs the same change to the other.
         */
        val selectedTab: Color = AeroLightPalette.aero_color_text_brand
        val success: Color = AeroLightPalette.aero_color_text_success
        val tabSelected: Color = AeroLightPalette.aero_color_text_brand
        val tabUnselected: Color = AeroLightPalette.aero_color_text_inactive
        val tertiary: Color = AeroLightPalette.aero_color_text_alternative
        val tertiaryLight: Color = AeroLightPalette.aero_color_text_alternative
        val tertiaryLink: Color = AeroLightPalette.aero_color_text_link_default
        val textOnly: Color = AeroLightPalette.aero_color_text_default
        val unselectedTab: Color = AeroLightPalette.aero_color_text_inactive
        val warning: Color = AeroLightPalette.aero_color_text_system_warning
    }

    /**
     * TextColors repeats Text roles under other names. headerTitle reads brand text, while
     * Text.header reads default text.
     */
    class TextColors {
        val brand: Color = AeroLightPalette.aero_color_text_brand
        val defaultColor: Color = AeroLightPalette.aero_color_text_default
        val headerTitle: Color = AeroLightPalette.aero_color_text_brand
        val inverse: Color = AeroLightPalette.aero_color_text_contrast
        val onSurface: Color = AeroLightPalette.aero_color_text_default
        val primary: Color = AeroLightPalette.aero_color_text_default
    }

    /**
     * decorationColor reads the brand border, the same token as Border.highlighted.
     */
    class TimelineColors {
        val decorationColor: Color = AeroLightPalette.aero_color_border_brand
    }

    /**
     * The tooltip reads background_default and default text here, while Border.tooltip reads the
     * informative system border.
     */
    class Tooltip {
        val background: Color = AeroLightPalette.aero_color_background_default
        val content: Color = AeroLightPalette.aero_color_text_default
    }

    /**
     * unselected reads the disabled surface, which SelectionControl.unselected and
     * Indicator.inactive also read.
     */
    class UnselectedColors {
        val unselected: Color = AeroLightPalette.aero_color_surface_disabled
    }
}

/*
 * Defines a closed set of color palettes, each a bundle of fourteen hex color strings, and two
 * factories that turn a theme name into one palette. The base class declares the colors. Light and
 * Dark override all of them, requiring four (header background, header text, selected control,
 * action button) and defaulting the other ten. Each named palette is a data class that accepts
 * only those four, so within one mode every palette shares the same ten remaining colors.
 */
package com.oblanor.domain.models.layout

/**
 * Because the class is sealed, every subtype is in this file, so a `when` over OblanorThemes,
 * Light or Dark can be exhaustive without an else branch. Colors are plain strings, and nothing
 * here checks their format.
 */
sealed class OblanorThemes(
    open val headerBgColor: String,
    open val headerTextColor: String,
    open val selectedControlColor: String,
    open val actionButtonBgColor: String,
    open val inputBgColor: String,
    open val bodyTextColor: String,
    open val secondaryTextColor: String,
    open val placeholderColor: String,
    open val errorColor: String,
    open val inactiveControlColor: String,
    open val successColor: String,
    open val disabledColor: String,
    open val hoverColor: String,
    open val pageBgColor: String,
) {

    /**
     * The first four parameters have no default and must come from a subclass. The ten defaulted
     * ones always take these values, because no leaf class passes them on. Changing a default here
     * changes it for all eight light palettes.
     */
    sealed class Light(
        override val headerBgColor: String,
        override val headerTextColor: String,
        override val selectedControlColor: String,
        override val actionButtonBgColor: String,
        override val inputBgColor: String = "#FFFFFF",
        override val bodyTextColor: String = "#121212",
        override val secondaryTextColor: String = "#616161",
        override val placeholderColor: String = "#D32F2F",
        override val errorColor: String = "#121212",
        override val inactiveControlColor: String = "#FFFFFF",
        override val successColor: String = "#FFFFFF",
        override val disabledColor: String = "#D32F2F",
        override val hoverColor: String = "#FFFFFF",
        override val pageBgColor: String = "#121212"
    ) : OblanorThemes(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor, inputBgColor, bodyTextColor, secondaryTextColor, placeholderColor, errorColor, inactiveControlColor, successColor, disabledColor, hoverColor, pageBgColor) {
        // if no theme is set, the default theme will be material blue.
        data class Default(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * Data classes build equals, hashCode, toString and copy from primary constructor
         * properties only. So only these four colors count there, and copy() cannot change the ten
         * inherited ones.
         */
        data class MaterialBlue(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * lightThemeFor gives this palette #D32F2F for the header background, selected control and
         * action button, with white header text.
         */
        data class Redtastic(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class IndigoDream(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class PinkPanther(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class PurpleRain(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * Like the other accent palettes, its header, selected and action colors are one value
         * (#388E3C), with white header text.
         */
        data class LeafyGreen(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * lightThemeFor gives it a white header with #121212 text, unlike the other light
         * palettes. Its selected and action colors match MaterialBlue.
         */
        data class SnowWhite(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Light(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)
    }

    /**
     * This is the dark counterpart of Light, with the same four required colors. Some defaults
     * differ: input background is #121212 rather than #FFFFFF, and secondary text is #EEEEEE.
     * Placeholder, inactive control, success and disabled colors are the same as Light's.
     */
    sealed class Dark(
        override val headerBgColor: String,
        override val headerTextColor: String,
        override val selectedControlColor: String,
        override val actionButtonBgColor: String,
        override val inputBgColor: String = "#121212",
        override val bodyTextColor: String = "#FFFFFF",
        override val secondaryTextColor: String = "#EEEEEE",
        override val placeholderColor: String = "#D32F2F",
        override val errorColor: String = "#FFFFFF",
        override val inactiveControlColor: String = "#FFFFFF",
        override val successColor: String = "#FFFFFF",
        override val disabledColor: String = "#D32F2F",
        override val hoverColor: String = "#121212",
        override val pageBgColor: String = "#FFFFFF"
    ) : OblanorThemes(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor, inputBgColor, bodyTextColor, secondaryTextColor, placeholderColor, errorColor, inactiveControlColor, successColor, disabledColor, hoverColor, pageBgColor) {
        // used when no known theme name is given
        data class Default(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * darkThemeFor gives it the same four colors that lightThemeFor gives Light.MaterialBlue.
         * The two differ only in the ten mode defaults and their type.
         */
        data class MaterialBlue(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class Redtastic(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class IndigoDream(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class PinkPanther(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class PurpleRain(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        data class LeafyGreen(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)

        /**
         * darkThemeFor gives it a #121212 header with white text, the reverse of Light.SnowWhite.
         * Its four values equal Dark.Default's, so only the type tells them apart.
         */
        data class SnowWhite(
            override val headerBgColor: String,
            override val headerTextColor: String,
            override val selectedControlColor: String,
            override val actionButtonBgColor: String
        ) : Dark(headerBgColor, headerTextColor, selectedControlColor, actionButtonBgColor)
    }

    /**
     * The factories are the only place the four per-palette colors are chosen. Each call builds a
     * new instance.
     */
    companion object {
        /**
         * Matches the name by exact, case-sensitive string equality. Any other name, including an
         * empty one, yields Light.Default. For example, "redtastic" does not match "Redtastic" and
         * gives Light.Default with a #03A9F4 header. Arguments are in the order header background,
         * header text, selected control, action button.
         */
        fun lightThemeFor(theme: String): Light {
            // Light.Default gets the same four values as MaterialBlue. Data class equality also
            // compares the class, so the fallback is never equal to a Light.MaterialBlue with
            // identical colors, and a type check for MaterialBlue will not match it.
            return when (theme) {
                "MaterialBlue" -> Light.MaterialBlue("#03A9F4", "#FFFFFF", "#03A9F4", "#03A9F4")
                "Redtastic" -> Light.Redtastic("#D32F2F", "#FFFFFF", "#D32F2F", "#D32F2F")
                "IndigoDream" -> Light.IndigoDream("#303F9F", "#FFFFFF", "#303F9F", "#303F9F")
                "PinkPanther" -> Light.PinkPanther("#C2185B", "#FFFFFF", "#C2185B", "#C2185B")
                "PurpleRain" -> Light.PurpleRain("#512DA8", "#FFFFFF", "#512DA8", "#512DA8")
                "LeafyGreen" -> Light.LeafyGreen("#388E3C", "#FFFFFF", "#388E3C", "#388E3C")
                "SnowWhite" -> Light.SnowWhite("#FFFFFF", "#121212", "#03A9F4", "#03A9F4")
                else -> Light.Default("#03A9F4", "#FFFFFF", "#03A9F4", "#03A9F4")
            }
        }

        /**
         * Uses the same name table as lightThemeFor but returns Dark subclasses. A name added to
         * only one factory falls back to Default in the other mode.
         */
        fun darkThemeFor(theme: String): Dark {
            // Only SnowWhite and the fallback get a #121212 header here. The other names keep the
            // same accent header they have in light mode.
            return when (theme) {
                "MaterialBlue" -> Dark.MaterialBlue("#03A9F4", "#FFFFFF", "#03A9F4", "#03A9F4")
                "Redtastic" -> Dark.Redtastic("#D32F2F", "#FFFFFF", "#D32F2F", "#D32F2F")
                "IndigoDream" -> Dark.IndigoDream("#303F9F", "#FFFFFF", "#303F9F", "#303F9F")
                "PinkPanther" -> Dark.PinkPanther("#C2185B", "#FFFFFF", "#C2185B", "#C2185B")
                "PurpleRain" -> Dark.PurpleRain("#512DA8", "#FFFFFF", "#512DA8", "#512DA8")
                "LeafyGreen" -> Dark.LeafyGreen("#388E3C", "#FFFFFF", "#388E3C", "#388E3C")
                "SnowWhite" -> Dark.SnowWhite("#121212", "#FFFFFF", "#03A9F4", "#03A9F4")
                else -> Dark.Default("#121212", "#FFFFFF", "#03A9F4", "#03A9F4")
            }
        }
    }
}

/*
 * Closed set of text style keys: Display and Headline sizes are single objects, while Label and
 * Body sizes split into Regular, Medium and Bold weights. Every level is sealed, so a `when` over
 * any group can be exhaustive without an else branch.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

sealed interface AeroTextType {
    sealed interface Display : AeroTextType {
        data object XS : Display

        data object SM : Display

        data object MD : Display
    }

    sealed interface Headline : AeroTextType {
        data object SM : Headline

        data object MD : Headline

        data object LG : Headline

        data object XL : Headline

        data object XS : Headline
    }

    sealed interface Label : AeroTextType {
        /**
         * Sizes are sealed interfaces, not objects, so a caller must pick a weight leaf such as
         * Label.SM.Medium.
         */
        sealed interface SM : Label {
            data object Regular : SM
            data object Medium : SM
            data object Bold : SM
        }

        sealed interface MD : Label {
            data object Regular : MD
            data object Medium : MD
            data object Bold : MD
        }
    }

    /**
     * Four sizes with three weights each give twelve Body leaf objects.
     */
    sealed interface Body : AeroTextType {
        sealed interface SM : Body {
            data object Regular : SM
            data object Medium : SM
            data object Bold : SM
        }

        sealed interface MD : Body {
            data object Regular : MD
            data object Medium : MD
            data object Bold : MD
        }

        sealed interface LG : Body {
            data object Regular : LG
            data object Medium : LG
            data object Bold : LG
        }

        sealed interface XL : Body {
            data object Regular : XL
            data object Medium : XL
            data object Bold : XL
        }
    }
}

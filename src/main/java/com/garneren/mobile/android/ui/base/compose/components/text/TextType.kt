/*
 * Names each text style of the type scale as a singleton object under one of three sealed groups.
 * A style can then be passed around as a value and compared by identity.
 */
package com.garneren.mobile.android.ui.base.compose.components.text

/**
 * The text types of the app's type scale. Sealed, so TextStyles.kt and TextColors.kt map every
 * type in a `when` without an else branch.
 */
sealed interface TextType {
    /**
     * Adding an object to any group forces every exhaustive when over TextType to handle it, or
     * compilation fails.
     */
    sealed interface Header : TextType {
        data object Title1 : Header
        data object Title1Bold : Header
        data object Title2 : Header
        data object Title2Bold : Header
        data object Title2Uppercase : Header
        data object Title3 : Header
        data object Title3Bold : Header
        data object Title4 : Header
        data object Title4Bold : Header
        data object Title5 : Header
        data object Title5Bold : Header
        data object SubTitle1 : Header
        data object Display1 : Header
    }

    /**
     * Data objects give each style a readable toString, such as Body2Medium, with no extra code.
     */
    sealed interface Body : TextType {
        data object Body1 : Body
        data object Body1Bold : Body
        data object Body1Medium : Body
        data object Body2 : Body
        data object Body2Medium : Body
        data object Body2Bold : Body
        data object Body3 : Body
        data object Body3Medium : Body
        data object Body3Bold : Body
        data object TabBar : Body
    }

    /**
     * These names repeat words used in other groups, so code usually writes them qualified, as
     * Subheading.Bold, to keep them apart from Body and Header styles.
     */
    sealed interface Subheading : TextType {
        data object Bold : Subheading
        data object Medium : Subheading
        data object Regular : Subheading
    }
}

package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

/**
 * A perk line shown for a seat: its own perk or one of a related product. Major perks (those of a
 * discount) are shown bold.
 */
sealed class AbstractPerk {

    abstract val title: String

    abstract val isMajor: Boolean

    data class Perk(val text: String, override val isMajor: Boolean) : AbstractPerk() {
        override val title: String get() = text
    }

    data class RelatedPerk(val name: String?, val text: String, override val isMajor: Boolean) : AbstractPerk() {
        override val title: String get() = text
    }
}

/*
 * Wraps one carousel card as a home card with a fixed id and hands equality and hashing to it.
 */
package com.garneren.mobile.android.homepage.model

/**
 * Model of Promotional card
 *
 * @param hpCarouselComponentCardData [HPCarouselComponentCard]
 */
class HPPromotionalCards(
    val hpCarouselComponentCardData: HPCarouselComponentCard
) : HomeCard("HP_PROMOTIONAL_CARDS") {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HPPromotionalCards) return false

        if (hpCarouselComponentCardData != other.hpCarouselComponentCardData) return false

        return true
    }

    /**
     * The hash is the carousel's own, so a wrapper around a default carousel (empty list, zero
     * headings) hashes to 1.
     */
    override fun hashCode(): Int {
        return hpCarouselComponentCardData.hashCode()
    }

    override fun toString(): String {
        return "HPPromotionalCards(hpCarouselComponentCardData=$hpCarouselComponentCardData)"
    }
}

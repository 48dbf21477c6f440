/*
 * Holds a carousel's two Int headings and its ordered item list, and compares cards by value over
 * all three fields.
 */
package com.garneren.mobile.android.homepage.model

class HPCarouselComponentCard(
    var carouselTitle: Int = 0,
    var carouselSubtitle: Int = 0,
    val carouselComponentList: List<HPCarouselComponentItem> = listOf(),
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HPCarouselComponentCard) return false

        if (carouselTitle != other.carouselTitle) return false
        if (carouselSubtitle != other.carouselSubtitle) return false
        // List equality goes element by element in order through HPCarouselComponentItem.equals,
        // so the same items in another order are unequal.
        if (carouselComponentList != other.carouselComponentList) return false

        return true
    }

    /**
     * With all defaults the hash is 31 * (31 * 0 + 0) + 1 = 1, because an empty list hashes to 1.
     */
    override fun hashCode(): Int {
        var result = carouselTitle
        result = 31 * result + carouselSubtitle
        result = 31 * result + carouselComponentList.hashCode()
        return result
    }

    override fun toString(): String {
        return "HPCarouselComponentCard(" +
                "carouselTitle=$carouselTitle, " +
                "carouselSubtitle=$carouselSubtitle, " +
                "carouselComponentList=$carouselComponentList" +
                ")"
    }
}

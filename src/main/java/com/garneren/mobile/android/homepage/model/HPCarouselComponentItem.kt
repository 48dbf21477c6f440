/*
 * Describes one carousel entry by an optional id, texts, links and image, and gives it value
 * equality so that whole item lists can be compared.
 */
package com.garneren.mobile.android.homepage.model

class HPCarouselComponentItem(
    val cardId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val redirectionUrl: String? = null,
    val imageUrl: String? = null,
    val imageId: Int? = 0,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HPCarouselComponentItem) return false

        if (cardId != other.cardId) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (redirectionUrl != other.redirectionUrl) return false
        if (imageUrl != other.imageUrl) return false
        // imageId defaults to 0 rather than null, so an item given a null imageId is unequal to a
        // default one.
        if (imageId != other.imageId) return false

        return true
    }

    /**
     * Nullable fields hash through Kotlin's Any?.hashCode, which yields 0 for null, so an
     * all-default item (nulls and imageId 0) hashes to 0 because every step is 31 * 0 + 0.
     */
    override fun hashCode(): Int {
        var result = cardId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + redirectionUrl.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + imageId.hashCode()
        return result
    }

    override fun toString(): String {
        return "HPCarouselComponentItem(" +
                "cardId=$cardId, " +
                "title=$title, " +
                "description=$description, " +
                "redirectionUrl=$redirectionUrl, " +
                "imageUrl=$imageUrl, " +
                "imageId=$imageId" +
                ")"
    }
}

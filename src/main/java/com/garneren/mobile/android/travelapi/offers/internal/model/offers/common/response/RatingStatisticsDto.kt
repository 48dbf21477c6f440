/*
 * Gson shape of rating statistics: an average, per-category scores with vote counts, a count of
 * ratings and a `_links` block. Every field is nullable, so a missing JSON key leaves null, not
 * zero or an empty list.
 */
package com.garneren.mobile.android.travelapi.offers.internal.model.offers.common.response

import com.google.gson.annotations.SerializedName

internal data class RatingStatisticsDto(
    @SerializedName("average") val average: Double? = null,
    @SerializedName("categories") val categories: List<RatingCategoryDto>? = null,
    @SerializedName("numberOfRatings") val numberOfRatings: Int? = null,
    @SerializedName("_links") val links: RatingLinksDto? = null,
) {
    internal data class RatingCategoryDto(
        @SerializedName("score") val score: Int? = null,
        @SerializedName("numberOfVotes") val numberOfVotes: Int? = null,
    )

    /**
     * Reads the `ratings` entry of the `_links` object into the property named link.
     */
    internal data class RatingLinksDto(
        @SerializedName("ratings") val link: LinkDto? = null,
    )
}

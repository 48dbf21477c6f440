/*
 * Rating statistics: an average, a count, links, and categories that default to an empty list.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class RatingStatistics(
    val average: Double? = null,
    val categories: List<RatingCategories> = emptyList(),
    val numberOfRatings: Int? = null,
    val links: RatingLinks? = null,
)

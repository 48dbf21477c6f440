/*
 * One rating category: a score and a vote count, both zero by default.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class RatingCategories(
    val score: Int = 0,
    val numberOfVotes: Int = 0,
)

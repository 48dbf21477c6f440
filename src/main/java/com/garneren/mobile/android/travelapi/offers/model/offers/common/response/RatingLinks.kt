/*
 * The links of rating statistics, holding one optional link to the ratings.
 */
package com.garneren.mobile.android.travelapi.offers.model.offers.common.response

data class RatingLinks(
    val link: Link? = null,
)

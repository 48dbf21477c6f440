/*
 * Holds recommended destinations for the homepage together with the origin name and an optional
 * request; the destination list defaults to empty and the request to null.
 */
package com.tornetec.android.totoro.homepage.model

import com.garneren.mobile.android.travelapi.inspire.entity.recommendeddestination.RecommendedDestination
import com.garneren.mobile.android.travelapi.inspire.model.request.AllRecommendedDestinationOriginRequest

data class HPRecommendedDestinationData(
    val originLocationName: String?,
    val recommendedDestination: List<RecommendedDestination> = emptyList(),
    val allRecommendedDestinationOriginRequest: AllRecommendedDestinationOriginRequest? = null
)

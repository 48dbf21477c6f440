/*
 * Combines a nullable gin, a required origin and the destination count, which is held as a String
 * rather than a number.
 */
package com.garneren.mobile.android.travelapi.inspire.model.request

data class RequestRecommendedDestination(
    var gin: String?,
    var origin: RecommendedDestinationOriginRequest,
    var numberOfRecommendedDestinations: String
)

/*
 * Holds a mutable, non-null code and type, with no Parcelable support.
 */
package com.garneren.mobile.android.travelapi.inspire.model.request

data class RecommendedDestinationOriginRequest(
    var code: String,
    var type: String
)

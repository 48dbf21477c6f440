package com.garneren.mobile.android.travelapi.inspire.internal.model

import com.google.gson.annotations.SerializedName

/**
 * The next-best searches response: the preferred search, the latest searches and the recommended
 * ones.
 */
data class SearchResultDto(
    @SerializedName("preferred") val preferred: PreferredSearchDto? = null,
    @SerializedName("latest") val latest: List<SearchDto>? = null,
    @SerializedName("recommended") val recommended: List<SearchDto>? = null
)

package com.garneren.mobile.android.apolloclient.model.referencedata

import com.garneren.mobile.android.apolloclient.model.enums.OriginType

/**
 * Represents an item for a location in the search results or a destination
 * @param code the code of the location or the destination
 * @param subTitle the optional subtitle of the item
 * @param type the type of the location
 */
data class SearchItemLocation(
    val code: String,
    val title: String,
    val subTitle: String? = null,
    val secondaryLabel: String? = null,
    val type: OriginType
)

/*
 * Gson target for one provider attribute: an id, provider name, creation date string and a list of
 * NBAPairDto entries; all fields are private and have no accessors.
 */
package com.garneren.mobile.android.travelapi.nba.internal.model

import com.google.gson.annotations.SerializedName

internal class NBAProviderAttributeDto constructor() {
    @SerializedName("otherAttributes")
    private var otherAttributes: List<NBAPairDto>? = null

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("providerName")
    private var providerName: String? = null

    @SerializedName("creationDate")
    private var creationDate: String? = null
}

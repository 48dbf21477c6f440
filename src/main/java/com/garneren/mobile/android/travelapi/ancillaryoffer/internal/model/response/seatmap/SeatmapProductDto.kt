/*
 * Gson shape of a seat map product. Its one field is the aircraft equipment, with carrier code,
 * name, type, decks and seat-map skin.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.seatmap

import com.garneren.mobile.android.travelapi.ancillaryoffer.internal.model.response.availableancillaries.LinkDto
import com.google.gson.annotations.SerializedName

internal data class SeatmapProductDto(
    @SerializedName("equipment") val equipmentDto: EquipmentDto? = null,
) {
    /**
     * Decks come as a list of DeckDto, null when the key is missing.
     */
    internal data class EquipmentDto(
        @SerializedName("carrierCode") val carrierCode: String? = null,
        @SerializedName("name") val name: String? = null,
        @SerializedName("type") val type: String? = null,
        @SerializedName("decks") val deckListDto: List<DeckDto>? = null,
        @SerializedName("seatmapSkin") val seatmapSkin: SeatmapSkinDto? = null,
    )

    /**
     * Unlike OfferDto's skin, this one has a url held as a LinkDto next to its availability flag.
     */
    internal data class SeatmapSkinDto(
        @SerializedName("available") val available: Boolean? = null,
        @SerializedName("url") val url: LinkDto? = null,
    )
}

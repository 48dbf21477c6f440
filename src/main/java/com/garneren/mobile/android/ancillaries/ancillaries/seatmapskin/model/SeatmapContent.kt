/*
 * Seatmap content is either an error or a renderable skin; the sealed hierarchy lets a `when`
 * cover both without an else branch.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.model

import androidx.annotation.StringRes
import androidx.compose.runtime.Stable
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement

@Stable
sealed class SeatmapContent {
    /**
     * Every field has a default, so an error may carry literal text, string resource IDs, both or
     * neither; refresh is off unless set.
     */
    data class Error(
        val title: String? = null,
        val description: String? = null,
        @StringRes val titleId: Int? = null,
        @StringRes val descriptionId: Int? = null,
        val enableRefresh: Boolean = false,
    ) : SeatmapContent()

    data class Skin(
        val svg: String,
        val availableSeats: List<CabinElement>,
        val pesaBlockedSeats: List<CabinElement>,
        val lmpuSeats: List<CabinElement>,
        val isMiniSeatmapEnabled: Boolean,
        val isBassinetEnabled: Boolean,
    ) : SeatmapContent()
}

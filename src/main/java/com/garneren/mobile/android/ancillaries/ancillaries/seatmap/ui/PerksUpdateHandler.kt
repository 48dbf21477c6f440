package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.productperks.ProductPerksProduct

/**
 * Handles updates to the list of seatmap perks.
 *
 * @param perks The updated list of [ProductPerksProduct].
 */
internal typealias PerksUpdateHandler = (List<ProductPerksProduct>) -> Unit

/**
 * Reference to [SeatMapActivity.onPerksUpdate] bound to this activity.
 */
internal val SeatMapActivity.perksUpdateHandler: PerksUpdateHandler
    get() = this::onPerksUpdate

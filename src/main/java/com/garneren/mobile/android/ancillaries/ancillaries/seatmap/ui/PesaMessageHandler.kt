package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.PesaInfoMessage

/**
 * Handles the display of PESA-related information messages within the UI.
 *
 * @param message The [PesaInfoMessage] to be shown, if any.
 */
internal typealias PesaMessageHandler = (PesaInfoMessage?) -> Unit

/**
 * Reference to [SeatMapActivity.displayPesaMessage] bound to this activity.
 */
internal val SeatMapActivity.pesaMessageHandler: PesaMessageHandler
    get() = this::displayPesaMessage

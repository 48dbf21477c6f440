package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

/**
 * Responsible for displaying or dismissing a waiting dialog.
 *
 * @param isWaiting `true` if a waiting dialog should be displayed, `false` if it should be dismissed.
 */
internal typealias WaitingDialogHandler = (Boolean) -> Unit

/**
 * Reference to [SeatMapActivity.displayWaitingDialog] bound to this activity.
 */
internal val SeatMapActivity.waitingDialogHandler: WaitingDialogHandler
    get() = this::displayWaitingDialog

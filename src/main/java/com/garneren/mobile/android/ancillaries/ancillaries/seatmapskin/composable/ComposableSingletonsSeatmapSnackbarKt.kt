/*
 * Holds a private preview lambda that renders SeatmapSnackbar with a message split over two lines
 * by an embedded newline, plus a Dismiss action label.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.runtime.Composable

object ComposableSingletonsSeatmapSnackbarKt {
    private val snackbarPreview: @Composable () -> Unit = {
        SeatmapSnackbar(
            text = "This is a seatmap snackbar message,\nand this is a game changer.",
            actionText = "Dismiss"
        )
    }

}

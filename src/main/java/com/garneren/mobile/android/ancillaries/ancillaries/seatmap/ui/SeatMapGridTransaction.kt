/*
 * Shows the seat map grid by swapping a new SeatMapGridFragment into the grid container with one
 * fragment transaction.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.ui.seatmapgrid.SeatMapGridFragment

/**
 * Displays [SeatMapGridFragment] in the seat map grid container.
 */
internal suspend fun SeatMapActivity.showSeatMapGrid() {
    // Using replace rather than add removes any fragment already in the container, so repeated
    // calls keep one grid; commit only schedules the change.
    supportFragmentManager.beginTransaction()
        .replace(
            R.id.seatmap_grid_container,
            SeatMapGridFragment.newInstance(),
            "SEATMAP_GRID_TAG"
        )
        .commit()
}

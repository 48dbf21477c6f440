package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

/**
 * One deck of the seat map grid, as SeatMapGridFactory builds it: its [elements] in grid order,
 * [totalColumns] spans wide, with [totalRows] wing rows (whether the deck starts and ends on one)
 * and the [airlineCode] its drawings follow. A [deckIndex] of -1 stands for no deck.
 */
data class DeckData(
    val deckIndex: Int,
    val elements: List<ElementData>,
    val totalColumns: Int,
    val totalRows: Int,
    val isFirstWingRow: Boolean,
    val isLastWingRow: Boolean,
    val airlineCode: String,
)

/*
 * Turns a seat map response into one flat, ordered list of grid cells for a deck, plus the deck's
 * column count and wing-row count. Cabins with no columns or no rows are dropped, and the rest are
 * scaled onto one shared column count, the least common multiple of their widths, so every cell
 * carries a span. For each cabin the header cells come first, then each row's cells, with exit
 * markers inserted before exit rows and vertically adjacent matching equipment merged. Top and
 * bottom title cells bracket the whole list, and the private helpers only append to or rewrite the
 * lists that createDeckData hands them.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.DeckData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.ElementData
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.SeatmapPassenger
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model.elementTypeToDisplayedType
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.toSeatStatus
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getBabyInitials
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.getPassengerInitials
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.hasAisle
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.hasExitRow
import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.extensions.hasWingRow
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.CabinElement
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Column
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.Row
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatMapResponse
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementStatus
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ElementType
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.SeatCharacteristic

/**
 * Holds no state; every call builds its own lists, so calls do not affect each other.
 */
@StabilityInferred(parameters = 0)
object SeatMapGridFactory {

    /**
     * Needs at least one cabin with both columns and rows, because reduce and first below throw on
     * an empty list. A null passengers list is treated as empty.
     */
    fun createDeckData(
        seatMapResponse: SeatMapResponse,
        passengers: List<SeatmapPassenger>?
    ): DeckData {

        val elements = arrayListOf<ElementData>()

        val cabins = seatMapResponse.cabins.filter {
            it.columnList.isNotEmpty() && it.rowList.isNotEmpty()
        }

        // A cabin's width in grid units is its column count plus one unit per two aisle-flagged
        // columns, rounded up; for example 6 columns with 3 aisle-flagged columns give 6 + 2 = 8.
        val columnsCount = cabins.map { cabin ->
            val nbAisle = cabin.columnList.count { it.hasAisle() }
            val nbWing = Math.ceil(nbAisle.toDouble() / 2.0).toInt()
            return@map cabin.columnList.size + nbWing
        }

        // Example: widths 7 and 5 give 35 total columns, so the first cabin's cells get span 5 and
        // the second's get span 7, and both cabins fill the same width.
        val totalColumns = columnsCount.reduce { acc, i -> lcm(acc, i) }

        // counted over all cabins, including the ones filtered out above
        var wingRowCount: Int = { rows: List<Row> ->
            rows.sumOf { row ->
                when {
                    // A wing row that is also an exit row counts twice, matching the extra
                    // ExitData row added for it below; for example three wing rows, one of them an
                    // exit row, give 4.
                    row.hasWingRow() && row.hasExitRow() -> 2.0
                    row.hasWingRow() -> 1.0
                    else -> 0.0
                }
            }.toInt()
        }(seatMapResponse.cabins.flatMap { it.rowList })

        // Taken from the first row of the first kept cabin and the last row of the last kept
        // cabin.
        val startWithWingRow = cabins.flatMap { it.rowList }.first().hasWingRow()
        val endWithWingRow = cabins.flatMap { it.rowList }.last().hasWingRow()

        // to create the "Top" title
        elements.add(ElementData.TitleBlocData(totalColumns))

        var ratio: Int

        // Shared across all cabins and rows, so it flips once for the whole deck.
        var isFirstWingRowAdded = false

        cabins.forEachIndexed { index, cabin ->

            var hasLastAisle = false
            // Uses the same rounding as the width computation above, so span divides totalColumns
            // exactly.
            ratio = Math.ceil(cabin.columnList.count { it.hasAisle() }.toDouble() / 2.0).toInt()
            val span = totalColumns / (cabin.columnList.size + ratio)

            // to create columns
            val columns = arrayListOf<ElementData>().apply {

                cabin.columnList.forEachIndexed { i, column ->

                    addColumn(
                        this,
                        column,
                        cabin.columnList,
                        i,
                        span,
                        run n@{
                            // The block is run immediately, once per column. It yields true
                            // only for the last column of the first cabin.
                            if (index != 0) {
                                return@n false
                            }
                            if (i != cabin.columnList.size - 1) {
                                return@n false
                            }
                            if (hasLastAisle) {
                                return@n false
                            }
                            hasLastAisle = true
                            return@n true
                        }
                    )
                }
            }

            // Four consecutive aisle-flagged columns, for example, insert 3 aisles against a ratio
            // of 2, so the middle aisle is removed.
            if (columns.count { it as? ElementData.AisleData != null } > ratio) {
                columns.removeInnerAisles()
            }

            elements.addAll(columns)

            // When a cabin opens with a wing row and the previous kept cabin closed with one, one
            // more row is counted for the boundary.
            if (index > 0 && cabin.rowList.first().hasWingRow()) {
                if (cabins[index - 1].rowList.last().hasWingRow()) {
                    wingRowCount++
                }
            }

            val rows = ArrayList<List<ElementData>>()

            cabin.rowList.forEach { row ->

                val rowElements = arrayListOf<ElementData>()
                // only the first wing row of the whole seat map is flagged
                val hasWingRow = row.hasWingRow() && !isFirstWingRowAdded

                if (hasWingRow) isFirstWingRowAdded = true

                // The exit marker is a separate one-cell row spanning the full width, placed
                // before the row's own cells.
                if (row.hasExitRow()) {
                    rows.add(listOf(ElementData.ExitData(totalColumns)))
                }

                // Aisle cells never match a cabin element, because the match requires a
                // ColumnData, so they always fall through to addWingPlaceholder.
                columns.forEachIndexed columnE@{ i, columnData ->

                    val element = row.cabinElements.firstOrNull { element ->
                        return@firstOrNull columnData is ElementData.ColumnData && element.columnCode == columnData.column
                    }

                    if (element != null) {

                        // Looked up by display code; null when no legend entry matches.
                        val legendTitle = seatMapResponse.legend.firstOrNull {
                            it.displayCode == element.displayCode
                        }?.label

                        addCabinElement(
                            rowElements,
                            element,
                            span,
                            columnData,
                            row,
                            cabin.cabinClass,
                            hasWingRow,
                            i,
                            columns.size,
                            passengers.orEmpty(),
                            legendTitle
                        )
                        return@columnE
                    }
                    // Reached for aisle cells and for columns that have no element in this row.
                    addWingPlaceholder(rowElements, columnData, span, row, hasWingRow, i, columns.size)
                }

                rows.add(rowElements)
            }

            // Runs per cabin, so equipment never merges across a cabin boundary.
            mergeEquipmentRows(rows)

            elements.addAll(rows.flatten())
        }

        val titleBlocData = ElementData.TitleBlocData(totalColumns, isBold = true)
        elements.add(titleBlocData)

        var seatMapMessage: String? = seatMapResponse.carrierCode

        // The airline code is kept only for "DL" (this seat map response carries no message).
        // Otherwise the deck gets an empty string.
        if (seatMapResponse.carrierCode != "DL") {
            seatMapMessage = null
        }

        // totalRows receives the wing-row count computed above.
        val deckData = DeckData(
            0,
            elements = elements,
            totalColumns = totalColumns,
            totalRows = wingRowCount,
            isFirstWingRow = startWithWingRow,
            isLastWingRow = endWithWingRow,
            airlineCode = seatMapMessage.orEmpty()
        )

        return deckData
    }

    private fun gcd(a: Int, b: Int): Int {
        // Euclid's algorithm, for example gcd(35, 14) becomes gcd(14, 7), then gcd(7, 0), which is
        // 7.
        return if (b == 0) a else gcd(b, a % b)
    }

    private fun lcm(a: Int, b: Int): Int {
        // For example lcm(7, 5) is 35 / 1 = 35; a zero argument yields 0.
        return if (a == 0 || b == 0) 0 else a * b / gcd(a, b)
    }

    private fun addWingPlaceholder(
        elements: ArrayList<ElementData>,
        from: ElementData,
        span: Int,
        row: Row,
        hasWingRow: Boolean,
        index: Int,
        total: Int
    ) {
        // Aisle cells repeat as AisleData carrying the row number, highlighted unless the row is
        // virtual; any other cell becomes an empty position whose wing flags are set only at the
        // first and last cell of the flagged wing row.
        when (from as? ElementData.AisleData) {
            null -> elements.add(
                ElementData.WingData.EmptyData(
                    span,
                    hasWingRow && index == 0,
                    hasWingRow && index == total - 1
                )
            )

            else -> elements.add(
                ElementData.AisleData(
                    span,
                    position = row.rowNumber,
                    isHighlighted = !row.virtual
                )
            )
        }
    }

    private fun addColumn(status: ArrayList<ElementData>, column: Column, overList: List<Column>, index: Int, span: Int, isLast: Boolean) {

        // An aisle goes between two consecutive aisle-flagged columns. The isNotEmpty check
        // ensures index is at least 1, because the list is fresh per cabin and has one entry for
        // every earlier column.
        if (status.isNotEmpty() && column.hasAisle() && overList[index - 1].hasAisle()) {
            status.add(ElementData.AisleData(span, null, false))
        }

        // A column without a code is labelled "-".
        status.add(ElementData.ColumnData(span, column.columnCode ?: "-", isLast))
    }

    private fun addCabinElement(
        elements: ArrayList<ElementData>,
        element: CabinElement,
        span: Int,
        from: ElementData,
        row: Row,
        cabinClass: String?,
        hasWingRow: Boolean,
        index: Int,
        total: Int,
        passengers: List<SeatmapPassenger>,
        legendTitle: String?
    ) {
        when (element.type) {

            ElementType.SEAT -> {

                // A passenger is matched only when the seat is not PESA_BLOCKED.
                val passenger = passengers.firstOrNull { element.occupiedByPassengerId == it.passengerId && element.status != ElementStatus.PESA_BLOCKED }

                val babyInitials = passenger?.getBabyInitials()
                val passengerId = passenger?.passengerId
                // True when the matched passenger is the first in the list; with no match it is
                // also true when the first passenger's id is null or the list is empty, since both
                // sides are then null.
                val checkId = passengerId == passengers.firstOrNull()?.passengerId

                val productId = element.seatProduct?.productId.orEmpty()
                val seatCode = element.displayCode

                val status = element.status.toSeatStatus()
                val column = from.run {
                    (this as? ElementData.ColumnData)?.column.orEmpty()
                }

                // A missing row number becomes 0, so row 12 and column "C" give seat number "12C",
                // while a missing row gives "0C".
                val row = row.rowNumber ?: 0
                val isExitRow = element.characteristicsList.contains(SeatCharacteristic.EXIT_ROW)

                val additional = element.additionalInfo

                val initials = passenger?.getPassengerInitials()

                val hasFirstWingRow = hasWingRow && index == 0
                val hasLastWingRow = hasWingRow && index == total - 1

                // isLeft and isRight are set only on the first and last cell of the single flagged
                // wing row.
                elements.add(
                    ElementData.WingData.SeatData(
                        span,
                        productId = productId,
                        seatNumber = "$row$column",
                        seatLabel = null,
                        seatStatus = status,
                        column = column,
                        seatIndex = row,
                        seatCode = seatCode,
                        title = null,
                        subtitle = initials,
                        price = babyInitials,
                        available = checkId,
                        isSelected = isExitRow,
                        additionalInfo = additional,
                        isLeft = hasFirstWingRow,
                        isRight = hasLastWingRow,
                        iconSvg = null
                    )
                )
            }

            ElementType.TOILET,
            ElementType.BAR,
            ElementType.GALLEY,
            ElementType.BULKHEAD,
            ElementType.PANTRY,
            ElementType.STAIRS,
            ElementType.STORAGE_SPACE -> {

                // extends the previous equipment of the same kind instead of adding a new one
                if (index != 0) {

                    // Within one row, consecutive cells of the same equipment kind collapse into
                    // one element whose row value grows by each later cell's span; the first cell
                    // of a row always starts a new element.
                    val last = elements.lastOrNull() as? ElementData.WingData.EquipmentData

                    if (last != null && last.equipmentCode == elementTypeToDisplayedType(element.type)) {
                        elements[elements.lastIndex].row += span
                        return
                    }
                }

                val equipmentCode = elementTypeToDisplayedType(element.type)
                val column = from.run {
                    (this as? ElementData.ColumnData)?.column.orEmpty()
                }

                // The row number, or 0 when missing, is stored as size.
                val row = row.rowNumber ?: 0

                val hasFirstWingRow = hasWingRow && index == 0
                val hasLastWingRow = hasWingRow && index == total - 1

                elements.add(
                    ElementData.WingData.EquipmentData(
                        span,
                        1,
                        equipmentCode = equipmentCode,
                        column = column,
                        size = row,
                        isLeft = hasFirstWingRow,
                        isRight = hasLastWingRow,
                    )
                )
            }

            else -> {

                val hasFirstWingRow = hasWingRow && index == 0
                val hasLastWingRow = hasWingRow && index == total - 1

                // Any other element type leaves an empty cell.
                elements.add(
                    ElementData.WingData.EmptyData(
                        span,
                        isLeft = hasFirstWingRow,
                        isRight = hasLastWingRow,
                    )
                )
            }
        }
    }

    // keeps only the first and the last aisle
    private fun ArrayList<ElementData>.removeInnerAisles() {
        val aisleIndexes = ArrayList<Int>()
        forEachIndexed { index, element ->
            if (element is ElementData.AisleData) {
                aisleIndexes.add(index)
            }
        }
        // Reversing puts the last aisle's index first and the first aisle's index last, so
        // removing both ends keeps those two. The remaining indexes are removed from highest to
        // lowest, so an earlier removal never shifts an index still to be removed.
        aisleIndexes.reverse()
        aisleIndexes.removeAt(0)
        aisleIndexes.removeAt(aisleIndexes.size - 1)
        aisleIndexes.forEach {
            removeAt(it)
        }
    }

    private fun mergeEquipmentRows(arrow: ArrayList<List<ElementData>>) {

        // After reversing, each window holds a row and the row above it, so spans flow upward: the
        // upper equipment absorbs the lower one's span and the lower one drops to span 0. Across
        // three matching rows, the topmost ends with all three spans.
        arrow.reverse()

        arrow.windowed(2).forEach {

            it.last().forEach { data ->
                if (data !is ElementData.WingData.EquipmentData) {
                    return@forEach
                }
                // A match needs the same equipment code, row and column. An ExitData row has no
                // equipment, so it breaks a run.
                val elem = it.first().firstOrNull { another ->
                    (another as? ElementData.WingData.EquipmentData)?.equipmentCode == data.equipmentCode
                            && another.row == data.row
                            && another.column == data.column
                } ?: return@forEach
                data.span += elem.span
                elem.span = 0
            }
        }

        // Restores top-to-bottom order before the caller flattens the rows.
        arrow.reverse()
    }
}

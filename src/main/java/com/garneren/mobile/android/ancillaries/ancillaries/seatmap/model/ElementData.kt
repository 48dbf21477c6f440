/*
 * Models every cell of a seat map grid as one sealed hierarchy, where each element holds its grid
 * row and how many slots it spans. Plain layout cells (titles, aisles, column headers, exits) sit
 * directly under the root. Seats, equipment and empty slots go under WingData, which adds left and
 * right wing flags. Equality differs by branch: the root compares class, row and span, SeatData
 * swaps row and span for its own seat fields, and EquipmentData adds its fields on top of the root
 * check. The other subclasses inherit the root check unchanged.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

import com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.constants.SeatStatus
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.seatmap.SeatAdditionalInfo

/**
 * Row and span are var and feed hashCode, so changing them while an element is held in a hash set
 * or used as a map key changes its hash.
 */
sealed class ElementData(
    var row: Int,
    var span: Int = 1
) {
    /**
     * Defaults span to 0, unlike the root's 1. isBold and text play no part in equality, so two
     * titles with the same row and span compare equal.
     */
    class TitleBlocData(
        row: Int,
        span: Int = 0,
        val isBold: Boolean = false,
        val text: String? = null
    ) : ElementData(row = row, span = span)

    /**
     * Equality comes from the root alone, so position and isHighlighted are ignored. ColumnData
     * and ExitData behave the same way.
     */
    class AisleData(
        row: Int,
        val position: Int?,
        val isHighlighted: Boolean
    ) : ElementData(row = row)

    class ColumnData(
        row: Int,
        val column: String,
        val isSelectable: Boolean
    ) : ElementData(row = row)

    class ExitData(row: Int) : ElementData(row = row)

    /**
     * None of the equals methods here compare the wing flags.
     */
    sealed class WingData(
        row: Int,
        span: Int = 1,
        val isLeftWing: Boolean = false,
        val isRightWing: Boolean = false
    ) : ElementData(row, span) {

        class SeatData(
            row: Int,
            val productId: String,
            val seatNumber: String?,
            val seatLabel: String?,
            var seatStatus: SeatStatus,
            val column: String,
            val seatIndex: Int,
            val seatCode: String?,
            var title: String?,
            var subtitle: String?,
            var price: String?,
            var available: Boolean?,
            val isSelected: Boolean,
            private val additionalInfo: SeatAdditionalInfo?,
            isLeft: Boolean,
            isRight: Boolean,
            var iconSvg: String?,
        ) : WingData(row = row, isLeftWing = isLeft, isRightWing = isRight) {

            // Row, span and the remaining fields are not part of equality.
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as SeatData

                if (productId != other.productId) return false
                if (seatNumber != other.seatNumber) return false
                if (seatStatus != other.seatStatus) return false
                if (column != other.column) return false
                if (seatIndex != other.seatIndex) return false
                if (subtitle != other.subtitle) return false
                if (price != other.price) return false
                if (available != other.available) return false
                if (additionalInfo != other.additionalInfo) return false
                return true
            }

            /**
             * Hashes the same nine fields that equals compares, in the same order, so equal seats
             * always share a hash. A null field adds 0.
             */
            override fun hashCode(): Int {
                var result = productId.hashCode()
                result = 31 * result + (seatNumber?.hashCode() ?: 0)
                result = 31 * result + seatStatus.hashCode()
                result = 31 * result + column.hashCode()
                result = 31 * result + seatIndex
                result = 31 * result + (subtitle?.hashCode() ?: 0)
                result = 31 * result + (price?.hashCode() ?: 0)
                result = 31 * result + (available?.hashCode() ?: 0)
                result = 31 * result + (additionalInfo?.hashCode() ?: 0)
                return result
            }
        }

        class EquipmentData(
            row: Int,
            span: Int,
            val equipmentCode: Int,
            val column: String,
            val size: Int,
            isLeft: Boolean,
            isRight: Boolean
        ) : WingData(row = row, span = span, isLeftWing = isLeft, isRightWing = isRight) {

            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false
                // Runs the root check, so, unlike seats, two equipment cells must also share row
                // and span to be equal.
                if (!super.equals(other)) return false

                other as EquipmentData

                if (equipmentCode != other.equipmentCode) return false
                if (column != other.column) return false
                return size == other.size
            }

            override fun hashCode(): Int {
                // Starts from the root hash: for example, row 3 with span 2 gives 31*3+2 = 95
                // before the equipment fields are mixed in.
                var result = super.hashCode()
                result = 31 * result + equipmentCode
                result = 31 * result + column.hashCode()
                result = 31 * result + size
                return result
            }
        }

        class EmptyData(row: Int, isLeft: Boolean, isRight: Boolean) :
            WingData(row = row, isLeftWing = isLeft, isRightWing = isRight)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass keeps elements of different kinds apart, such as an aisle and an
        // exit on the same row with the same span.
        if (javaClass != other?.javaClass) return false

        other as ElementData

        if (row != other.row) return false
        if (span != other.span) return false
        return true
    }

    override fun hashCode(): Int {
        var result = row
        result = 31 * result + span
        return result
    }
}

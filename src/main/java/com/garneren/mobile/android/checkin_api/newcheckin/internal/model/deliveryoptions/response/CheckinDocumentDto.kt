/*
 * Holds the check-in documents that the delivery-options response returns, with each one optional
 * and typed as CheckinDocumentFormatDto. equals, hashCode and toString are written by hand over
 * the same three properties in the same order, so a new property has to be added to all three.
 */
package com.garneren.mobile.android.checkin_api.newcheckin.internal.model.deliveryoptions.response

import com.google.gson.annotations.SerializedName

/**
 * Checkin documents in their available formats
 *
 * @property boardingPass Boarding pass document
 * @property checkinConfirmation Check-in confirmation document
 * @property boardingDocumentForTrain Boarding document for train
 *
 */
class CheckinDocumentDto (
    @field:SerializedName("boardingPass") val boardingPass: CheckinDocumentFormatDto? = null,
    @field:SerializedName("checkinConfirmation") val checkinConfirmation: CheckinDocumentFormatDto? = null,
    @field:SerializedName("boardingDocumentForTrain") val boardingDocumentForTrain: CheckinDocumentFormatDto? = null
) {

    /**
     * Equality holds only when all three documents are equal, and it delegates to
     * CheckinDocumentFormatDto's equals; two nulls in the same slot count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CheckinDocumentDto) return false
        if (boardingPass != other.boardingPass) return false
        if (checkinConfirmation != other.checkinConfirmation) return false
        if (boardingDocumentForTrain != other.boardingDocumentForTrain) return false
        return true
    }

    /**
     * Uses the 31-multiplier fold over the three properties, so when only boardingPass is set with
     * hash h, the result is h*31*31.
     */
    override fun hashCode(): Int {
        var result = boardingPass?.hashCode() ?: 0
        result = 31 * result + (checkinConfirmation?.hashCode() ?: 0)
        result = 31 * result + (boardingDocumentForTrain?.hashCode() ?: 0)
        return result
    }

    /**
     * A null document prints as the text null, and a set document prints through
     * CheckinDocumentFormatDto's toString.
     */
    override fun toString(): String {
        return "CheckinDocumentDto(" +
                "boardingPass=$boardingPass, " +
                "checkinConfirmation=$checkinConfirmation, " +
                "boardingDocumentForTrain=$boardingDocumentForTrain" +
                ")"
    }
}

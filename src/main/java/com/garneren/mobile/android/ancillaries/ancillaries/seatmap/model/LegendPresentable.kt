/*
 * Holds one seat-map legend entry: title, colour, cash and miles prices, seat availability, and
 * icon data. Equality, hashing and text output each cover all eighteen constructor values in one
 * fixed order, so a new field has to be added to all three.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.model

/**
 * firstAvailableSeatCode is private, yet it still counts in equals, hashCode and toString.
 */
class LegendPresentable(
    val seatTitle: String,
    val seatColor: Int,
    val priceCurrency: String,
    val priceAmount: Double,
    val standardPriceAmount: Double?,
    val milesAmount: Long,
    val tag: String,
    val displayCode: String,
    val remainingSeats: Int,
    val firstAvailableSeatIndex: Int,
    private val firstAvailableSeatCode: String?,
    val hasVariablePrice: Boolean,
    val isBundleFlow: Boolean,
    val nonSelectableSeat: Boolean,
    val additionalInfo: String?,
    val additionalInfoTitle: String?,
    val seatIconUrl: String?,
    val seatIconSvg: String?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LegendPresentable) return false

        if (this.seatTitle != other.seatTitle) return false
        if (this.seatColor != other.seatColor) return false
        if (this.priceCurrency != other.priceCurrency) return false
        // compareTo, unlike ==, treats NaN as equal to NaN and 0.0 as different from -0.0, which
        // matches how Double.hashCode behaves below.
        if (this.priceAmount.compareTo(other.priceAmount) != 0) return false
        // Casting to Any? compares boxed Doubles with equals, which gives the same NaN and
        // signed-zero rules as compareTo. Two nulls compare equal.
        if (this.standardPriceAmount as Any? != other.standardPriceAmount as Any?) return false
        if (this.milesAmount != other.milesAmount) return false
        if (this.tag != other.tag) return false
        if (this.displayCode != other.displayCode) return false
        if (this.remainingSeats != other.remainingSeats) return false
        if (this.firstAvailableSeatIndex != other.firstAvailableSeatIndex) return false
        if (this.firstAvailableSeatCode != other.firstAvailableSeatCode) return false
        if (this.hasVariablePrice != other.hasVariablePrice) return false
        if (this.isBundleFlow != other.isBundleFlow) return false
        if (this.nonSelectableSeat != other.nonSelectableSeat) return false
        if (this.additionalInfo != other.additionalInfo) return false
        if (this.additionalInfoTitle != other.additionalInfoTitle) return false

        if (this.seatIconUrl != other.seatIconUrl) return false
        if (this.seatIconSvg != other.seatIconSvg) return false

        return true
    }

    /**
     * Mirrors equals field for field, with each null contributing 0, so equal legends always share
     * a hash.
     */
    override fun hashCode(): Int {
        var result = seatTitle.hashCode()
        result = 31 * result + seatColor.hashCode()
        result = 31 * result + priceCurrency.hashCode()
        result = 31 * result + priceAmount.hashCode()
        result = 31 * result + (standardPriceAmount?.hashCode() ?: 0)
        result = 31 * result + milesAmount.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + displayCode.hashCode()
        result = 31 * result + remainingSeats.hashCode()
        result = 31 * result + firstAvailableSeatIndex.hashCode()
        result = 31 * result + (firstAvailableSeatCode?.hashCode() ?: 0)
        result = 31 * result + hasVariablePrice.hashCode()
        result = 31 * result + isBundleFlow.hashCode()
        result = 31 * result + nonSelectableSeat.hashCode()
        result = 31 * result + (additionalInfo?.hashCode() ?: 0)
        result = 31 * result + (additionalInfoTitle?.hashCode() ?: 0)

        result = 31 * result + (seatIconUrl?.hashCode() ?: 0)
        result = 31 * result + (seatIconSvg?.hashCode() ?: 0)

        return result
    }

    /**
     * Prints every field, including the private seat code and the full SVG text, so the output can
     * be long.
     */
    override fun toString(): String {
        return "LegendPresentable(" +
                "seatTitle=$seatTitle, " +
                "seatColor=$seatColor, " +
                "priceCurrency=$priceCurrency, " +
                "priceAmount=$priceAmount, " +
                "standardPriceAmount=$standardPriceAmount, " +
                "milesAmount=$milesAmount, " +
                "tag=$tag, " +
                "displayCode=$displayCode, " +
                "remainingSeats=$remainingSeats, " +
                "firstAvailableSeatIndex=$firstAvailableSeatIndex, " +
                "firstAvailableSeatCode=$firstAvailableSeatCode, " +
                "hasVariablePrice=$hasVariablePrice, " +
                "isBundleFlow=$isBundleFlow, " +
                "nonSelectableSeat=$nonSelectableSeat, " +
                "additionalInfo=$additionalInfo, " +
                "additionalInfoTitle=$additionalInfoTitle, " +
                "seatIconUrl=$seatIconUrl, " +
                "seatIconSvg=$seatIconSvg" +
                ")"
    }
}

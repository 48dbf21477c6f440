/*
 * Describes one hotel voucher as optional texts, a list of compensated passengers and raw bar code
 * bytes. Equality and hashing are overridden because the generated versions would compare the
 * array by reference.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model

data class HotelVoucherData(
    val barCode: ByteArray? = null,
    val wifi: String? = null,
    val transportOutboundPickupAddress: String? = null,
    val accommodationTransportDetail: String? = null,
    val additionalServiceMealsTitle: String? = null,
    val description: String? = null,
    val toiletKit: String? = null,
    val hotelAddress: String? = null,
    val compensationId: String? = null,
    val hotelName: String? = null,
    val hotelSecurityKey: String? = null,
    val compensatedPassengers: List<String> = emptyList(),
    val hotelUsageInstruction: String? = null,
    val accommodationMealsDetail: String? = null,
    val hotelPhone: String? = null,
    val barcodeDescription: String? = null,
    val hotelStaffInstruction: String? = null,
    val accommodationDetail: String? = null,
    val hotelRestrictionInstruction: String? = null,
    val flight: String? = null,
    val url: String? = null
) {

    // Equality and hash are based on the bar code content only
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as HotelVoucherData

        // Only the bar code decides equality. Vouchers with different hotels, passengers or keys
        // but identical bytes are equal, and two vouchers without a bar code are always equal.
        if (barCode != null) {
            if (other.barCode == null) return false
            if (!barCode.contentEquals(other.barCode)) return false
        } else if (other.barCode != null) return false

        return true
    }

    override fun hashCode(): Int {
        // A null bar code hashes to 0, which matches equals treating all null bar codes as alike.
        return barCode?.contentHashCode() ?: 0
    }
}

package com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions

/**
 *
 * Possibles delivery options availables
 *
 * @property code value of the option
 */
enum class CheckinDeliveryType(val code: String) {
    /**
     * Each code equals its constant's name; renaming a constant leaves its code unchanged.
     */
    PDF("PDF"), RAW_DATA_EBP("RAW_DATA_EBP"), EBP("EBP")
}

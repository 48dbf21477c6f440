/*
 * Wifi product stored through Room, with its product name flattened into the same row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

import androidx.room.Embedded

class ResWifiProduct {
    var quantity: Int? = null
    var code: String? = null
    var description: String? = null
    /**
     * The prefix turns ResWifiProductName.code into the column PRODUCT_code, so it does not clash
     * with this class's own code column.
     */
    @Embedded(prefix = "PRODUCT_")
    var productName: ResWifiProductName? = null
}

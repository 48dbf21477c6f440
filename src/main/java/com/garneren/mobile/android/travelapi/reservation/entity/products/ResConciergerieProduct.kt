/*
 * Nullable quantity, code, label and note embedded into the ancillary product row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

class ResConciergerieProduct {
    var quantity: Int? = null

    var code: String? = null

    var label: String? = null

    var note: String? = null
}

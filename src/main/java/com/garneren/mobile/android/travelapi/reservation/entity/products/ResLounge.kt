/*
 * Nullable access count and lounge name embedded into the ancillary product row.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

class ResLounge {

    var accessCount: Int? = null

    var loungeName: String? = null

}

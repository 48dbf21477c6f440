/*
 * Name and code pair that ResWifiProduct embeds under the PRODUCT_ column prefix.
 */
package com.garneren.mobile.android.travelapi.reservation.entity.products

class ResWifiProductName {
    var name: String? = null
    var code: String? = null
}

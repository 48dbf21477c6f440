/*
 * Holds a city name, a city code and an embedded, unprefixed country.
 */
package com.garneren.mobile.android.travelapi.reservation.entity

import androidx.room.Embedded

class ResCity {
    @Embedded
    var country: ResCountry? = null
    var cityName: String = ""
    var cityCode: String = ""
}

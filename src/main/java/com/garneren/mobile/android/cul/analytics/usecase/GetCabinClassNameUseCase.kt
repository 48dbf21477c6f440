/*
 * Maps a one-letter cabin code to a cabin name; null, lowercase or unlisted codes give "UNKNOWN".
 */
package com.garneren.mobile.android.cul.analytics.usecase

class GetCabinClassNameUseCase {
    fun toCabinClassName(cabinClass : String?) : String{
        return when(cabinClass)
        {
            "J"->"BUSINESS"
            "C"->"BUSINESS"
            "F"->"FIRST"
            "P"->"FIRST"
            "W"->"PREMIUM"
            "Y"->"ECONOMY"
            "M"->"ECONOMY"
            else->"UNKNOWN"
        }
    }
}

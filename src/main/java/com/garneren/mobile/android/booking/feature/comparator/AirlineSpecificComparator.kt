package com.garneren.mobile.android.booking.feature.comparator

interface AirlineSpecificComparator{

    /**
     * @param airlineCode code of the airline
     * @return rank of the airline: 1 for "AF" and "A5", 2 for "KL" and "WA", 0 otherwise
     */
    fun getAirlineRank(airlineCode : String): Int{
        // Matching is exact and case-sensitive, so "af" or " AF" ranks 0.
        return when(airlineCode){
            "AF","A5"-> 1
            "KL","WA"-> 2
            else -> 0
        }
    }

}

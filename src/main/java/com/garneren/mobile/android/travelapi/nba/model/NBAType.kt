/*
 * Lists the next best action kinds, each with its code and a flag. The flag is true for
 * Accommodation, Car, Amex, Esim, Parking and LaPremiereSuite. fromServerCodes turns server fields
 * into one of these values and falls back to Unknown.
 */
package com.garneren.mobile.android.travelapi.nba.model

/**
 * A list of possible next best action.
 */
public enum class NBAType(
    public val code: String,
    public val isNotNativeFlowScreen: Boolean = false
) {
    Baggage("Baggage"),
    PaidHandBaggage("PaidHandBaggage"),
    SpecialBaggage("SpecialBaggage"),
    Seat("Seat"),
    PaidUpgrade("PaidUpgrade"),
    Environmental("Environmental"),
    Insurance("Insurance"),
    Lounge("Lounge"),
    Accommodation("Accommodation", true),
    Meal("Meal"),
    Car("Car", true),
    Amex("Amex", true),
    Wifi("Wifi"),
    Esim("Esim", true),
    Parking("Parking", true),
    LaPremiereSuite("LaPremiereSuite", true),
    Conciergerie("Conciergerie"),
    Unknown("UNKNOWN");

    /**
     * Amex has no server mapping here, so fromServerCodes never returns it.
     */
    public companion object {
        /**
         * Maps the given codes to an [NBAType]
         *
         * @param code The product code
         * @param productName The product name
         * @param upgradeCode The upgrade code
         */
        public fun fromServerCodes(code: String?, productName: String?, upgradeCode: String?): NBAType = when {
            // The upgrade code is checked first: upgradeCode "PAIDUPGRADE" with code "SEAT" yields
            // PaidUpgrade, not Seat.
            upgradeCode == "PAIDUPGRADE" -> PaidUpgrade
            // The product name is checked next. Codes are then matched exactly and
            // case-sensitively, so "luggage" or a null code gives Unknown.
            productName == "PaidHandBaggage" -> PaidHandBaggage
            else -> when (code) {
                "LUGGAGE" -> Baggage
                "MEAL" -> Meal
                "Accomodation" -> Accommodation
                "Car Services" -> Car
                "Special Baggage" -> SpecialBaggage
                "SEAT" -> Seat
                "ENVIRONMENTAL" -> Environmental
                "INSURANCE_POLICY" -> Insurance
                "LOUNGE" -> Lounge
                "CONNECTIVITY" -> Wifi
                "KoletService" -> Esim
                "Parking" -> Parking
                "LA_PREMIERE_SUITE" -> LaPremiereSuite
                "Conciergerie" -> Conciergerie
                else -> Unknown
            }
        }
    }
}

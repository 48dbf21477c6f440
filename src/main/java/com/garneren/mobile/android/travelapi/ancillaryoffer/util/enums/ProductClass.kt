/*
 * Lists ancillary product classes with the class name strings they are identified by, and resolves
 * a name back to its constant.
 */
package com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums

/**
 * The className strings differ in case and spacing, for example "car services" and
 * "carservicesproduct", so a lookup must match them exactly apart from case.
 */
enum class ProductClass(val className: String) {
    BUNDLE("Bundle"),
    SEAT("seat"),
    LUGGAGE("luggage"),
    SPECIAL_BAGGAGE("SpecialBaggage"),
    LOUNGE("lounge"),
    LOUNGE_SERVICE_PRODUCT("loungeProducts"),
    INSURANCE("Insurance Policy"),
    ENVIRONMENTAL("environmental"),
    WIFI("Connectivity"),
    MEAL("meal"),
    REFORESTATION("Reforestation"),
    THIRD_PARTY("thirdPartyAncillaries"),
    CAR_SERVICES("car services"),
    ACCOMODATION("accomodation"),
    TRANSFER_SERVICES("door to door service"),
    PARKING("parking"),
    TOURS("tours"),
    CAR_SERVICES_PRODUCT("carservicesproduct"),
    ACCOMMODATION_PRODUCT("accommodationproduct"),
    TRANSFER_SERVICES_PRODUCT("doortodoorproduct"),
    PARKING_PRODUCT("parkingproduct"),
    TOURS_PRODUCT("toursproduct"),
    CONCIERGERIE("Conciergerie"),
    SPECIAL_SERVICE_REQUEST("specialServiceRequest"),
    CABIN_UPSELL("CabinUpsell"),
    CHANGE_PASS("ChangeMyTrip"),
    HAND_LUGGAGE_COUNTER("handLuggageCounter");

    companion object {
        /**
         * Matches case-insensitively, so "SEAT" gives SEAT; null or unknown names give null.
         * JvmStatic lets Java call it on the class.
         */
        @JvmStatic
        fun findByClassName(name: String?): ProductClass? = entries.find(predicate = { it.className.equals(other = name, ignoreCase = true) })
    }
}

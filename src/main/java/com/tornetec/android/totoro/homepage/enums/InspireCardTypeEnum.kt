/*
 * Lists three inspiration card kinds: deal, destination and holiday offers.
 */
package com.tornetec.android.totoro.homepage.enums

enum class InspireCardTypeEnum {
    DEAL,
    DESTINATION,
    HOLIDAY_OFFERS
}

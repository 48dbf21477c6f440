/*
 * Declares empty nested objects inside one class, used as namespaces for home page constants; none
 * of them holds members here.
 */
package com.tornetec.android.totoro.homepage.composable.component.constants

class HomePageInspirationalConstants {
    object Common

    object TiValues

    object SupportValues

    object EventTypeValue

    object EventPlaceValue

    object TopDealsConstants

    object RecommendedDestinationsConstants
}

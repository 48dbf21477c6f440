/*
 * Lists the flow's destinations as singleton data objects, each carrying a fixed route string that
 * identifies it wherever routes are compared.
 */
package com.tornetec.android.totoro.allrecommendeddestination.navigation

/**
 * AllRecommendedDestinationScreen is a sealed class that represents a screen.
 */
sealed class AllRecommendedDestinationScreen(val route: String) {
    /**
     * Route strings differ across all four objects; reusing one would make two destinations
     * indistinguishable by route.
     */
    data object ChangeOriginBottomSheetScreen : AllRecommendedDestinationScreen("change_origin_bottomsheet_screen")
    data object FilterScreen : AllRecommendedDestinationScreen("filter_screen")
    data object MainScreen : AllRecommendedDestinationScreen("main_screen")
    data object SearchScreen : AllRecommendedDestinationScreen("search_screen")
}

/*
 * Fixed route strings for the four screens, kept in one sealed class so that a when over
 * destinations stays exhaustive.
 */
package com.tornetec.android.totoro.alldestinations.navigation

sealed class AllDestinationScreen(val route: String) {
    data object MainScreen : AllDestinationScreen(route = "main_screen")
    data object SearchScreen : AllDestinationScreen(route = "search_screen")
    data object FilterScreen : AllDestinationScreen(route = "filter_screen")
    data object ChangeOriginBottomSheetScreen :
        AllDestinationScreen(route = "change_origin_bottomsheet_screen")
}

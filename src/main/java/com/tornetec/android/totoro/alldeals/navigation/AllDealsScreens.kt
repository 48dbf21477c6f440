package com.tornetec.android.totoro.alldeals.navigation

/**
 * Sealed class representing all possible screens within the “All Deals” feature.
 *
 * Each subclass corresponds to a distinct screen and carries its navigation route.
 *
 * @property route The unique navigation route associated with the screen.
 */
sealed class AllDealsScreens(val route: String) {

    /**
     * Represents the main screen of the All Deals feature.
     */
    data object AllDealsMainScreen : AllDealsScreens("main_screen")

    /**
     * Represents the filter screen of the All Deals feature.
     */
    data object AllDealsFilterScreen : AllDealsScreens("filter_screen")

    /**
     * Represents the sorting screen of the All Deals feature.
     */
    data object AllDealsSortScreen : AllDealsScreens("sort_screen")

    /**
     * Represents the search screen of the All Deals feature.
     */
    data object SearchScreen : AllDealsScreens("search_screen")

    /**
     * Represents the bottom sheet screen used to change the origin.
     */
    data object ChangeOriginBottomSheetScreen : AllDealsScreens("change_origin_bottomsheet_screen")
}

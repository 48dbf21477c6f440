/*
 * Wires the All Destinations flow into a Compose navigation host. The main screen is a plain
 * composable route, while the filter, change-origin and search screens are modal bottom-sheet
 * routes. The entry composable collects the view model's two origin lists as lifecycle-aware state
 * and creates one bottom-sheet navigator that both the sheet layout and the nav controller use, so
 * navigating to a sheet route opens it and navigateUp closes it. The navigator, controller and
 * shared state go through NavHostContent into the graph builder, and from there each route's
 * composable receives only the ones it uses.
 */
package com.tornetec.android.totoro.alldestinations.navigation

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppLocationSearchBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppLocationSearchTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.alldestinations.composable.AllDestinationMainScreen
import com.tornetec.android.totoro.alldestinations.composable.AllDestinationsFilterScreen
import com.tornetec.android.totoro.alldestinations.interfaces.IAllDestinationActivityCallback
import com.tornetec.android.totoro.alldestinations.viewmodel.AllDestinationViewModel

/**
 * Entry composable. The shared flag and state objects are created here, above the NavHost, so that
 * they outlive any single sheet's composition.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
@Suppress("unused")
fun AllDestinationNavHostController(allDestinationViewModel: AllDestinationViewModel, callback: IAllDestinationActivityCallback) {
    // Both lists start empty until their flows emit. Because of this, the change-origin sheet
    // renders nothing on its first frames if it is opened before data arrives.
    val originSearchItems = allDestinationViewModel.originSearchItems.collectAsStateWithLifecycle(initialValue = emptyList())
    val originSearchItemsSorted = allDestinationViewModel.originSearchItemsSorted.collectAsStateWithLifecycle(initialValue = emptyList())
    // This same navigator instance is passed to rememberNavController and to AppBottomSheetLayout.
    // Giving them one shared instance lets bottomSheet destinations drive the sheet that the
    // layout shows.
    val bottomSheetNavigator = rememberBottomSheetNavigator(true)
    val navController = rememberNavController(bottomSheetNavigator)
    val activity = LocalActivity.current
    val keyboardController = LocalSoftwareKeyboardController.current
    // Starts false and lives above the graph, so its value persists while the search sheet is
    // closed and reopened. The search sheet reads it, and its callbacks write it.
    val isSearchExpanded = remember { mutableStateOf(false) }
    // Derived so that readers recompose only when the combined result flips, not on every sheet
    // state change. It is true while the sheet still reports visible but its target value is
    // Hidden. Keyed on the navigator so that a new navigator gets a fresh derivation.
    val isBottomSheetCollapsing =
        remember(bottomSheetNavigator) {
            derivedStateOf {
                bottomSheetNavigator.sheetState.isVisible &&
                    bottomSheetNavigator.sheetState.targetValue == ModalBottomSheetValue.Hidden
            }
        }

    AppBottomSheetLayout(bottomSheetNavigator) {
        NavHostContent(
            isBottomSheetCollapsing = isBottomSheetCollapsing,
            keyboardController = keyboardController,
            navController = navController,
            activity = activity,
            model = allDestinationViewModel,
            callback = callback,
            originSearchItemsSorted = originSearchItemsSorted,
            originSearchItems = originSearchItems,
            isSearchExpanded = isSearchExpanded
        )
    }
}

@Composable
private fun NavHostContent(
    isBottomSheetCollapsing: State<Boolean>,
    keyboardController: SoftwareKeyboardController?,
    navController: NavHostController,
    activity: Activity?,
    model: AllDestinationViewModel,
    callback: IAllDestinationActivityCallback,
    originSearchItemsSorted: State<List<AppLocationSearchItem>>,
    originSearchItems: State<List<AppLocationSearchItem>>,
    isSearchExpanded: MutableState<Boolean>
) {
    // Hide the keyboard once the bottom sheet starts collapsing
    LaunchedEffect(isBottomSheetCollapsing.isTrue) {
        // The effect restarts on every change of the key, including when it goes back to false.
        // This check lets only the true transition hide the keyboard, and a null keyboard
        // controller is skipped.
        if (isBottomSheetCollapsing.isTrue) {
            keyboardController?.hide()
        }
    }

    // The handler has no enabled condition, so it intercepts every system back press while this
    // content is composed.
    BackHandler {
        // This is null when there is no current entry. A null route never matches the main route,
        // so the else branch calls navigateUp instead.
        val currentRoute = navController.currentBackStackEntry?.destination?.route

        if (currentRoute == AllDestinationScreen.MainScreen.route) {
            // On the main route, the activity is handed to closeWithResult. If there is no
            // activity, the back press is consumed and nothing else happens.
            activity?.let { model.closeWithResult(activity) }
        } else {
            // On any sheet route, back pops one entry. For example, from change-origin it returns
            // to the filter sheet, and from there it returns to the main screen.
            navController.navigateUp()
        }
    }
    NavHost(
        navController = navController,
        startDestination = AllDestinationScreen.MainScreen.route
    ) {
        // The graph builder takes the controller and state holders as arguments instead of reading
        // them itself, so every destination shares the instances created in the entry composable.
        buildNavGraph(
            model = model,
            navController = navController,
            callback = callback,
            activity = activity,
            originSearchItemsSorted = originSearchItemsSorted,
            originSearchItems = originSearchItems,
            isSearchExpanded = isSearchExpanded
        )
    }
}

/**
 * Builds the navigation [graph][NavGraphBuilder] for All Destinations.
 */
@Suppress("LongParameterList")
private fun NavGraphBuilder.buildNavGraph(
    model: AllDestinationViewModel,
    navController: NavHostController,
    callback: IAllDestinationActivityCallback,
    activity: Activity?,
    originSearchItemsSorted: State<List<AppLocationSearchItem>>,
    originSearchItems: State<List<AppLocationSearchItem>>,
    isSearchExpanded: MutableState<Boolean>
) {
    // --- Main Screen Route ---
    composable(route = AllDestinationScreen.MainScreen.route) {
        MainScreenDestination(
            model = model,
            navController = navController,
            callback = callback,
            activity = activity
        )
    }

    // --- Filter Bottom Sheet Route ---
    bottomSheet(route = AllDestinationScreen.FilterScreen.route) {
        // Reached from the main screen's filter action. It pushes the change-origin sheet on top
        // of itself.
        FilterBottomSheet(
            navController = navController,
            model = model
        )
    }

    // --- Change Origin Bottom Sheet Route ---
    bottomSheet(route = AllDestinationScreen.ChangeOriginBottomSheetScreen.route) {
        // Opened only from the filter sheet, so popping it returns to the filter sheet and not to
        // the main screen.
        ChangeOriginBottomSheet(
            originSearchItemsSorted = originSearchItemsSorted,
            model = model,
            navController = navController
        )
    }

    // --- Search Bottom Sheet Route ---
    bottomSheet(route = AllDestinationScreen.SearchScreen.route) {
        SearchBottomSheet(
            model = model,
            originSearchItems = originSearchItems,
            navController = navController,
            isSearchExpanded = isSearchExpanded
        )
    }
}

/**
 * Main screen destination composable.
 */
@Composable
@Suppress("LongParameterList")
private fun AnimatedContentScope.MainScreenDestination(
    model: AllDestinationViewModel,
    navController: NavHostController,
    callback: IAllDestinationActivityCallback,
    activity: Activity?
) {
    // In onSearchClicked, createSortedSearchList runs first. The emptiness check then reads
    // model.originSearchItems.value directly rather than the collected state. If that list is
    // empty, the click only builds the list: nothing is tracked and no sheet opens.
    AllDestinationMainScreen(
        viewModel = model,
        onSearchClicked = {
            model.createSortedSearchList()
            if (model.originSearchItems.value.isNotEmptyCollection()) {
                // The tracking call is made before navigating, and only when navigation will
                // actually happen.
                model.trackFilterReset()
                navController.navigate(route = AllDestinationScreen.SearchScreen.route)
            }
        },
        onFilterClicked = {
            model.trackOriginSearchClosed()
            model.trackDestinationListClosed()
            navController.navigate(route = AllDestinationScreen.FilterScreen.route)
        },
        callback = callback,
        onBackNavigationClicked = { activity?.let { model.closeWithResult(activity) } }
    )
}

/**
 * Filter bottom sheet composable.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
private fun ColumnScope.FilterBottomSheet(
    navController: NavHostController,
    model: AllDestinationViewModel
) {
    // The sheet's back action pops only this sheet, which leaves the main screen underneath.
    NavAppBottomSheet(
        title = stringResource(R.string.homepage_destinations_list_filtres_header),
        onBackPressed = { navController.navigateUp() }
    ) {
        FilterBottomSheetContent(
            model = model,
            navController = navController
        )
    }
}

/**
 * Content of the filter bottom sheet.
 */
@Composable
private fun ColumnScope.FilterBottomSheetContent(
    model: AllDestinationViewModel,
    navController: NavHostController
) {
    // Show-destination tracks the change, passes true to refreshIfOriginChanged, and then closes
    // the sheet. Change-destination tracks and stacks the origin picker above this sheet.
    // Dismissing the dialog only clears the no-destinations popup.
    AllDestinationsFilterScreen(
        viewModel = model,
        onShowDestinationClicked = {
            model.trackFilterChanged()
            model.refreshIfOriginChanged(true)
            navController.navigateUp()
        },
        onChangeDestinationClicked = {
            model.trackFilterOpened()
            navController.navigate(route = AllDestinationScreen.ChangeOriginBottomSheetScreen.route)
        },
        onDismissAppDialog = {
            model.hideNoDestinationsPopup()
        }
    )
}

/**
 * Change origin bottom sheet composable.
 */
@Composable
private fun ColumnScope.ChangeOriginBottomSheet(
    originSearchItemsSorted: State<List<AppLocationSearchItem>>,
    model: AllDestinationViewModel,
    navController: NavHostController
) {
    // This uses the sorted list, not the raw one. While it is empty, the sheet destination
    // composes with no content at all.
    if (originSearchItemsSorted.value.isNotEmptyCollection()) {
        AppLocationSearchBottomSheet(
            tag = "all_destinations_filter_origin_picker",
            title = stringResource(R.string.homepage_top_deals_specific_origin_choose_origin_label),
            label = stringResource(R.string.homepage_top_deals_specific_origin_choose_origin_search_hint),
            errorLabel = stringResource(R.string.homepage_destinations_list_searchscreen_error),
            list = originSearchItemsSorted.value,
            inputLeadingIcon = R.drawable.icon_search,
            inputTrailingIcon = R.drawable.icon_cross_round,
            displayInputTrailingIcon = true,
            recentSelectionEnable = false,
            appLocationSearchTypeEnum = AppLocationSearchTypeEnum.Title,
            onItemSelected = { selectedItem ->
                selectedItem?.let {
                    // A null selection is ignored entirely, so the picker stays open. Only a
                    // non-null item updates the origin and closes this sheet, which returns to the
                    // filter sheet.
                    model.selectOrigin(selectedItem)
                    navController.navigateUp()
                }
            },
            onBack = {
                navController.navigateUp()
            }
        )
    }
}

/**
 * Search bottom sheet composable.
 */
@Composable
private fun ColumnScope.SearchBottomSheet(
    model: AllDestinationViewModel,
    originSearchItems: State<List<AppLocationSearchItem>>,
    navController: NavHostController,
    isSearchExpanded: MutableState<Boolean>
) {
    // Runs once each time this sheet enters composition, not on every recomposition.
    LaunchedEffect(Unit) {
        model.trackFilterDismissed()
    }
    // onItemSelected pops the sheet first, then sets the flag, then filters with the chosen item.
    // A CITY item sets the flag to false. Any other label type sets it to true, and so does a null
    // item, because null compares unequal to CITY. onClearList sets the flag to false and
    // refreshes the raw origin list.
    AppLocationSearchBottomSheet(
        tag = "all_destinations_search_picker_",
        title = stringResource(R.string.homepage_destinations_list_searchscreen_header),
        label = stringResource(R.string.homepage_destinations_list_searchscreen_textbox_hint),
        errorLabel = stringResource(R.string.homepage_destinations_list_searchscreen_error),
        list = originSearchItems.value,
        inputLeadingIcon = R.drawable.icon_search,
        appLocationSearchTypeEnum = AppLocationSearchTypeEnum.Title,
        onClearList = {
            isSearchExpanded.value = false
            model.refreshOriginSearchItems()
        },
        onItemSelected = { selectedItem ->
            navController.navigateUp()
            isSearchExpanded.value = selectedItem?.labelType != LocationPickerLabelType.CITY
            model.filterDestinationList(selectedItem = selectedItem, isFromDestinationList = true)
        },
        onBack = {
            navController.navigateUp()
        }
    )

    // This check runs during composition, not inside an effect. As a result, every composition of
    // this sheet while the flag is false calls filterDestinationList with no selected item. For
    // example, after clearing the list, each recomposition repeats the unfiltered call.
    if (isSearchExpanded.isFalse) {
        model.filterDestinationList(isFromDestinationList = true)
    }
}

/**
 * Extension property to check if the boolean state is true.
 */
private val State<Boolean>.isTrue: Boolean
    get() = value

/**
 * Extension property to check if the boolean state is false.
 */
private val MutableState<Boolean>.isFalse: Boolean
    get() = !value

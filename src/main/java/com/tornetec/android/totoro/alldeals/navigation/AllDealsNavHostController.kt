/*
 * Hosts the deals feature's navigation: the main list is a full-screen destination, and the sort,
 * filter, change-origin and search screens are bottom-sheet destinations on the same controller.
 * The top composable creates the bottom-sheet navigator and controller, collects the view model's
 * location lists as lifecycle-aware state, and passes them with a shared selection flag into the
 * nav graph. Back presses close the screen through the view model when the main route is on top,
 * and otherwise pop one entry. The change-origin sheet is only reachable from the filter sheet, so
 * popping it returns to the filter sheet. The search sheet and its launched effect share the
 * selection flag to decide when filters are re-applied without a selected item.
 */
package com.tornetec.android.totoro.alldeals.navigation

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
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
import com.tornetec.android.totoro.alldeals.composable.AllDealsFilterScreen
import com.tornetec.android.totoro.alldeals.composable.AllDealsMainScreen
import com.tornetec.android.totoro.alldeals.composable.AllDealsSortScreen
import com.tornetec.android.totoro.alldeals.interfaces.AllDealsClickEvent
import com.tornetec.android.totoro.alldeals.interfaces.IAllDealsActivityCallback
import com.tornetec.android.totoro.alldeals.viewmodel.AllDealsViewModel

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AllDealsNavHostController(allDealsViewmodel: AllDealsViewModel,
                              callback: IAllDealsActivityCallback
) {

    // Sheets opened by this navigator are created with skipHalfExpanded set to true; the same
    // instance is handed to both the controller and AppBottomSheetLayout, so the sheets the graph
    // shows are the ones the layout draws.
    val bottomSheetNavigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    // Passing the navigator here registers it with the controller, which is what lets the
    // bottomSheet(...) routes in buildNavGraph resolve to sheets.
    val navController = rememberNavController(bottomSheetNavigator)
    // May be null outside an activity host; every close path guards with ?.let, so a null activity
    // makes closing a no-op.
    val activity = LocalActivity.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // Both lists start as empty until the flows emit, and collection pauses while the lifecycle is
    // below STARTED.
    val locationItems = allDealsViewmodel.locationItems.collectAsStateWithLifecycle(emptyList())
    val locationPickerItems = allDealsViewmodel.locationPickerDeals.collectAsStateWithLifecycle(emptyList())
    // Starts false and survives recomposition; it is written only by the search sheet callbacks
    // and read by that sheet's launched effect.
    val itemSelected = remember { mutableStateOf(false) }

    // Keyed on the list, so the derived state is rebuilt whenever a new list arrives; it needs at
    // least two origins, e.g. one origin gives false (origin read-only), two give true.
    val hasMultipleOrigins = remember(locationItems.value) {
        derivedStateOf {
            locationItems.value.isNotEmptyCollection() && locationItems.value.size > 1
        }
    }

    // True only while the sheet still reports visible but its target value is already Hidden.
    // Keyed on the navigator, so it is rebuilt only if the navigator instance changes.
    val bottomSheetCollapsing =
        remember(bottomSheetNavigator) {
            derivedStateOf {
                bottomSheetNavigator.sheetState.isVisible &&
                        bottomSheetNavigator.sheetState.targetValue == ModalBottomSheetValue.Hidden
            }
        }

    // The sheet layout wraps the whole NavHost, so bottom-sheet destinations render over the main
    // screen rather than replacing it.
    AppBottomSheetLayout(
        bottomSheetNavigator = bottomSheetNavigator,
        content = {
            AllDealsNavHostContent(
                bottomSheetCollapsing,
                keyboardController,
                navController,
                activity,
                allDealsViewmodel,
                callback,
                hasMultipleOrigins,
                locationItems,
                locationPickerItems,
                itemSelected
            )
        }
    )
}

@Composable
private fun AllDealsNavHostContent(
    bottomSheetCollapsing: State<Boolean>,
    keyboardController: SoftwareKeyboardController?,
    navController: NavHostController,
    activity: Activity?,
    model: AllDealsViewModel,
    callback: IAllDealsActivityCallback,
    hasMultipleOrigins: State<Boolean>,
    locationItems: State<List<AppLocationSearchItem>>,
    locationPickerItems: State<List<AppLocationSearchItem>>,
    itemSelected: MutableState<Boolean>
) {
    // Keyed on the boolean, so the effect restarts on each flip but hides the keyboard only when
    // it turns true, i.e. as soon as a sheet starts closing, before it is fully gone.
    LaunchedEffect(bottomSheetCollapsing.isBottomSheetCollapsing()) {
        if (bottomSheetCollapsing.isBottomSheetCollapsing()) {
            keyboardController?.hide()
        }
    }

    // Replaces default back handling for this composition with route-aware logic instead of
    // letting the activity finish directly.
    BackHandler {
        handleBackPress(navController, activity, model)
    }

    NavHost(
        navController = navController,
        startDestination = AllDealsScreens.AllDealsMainScreen.route
    ) {
        buildNavGraph(model, callback, navController, activity, hasMultipleOrigins, locationItems, locationPickerItems, itemSelected)
    }
}

/**
 * Example: with the search sheet on top the route differs from the main route, so one pop returns
 * to the main list; with the main list on top the view model closes the screen instead. A null
 * route also falls through to popBackStack.
 */
private fun handleBackPress(navController: NavHostController, activity: Activity?, model: AllDealsViewModel) {
    val currentRoute = navController.currentBackStackEntry?.destination?.route
    if (currentRoute == AllDealsScreens.AllDealsMainScreen.route) {
        activity?.let { model.closeScreen(it) }
    } else {
        navController.popBackStack()
    }
}

@OptIn(ExperimentalMaterialApi::class)
private fun NavGraphBuilder.buildNavGraph(
    model: AllDealsViewModel,
    callback: IAllDealsActivityCallback,
    navController: NavHostController,
    activity: Activity?,
    hasMultipleOrigins: State<Boolean>,
    locationItems: State<List<AppLocationSearchItem>>,
    locationPickerItems: State<List<AppLocationSearchItem>>,
    itemSelected: MutableState<Boolean>
) {
    // Start destination; its click events, back arrow and search action are routed to the helpers
    // below.
    composable(AllDealsScreens.AllDealsMainScreen.route) {
        AllDealsMainScreen(
            allDealsViewmodel = model,
            callback = callback,
            allDealsClickEvent = { onClickEvent(navController, model, it) },
            onBackNavigationClicked = { exitDeals(activity, model) },
            onSearchClicked = { onSearchRequested(model, navController) }
        )
    }

    // Both the header back action and the sort screen's own close callback pop this single sheet.
    bottomSheet(route = AllDealsScreens.AllDealsSortScreen.route) {
        val sortTitle = stringResource(R.string.deals_list_header_sort_button_default)
        NavAppBottomSheet(
            title = sortTitle,
            onBackPressed = { onSortHeaderBack(navController) },
        ) {
            SortScreenContent(model, navController)
        }
    }

    bottomSheet(route = AllDealsScreens.AllDealsFilterScreen.route) {
        val filterTitle = stringResource(R.string.deals_filter_filter_title)
        NavAppBottomSheet(
            title = filterTitle,
            onBackPressed = { onFilterHeaderBack(navController) },
        ) {
            FilterScreenContent(model, navController, hasMultipleOrigins)
        }
    }

    // Opened from the filter sheet, so popping here lands back on the filter sheet.
    bottomSheet(route = AllDealsScreens.ChangeOriginBottomSheetScreen.route) {
        ChangeOriginBottomSheetDestination(
            model = model,
            navController = navController,
            locationItems = locationItems
        )
    }

    bottomSheet(route = AllDealsScreens.SearchScreen.route) {
        SearchBottomSheetDestination(
            locationPickerItems = locationPickerItems,
            model = model,
            navController = navController,
            itemSelected = itemSelected
        )
    }
}

/**
 * Sort navigates straight away; Filter records its tracking event first and then opens the filter
 * sheet.
 */
private fun onClickEvent(navController: NavHostController, model: AllDealsViewModel, event: AllDealsClickEvent) {
    when (event) {
        AllDealsClickEvent.SortClicked -> navController.navigate(AllDealsScreens.AllDealsSortScreen.route)
        AllDealsClickEvent.FilterClicked -> {
            model.trackGtmEventG()
            navController.navigate(AllDealsScreens.AllDealsFilterScreen.route)
        }
    }
}

private fun exitDeals(activity: Activity?, model: AllDealsViewModel) {
    activity?.let { model.closeScreen(it) }
}

/**
 * Reads the view model's current picker list directly rather than the collected state; when it is
 * empty the search action neither tracks nor navigates.
 */
private fun onSearchRequested(model: AllDealsViewModel, navController: NavHostController) {
    if (model.locationPickerDeals.value.isNotEmptyCollection()) {
        model.trackGtmEventD()
        navController.navigate(AllDealsScreens.SearchScreen.route)
    }
}

private fun onSortHeaderBack(navController: NavHostController) {
    navController.popBackStack()
}

@Composable
private fun SortScreenContent(model: AllDealsViewModel, navController: NavHostController) {
    AllDealsSortScreen(
        allDealsViewmodel = model,
        onCloseBottomSheet = { onSortScreenDismiss(navController) }
    )
}

private fun onSortScreenDismiss(navController: NavHostController) {
    navController.popBackStack()
}

private fun onFilterHeaderBack(navController: NavHostController) {
    navController.popBackStack()
}

@Composable
private fun FilterScreenContent(
    model: AllDealsViewModel,
    navController: NavHostController,
    hasMultipleOrigins: State<Boolean>
) {
    // The same hasMultipleOrigins value both blocks navigation in the click handler and marks the
    // origin field read-only, so with a single origin tapping it does nothing.
    AllDealsFilterScreen(
        allDealsViewmodel = model,
        onShowDealsClick = { applyFilters(model, navController) },
        onChangeOriginClicked = {
            if (hasMultipleOrigins.isChangeOriginEnabled()) {
                model.trackGtmEventC()
                navController.navigate(AllDealsScreens.ChangeOriginBottomSheetScreen.route)
            }
        },
        onDismissAppDialog = { resetFilters(model) },
        isOriginReadOnly = !hasMultipleOrigins.isChangeOriginEnabled(),
    )
}

/**
 * Notifies the view model with isTypeLocation = true before popping, so the filter sheet closes
 * only after the location dismissal has been reported.
 */
private fun applyFilters(model: AllDealsViewModel, navController: NavHostController) {
    model.onLocationPickerDismissed(isTypeLocation = true)
    navController.popBackStack()
}

/**
 * Dismissing the dialog resets the origin in the view model and leaves the navigation stack
 * unchanged.
 */
private fun resetFilters(model: AllDealsViewModel) {
    model.resetOrigin()
}

/**
 * A null selection is ignored and the picker stays open; a real item loads that origin's
 * destinations and then closes the picker.
 */
private fun onOriginSelected(model: AllDealsViewModel, navController: NavHostController, appLocationSearchItem: AppLocationSearchItem?) {
    appLocationSearchItem?.let {
        model.getSelectedOriginDestinations(it)
        navController.popBackStack()
    }
}

private fun onOriginPickerDismiss(navController: NavHostController) {
    navController.popBackStack()
}

@Composable
private fun ChangeOriginBottomSheetDestination(
    model: AllDealsViewModel,
    navController: NavHostController,
    locationItems: State<List<AppLocationSearchItem>>,
) {
    // With an empty origin list the destination composes nothing, leaving an empty sheet.
    if (locationItems.value.isNotEmptyCollection()) {
        AppLocationSearchBottomSheet(
            tag = "all_deals_filter_origin_picker",
            title = stringResource(R.string.homepage_top_deals_specific_origin_choose_origin_label),
            label = stringResource(R.string.homepage_top_deals_specific_origin_choose_origin_search_hint),
            errorLabel = stringResource(R.string.homepage_destinations_list_searchscreen_error),
            list = locationItems.value,
            inputLeadingIcon = R.drawable.icon_search,
            inputTrailingIcon = R.drawable.icon_cross_round,
            displayInputTrailingIcon = true,
            recentSelectionEnable = false,
            appLocationSearchTypeEnum = AppLocationSearchTypeEnum.Title,
            onItemSelected = { onOriginSelected(model, navController, it) },
            onBack = { onOriginPickerDismiss(navController) }
        )
    }
}

@Composable
private fun SearchBottomSheetDestination(
    locationPickerItems: State<List<AppLocationSearchItem>>,
    model: AllDealsViewModel,
    navController: NavHostController,
    itemSelected: MutableState<Boolean>
) {
    // Unlike the origin picker, this one supports clearing the list, which resets the selection
    // flag.
    AppLocationSearchBottomSheet(
        tag = "all_deals_search_picker",
        title = stringResource(R.string.deals_list_searchscreen_header),
        label = stringResource(R.string.deals_list_searchscreen_textbox_hint),
        errorLabel = stringResource(R.string.deals_list_searchscreen_error),
        list = locationPickerItems.value,
        inputLeadingIcon = R.drawable.icon_search,
        appLocationSearchTypeEnum = AppLocationSearchTypeEnum.Title,
        onClearList = { onSearchCleared(model, itemSelected) },
        onItemSelected = { onSearchItemSelected(navController, model, itemSelected, it) },
        onBack = { onSearchScreenDismiss(navController) }
    )

    // Runs on first composition and whenever the flag changes. Example: opening search with the
    // flag false applies filters with no selected item on entry; picking a non-city item sets it
    // true, so the next opening skips this; clearing sets it false again and the effect
    // re-applies.
    LaunchedEffect(itemSelected.isItemSelected()) {
        if (!itemSelected.isItemSelected()) {
            model.applyAllFiltersAndSorting(applyForDestinations = true)
        }
    }
}

private fun onSearchCleared(model: AllDealsViewModel, itemSelected: MutableState<Boolean>) {
    itemSelected.value = false
    model.clearLocationSelection()
}

private fun onSearchItemSelected(
    navController: NavHostController,
    model: AllDealsViewModel,
    itemSelected: MutableState<Boolean>,
    item: AppLocationSearchItem?
) {
    navController.popBackStack()
    // The sheet is popped first, then the flag is set; a null item gives null != CITY, so it also
    // counts as selected, while a CITY item leaves the flag false.
    itemSelected.value = item?.labelType != LocationPickerLabelType.CITY
    // Filters and sorting are applied for destinations with the chosen item, which may be null.
    model.applyAllFiltersAndSorting(selectedItem = item, applyForDestinations = true)
}

private fun onSearchScreenDismiss(navController: NavHostController) {
    navController.popBackStack()
}

/**
 * These accessors only return value, so calling them during composition subscribes the caller to
 * the state just as reading value directly would.
 */
private fun MutableState<Boolean>.isItemSelected(): Boolean {
    return value
}

private fun State<Boolean>.isChangeOriginEnabled(): Boolean {
    return value
}

private fun State<Boolean>.isBottomSheetCollapsing(): Boolean {
    return value
}

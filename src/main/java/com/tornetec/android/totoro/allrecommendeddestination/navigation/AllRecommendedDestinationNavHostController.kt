/*
 * Hosts the navigation for the all-recommended-destinations feature: a main screen plus filter,
 * change-origin and search destinations shown as modal bottom sheets inside one bottom sheet
 * layout. The view model feeds the sorted search and origin lists to the pickers as
 * lifecycle-aware state. User actions call back into the view model and then pop or push routes on
 * a single nav controller. Back presses on the main route go to the view model with the current
 * activity, while any other route is popped. The search sheet keeps a host-level flag that decides
 * whether the destination list is refiltered during composition.
 */
package com.tornetec.android.totoro.allrecommendeddestination.navigation

import androidx.activity.compose.BackHandler
import androidx.activity.compose.LocalActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController

import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppLocationSearchBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppLocationSearchTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator
import com.garneren.mobile.android.ui.base.compose.components.selectors.enums.LocationPickerLabelType
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppLocationSearchItem
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.allrecommendeddestination.component.AllDestinationMainScreen
import com.tornetec.android.totoro.allrecommendeddestination.filters.AllDestinationsFilterScreen
import com.tornetec.android.totoro.allrecommendeddestination.interfaces.IAllRecommendedDestinationActivityCallback
import com.tornetec.android.totoro.allrecommendeddestination.viewmodel.AllRecommendedDestinationViewModel

/**
 * Tag passed to the search destination's location picker.
 */
private const val TAG_ALL_DESTINATIONS_SEARCH_PICKER = "all_destinations_search_picker_"
/**
 * Tag passed to the change-origin picker, kept separate from the search picker's tag.
 */
private const val TAG_ALL_DESTINATIONS_FILTER_ORIGIN_PICKER = "all_destinations_filter_origin_picker"

/**
 * Opt-in is needed because the sheet state and ModalBottomSheetValue come from experimental
 * Material APIs.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun AllRecommendedDestinationNavHostController(
    allRecommendedDestinationViewModel: AllRecommendedDestinationViewModel,
    callback: IAllRecommendedDestinationActivityCallback
) {
    // Until the flow emits, this is an empty list, so the search sheet can first compose with
    // nothing to show.
    val searchList by allRecommendedDestinationViewModel.sortedSearchList.collectAsStateWithLifecycle(initialValue = emptyList())
    // When this list is empty, the change-origin destination renders nothing at all.
    val destinationOriginList by allRecommendedDestinationViewModel.sortedDestinationOriginList.collectAsStateWithLifecycle(
        initialValue = emptyList()
    )

    // The same navigator instance must go to both the nav controller and AppBottomSheetLayout, so
    // that bottomSheet routes are drawn in this layout.
    val modalBottomSheetNavigator = rememberBottomSheetNavigator(true)
    val navController = rememberNavController(modalBottomSheetNavigator)
    // LocalActivity can be null, so both back paths wrap the view model call in let and do nothing
    // without an activity.
    val context = LocalActivity.current
    val keyboardController = LocalSoftwareKeyboardController.current

    // This flag is remembered at host level, so it survives recompositions of the search sheet. It
    // is true when the last pick there was not a city, and false after a city pick or a clear.
    val isItemSelected = remember { mutableStateOf(false) }

    // This is true only while the sheet is still visible but animating toward Hidden. For example,
    // visible with target Hidden gives true, and once fully hidden isVisible is false, so it gives
    // false again.
    val isBottomSheetCollapsing by remember(modalBottomSheetNavigator) {
        derivedStateOf {
            modalBottomSheetNavigator.sheetState.isVisible &&
                    modalBottomSheetNavigator.sheetState.targetValue == ModalBottomSheetValue.Hidden
        }
    }

    AppBottomSheetLayout(bottomSheetNavigator = modalBottomSheetNavigator) {
        // The effect restarts whenever the collapsing flag flips, so the soft keyboard opened by a
        // picker's text field is hidden as soon as a dismissal starts.
        LaunchedEffect(isBottomSheetCollapsing) {
            if (isBottomSheetCollapsing) {
                keyboardController?.hide()
            }
        }

        // Handles the android back press behavior
        BackHandler {
            // When the back stack is empty, this is null and falls into the pop branch.
            val currentRoute = navController.currentBackStackEntry?.destination?.route
            if (currentRoute == AllRecommendedDestinationScreen.MainScreen.route) {
                // Back pressed on the main screen
                context?.let {
                    allRecommendedDestinationViewModel.handleBackPressed(
                        it
                    )
                }
            } else {
                // On a sheet route, popping dismisses the sheet and reveals the entry below it.
                navController.popBackStack()
            }
        }

        NavHost(
            navController = navController,
            startDestination = AllRecommendedDestinationScreen.MainScreen.route
        ) {
            composable(route = AllRecommendedDestinationScreen.MainScreen.route) {
                // The list is rebuilt first and then read synchronously through value. If it is
                // empty, the user stays on the main screen and no search sheet opens.
                val onSearchClick = {
                    allRecommendedDestinationViewModel.createSortedSearchList()
                    if (allRecommendedDestinationViewModel.sortedSearchList.value.isNotEmptyCollection()) {
                        navController.navigate(AllRecommendedDestinationScreen.SearchScreen.route)
                    }
                }

                // The click event is sent before navigating, so it fires even if the filter sheet
                // is already open.
                val onFilterClick = {
                    allRecommendedDestinationViewModel.sendUserClickedOnFilterEvent()
                    navController.navigate(AllRecommendedDestinationScreen.FilterScreen.route)
                }

                // This mirrors the main-route branch of BackHandler for the on-screen back button.
                val onBackClick: () -> Unit = {
                    // Back pressed on the main screen
                    context?.let {
                        allRecommendedDestinationViewModel.handleBackPressed(
                            it
                        )
                    }
                }

                AllDestinationMainScreen(
                    viewModel = allRecommendedDestinationViewModel,
                    onSearchClicked = onSearchClick,
                    onFilterClicked = onFilterClick,
                    callback = callback,
                    onBackNavigationClicked = onBackClick
                )
            }

            bottomSheet(route = AllRecommendedDestinationScreen.FilterScreen.route) {
                // Apply records the event, marks the show-destinations tap as true and pops back
                // to the main screen. Change origin pushes the origin sheet on top of this one, so
                // popping that sheet returns here.
                NavAppBottomSheet(
                    title = stringResource(R.string.homepage_destinations_list_filtres_header),
                    onBackPressed = { navController.popBackStack() },
                    content = {
                        val onApply: () -> Unit = {
                            allRecommendedDestinationViewModel.sendUserClickedOnShowDestinationsWithinFilterEvent()
                            allRecommendedDestinationViewModel.updateShowDestinationTappedStatus(true)
                            navController.popBackStack()
                        }

                        val onChangeOrigin = {
                            navController.navigate(
                                AllRecommendedDestinationScreen.ChangeOriginBottomSheetScreen.route
                            )
                        }

                        val onHide = { allRecommendedDestinationViewModel.hideNoDestinationsPopupForSelectedOrigin() }

                        AllDestinationsFilterScreen(
                            viewModel = allRecommendedDestinationViewModel,
                            onShowDestinationClicked = onApply,
                            onChangeDestinationClicked = onChangeOrigin,
                            onDismissAppDialog = onHide,
                        )
                    }
                )
            }

            bottomSheet(route = AllRecommendedDestinationScreen.ChangeOriginBottomSheetScreen.route) {
                // Shared by the picker's own back action and by selection, so both return to the
                // filter sheet.
                val onBack: () -> Unit = { navController.popBackStack() }

                // This guard keeps the picker from opening with no origins to choose from.
                if (destinationOriginList.isNotEmptyCollection()) {
                    AppLocationSearchBottomSheet(
                        tag = TAG_ALL_DESTINATIONS_FILTER_ORIGIN_PICKER,
                        title = stringResource(R.string.homepage_top_deals_specific_origin_choose_origin_label),
                        label = stringResource(R.string.homepage_top_deals_specific_origin_choose_origin_search_hint),
                        errorLabel = stringResource(R.string.homepage_destinations_list_searchscreen_error),
                        list = destinationOriginList,
                        inputLeadingIcon = R.drawable.icon_search,
                        inputTrailingIcon = R.drawable.icon_cross_round,
                        displayInputTrailingIcon = true,
                        recentSelectionEnable = false,
                        appLocationSearchTypeEnum = AppLocationSearchTypeEnum.Title,
                        onItemSelected = {
                            it?.let { item ->
                                allRecommendedDestinationViewModel.getSelectedOriginDestinations(item)
                                // This line only runs for a non-null item, so a null selection
                                // leaves the sheet open.
                                onBack()
                            }
                        },
                        onBack = onBack
                    )
                }
            }

            // The search sheet is reached from the main screen only after a non-empty search list
            // was built.
            bottomSheet(route = AllRecommendedDestinationScreen.SearchScreen.route) {
                // Sent once each time this destination enters composition.
                LaunchedEffect(Unit) {
                    allRecommendedDestinationViewModel.sendUserClickedOnSearchEvent()
                }

                // Selection pops first, then sets the flag, then filters. A CITY item sets the
                // flag to false, and any other label type sets it to true. A null item also sets
                // it to true, because null is not equal to CITY. Clearing resets the flag and the
                // view model's selection.
                AppLocationSearchBottomSheet(
                    tag = TAG_ALL_DESTINATIONS_SEARCH_PICKER,
                    title = stringResource(R.string.homepage_destinations_list_searchscreen_header),
                    label = stringResource(R.string.homepage_destinations_list_searchscreen_textbox_hint),
                    errorLabel = stringResource(R.string.homepage_destinations_list_searchscreen_error),
                    list = searchList,
                    appLocationSearchTypeEnum = AppLocationSearchTypeEnum.Title,
                    inputLeadingIcon = R.drawable.icon_search,
                    onClearList = {
                        isItemSelected.value = false
                        allRecommendedDestinationViewModel.clearSearchSelection()
                    },
                    onItemSelected = {
                        // Navigate back
                        navController.popBackStack()

                        // Set flag to check if lastly clicked item was not a "city"
                        isItemSelected.value =
                            it?.labelType != LocationPickerLabelType.CITY

                        // Update List of destinations
                        allRecommendedDestinationViewModel.filterDestinationList(it, true)
                    },
                    onBack = {
                        navController.popBackStack()
                    }
                )

                // If no non-city item is selected, update list of destinations
                if (!isItemSelected.value) {
                    // This call sits in the composition body rather than in an effect, so it runs
                    // on every recomposition of this destination while the flag is false. That
                    // covers after a city pick or a clear, not only the first display.
                    allRecommendedDestinationViewModel.filterDestinationList(isFromDestinationListScreenOrChangeOrigin = true)
                }
            }
        }
    }
}

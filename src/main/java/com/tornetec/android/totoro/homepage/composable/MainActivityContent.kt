/*
 * Builds the app's main screen: a navigation host holding five tab destinations and several
 * bottom-sheet routes, plus a bottom navigation bar and per-route status bar colouring. State
 * flows in from HomepageViewModel and MainActivityViewModel through lifecycle-aware collection,
 * and user actions flow out through IMainActivityCallback and the NavController. One-off URL and
 * timeout events are collected only while the lifecycle is at least STARTED, and they drive an
 * external browser intent or a local dialog flag. The bottom bar, the trip list and the sheets all
 * switch tabs through selectTab, which keeps MainActivityViewModel.currentTab in step with the
 * back stack before it navigates.
 */
package com.tornetec.android.totoro.homepage.composable

import android.content.Intent
import android.net.Uri
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.navigation.BottomSheetNavigator
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.navArgument
import com.garneren.mobile.android.bookingflow_ui.search.ui.BookingSearchViewModel
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.airportlist.AirportListBottomSheetComposable
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppLocationSearchBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppLocationSearchTypeEnum
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomActionWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.common.interfaces.IWalletListener
import com.tornetec.android.totoro.contactussupportbottomsheet.ContactUsSupportBottomSheetContent
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.DashboardCardBottomSheet
import com.tornetec.android.totoro.dashboard.screens.dashboard.composable.DashboardScreen
import com.tornetec.android.totoro.homepage.analytics.enum_.HomepageScreenTypeEnum
import com.tornetec.android.totoro.homepage.component.HomePageScreen
import com.tornetec.android.totoro.homepage.extensions.getSelectedItemCount
import com.tornetec.android.totoro.homepage.fragment.BookingFlowSearchScreen
import com.tornetec.android.totoro.homepage.interfaces.IMainActivityCallback
import com.tornetec.android.totoro.homepage.model.BottomNavigationItemsList
import com.tornetec.android.totoro.homepage.viewmodel.HomepageViewModel
import com.tornetec.android.totoro.homepage.viewmodel.MainActivityViewModel
import com.tornetec.android.totoro.logon.composable.AccountHubScreen
import com.tornetec.android.totoro.mytrips.triplist.TripListScreen
import com.tornetec.android.totoro.onboarding.composable.OnBoardingLoginScreen
import com.tornetec.android.totoro.onboarding.login.OnboardingLoginListener
import com.tornetec.android.totoro.util.helpers.ThirdPartyLinkHelper
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.launch

/**
 * Hosts the main navigation graph content, sheet overlays, and dialog composables.
 */
@Composable
@OptIn(ExperimentalMaterialApi::class)
fun MainContent(
    navController: NavHostController,
    bottomSheetNavigator: BottomSheetNavigator,
    mainActivityViewModel: MainActivityViewModel,
    homepageViewModel: HomepageViewModel,
    bookingSearchViewModel: BookingSearchViewModel,
    callback: IMainActivityCallback,
    walletListener: IWalletListener,
    shouldShowBottomSheet: Boolean,
    onboardingLoginListener: OnboardingLoginListener?
) {
    val context = LocalContext.current
    // Route the app navigator asks for; the route-state effect further down reacts to each new
    // value of it.
    val destination by mainActivityViewModel.appNavigator.destination.collectAsStateWithLifecycle()
    val keyboardController = LocalSoftwareKeyboardController.current
    // True only while the sheet is still on screen but animating toward Hidden, so it flips to
    // true at the start of a dismissal, not after it.
    val isBottomSheetHidden by remember(bottomSheetNavigator) {
        derivedStateOf {
            bottomSheetNavigator.sheetState.isVisible &&
                bottomSheetNavigator.sheetState.targetValue == ModalBottomSheetValue.Hidden
        }
    }
    // Defaults to false, so no loading dialog shows before the first emission.
    val isLoading by homepageViewModel.isHomepageLoading.collectAsStateWithLifecycle(false)
    val timelineThirdPartyRedirection by homepageViewModel.thirdPartyRedirectionState.collectAsStateWithLifecycle(null)
    // Plain remember, so the flag survives recomposition but not recreation of the activity.
    var sscopTimeoutDialogDisplay by remember { mutableStateOf(false) }
    // Only non-null values trigger the screen-view and screen-selected tracking in the Contact Us
    // sheet.
    var contactUsStartedFromScreen by remember { mutableStateOf<HomepageScreenTypeEnum?>(null) }

    // Opens the URLs emitted by the homepage while the lifecycle is at least STARTED
    val openUrlEvent = homepageViewModel.resultEventsShared
    // getOrThrow rethrows the error of a failed Result, so failed results and URLs that no
    // activity can handle both end up recorded in Crashlytics instead of crashing.
    val openUrl: suspend (Result<String>) -> Unit = { result ->
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(result.getOrThrow())))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
        }
    }
    // Collection runs in the lifecycle owner's scope; flowWithLifecycle cancels it below STARTED
    // and restarts it when the owner is STARTED again, so URLs are opened only while the screen is
    // visible.
    val lifecycleOwner = LocalLifecycleOwner.current
    val minActiveState = Lifecycle.State.STARTED
    LaunchedEffect(Unit) {
        lifecycleOwner.lifecycleScope.launch {
            openUrlEvent.flowWithLifecycle(lifecycleOwner.lifecycle, minActiveState).collect { openUrl(it) }
        }
    }

    // The emitted Boolean is ignored; any emission only raises the dialog flag that the timeout
    // dialog near the end reads.
    val sscopTimeoutEvent = homepageViewModel.sscopTimeoutEvent
    val onSscopTimeout: suspend (Boolean) -> Unit = {
        sscopTimeoutDialogDisplay = true
    }
    // Same owner as above, read again; the timeout collection stops and restarts with the
    // lifecycle the same way.
    val globalLifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(Unit) {
        globalLifecycleOwner.lifecycleScope.launch {
            sscopTimeoutEvent.flowWithLifecycle(globalLifecycleOwner.lifecycle, minActiveState).collect { onSscopTimeout(it) }
        }
    }

    // Route-driven navigation runs only while the view model flags a pending route; each new
    // destination restarts the effect.
    if (mainActivityViewModel.isRouteState) {
        LaunchedEffect(destination) {
            // When the current route already equals the requested one, nothing is navigated and
            // the pending flag is just cleared.
            if (navController.currentDestination?.route != destination.route) {
                // Clears the stack up to and including the start destination so the requested
                // route becomes the only tab entry; single-top avoids a duplicate copy.
                navController.navigate(destination.route) {
                    navController.graph.startDestinationRoute?.let {
                        popUpTo(it) {
                            inclusive = true
                            // This runs while the navigation options are being built, so the flag
                            // is cleared only when the graph has a start route.
                            mainActivityViewModel.resetRouteState()
                        }
                    }
                    launchSingleTop = true
                    restoreState = true
                }
            } else {
                mainActivityViewModel.resetRouteState()
            }
        }
    }

    // Recolours the status bar whenever the back stack's current route changes.
    SetStatusBarColor(mainActivityViewModel, navController)

    AppBottomSheetLayout(bottomSheetNavigator) {
        // Closes the soft keyboard as soon as a sheet begins to hide, so it does not stay open
        // over the content that is revealed.
        LaunchedEffect(isBottomSheetHidden) {
            if (isBottomSheetHidden) keyboardController?.hide()
        }
        // Start route comes from the Home item, while the first destination below registers the
        // literal "home"; SetStatusBarColor also matches on that literal.
        NavHost(
            navController = navController,
            startDestination = BottomNavigationItemsList.Home().screenRoute,
        ) {
            // Home screen
            composable("home") {
                // With the Oblanor feature on, Contact Us opens the in-app sheet route; otherwise
                // the activity callback handles it.
                HomePageScreen(
                    homepageViewModel = homepageViewModel,
                    bookingSearchViewModel = bookingSearchViewModel,
                    callback = callback,
                    onContactUsClick = {
                        if (homepageViewModel.featureRepository.isOblanorEnabled) {
                            homepageViewModel.trackContactUsClick()
                            navController.navigate("TAG_CONTACT_US_SUPPORT")
                        } else {
                            callback.onContactUsClicked()
                        }
                    },
                    onSelectOriginClicked = { isLeisureTrip ->
                        callback.onChangeOriginClicked(!isLeisureTrip)
                        navController.navigate("TAG_CHANGE_DEAL_ORIGIN/$isLeisureTrip")
                    },
                    onTierLevelItemClick = {
                        callback.onTierLevelClicked(it)
                        navController.navigate("TAG_FB_INFORMATION")
                    },
                    onTimeLineCardClick = {
                        callback.onHomeCardClicked(it)
                    },
                    onNBATimeLineCardClick = {
                        callback.onNbaCardClicked(it)
                    }
                )
            }

            // EBT screen
            composableWithAnimation("ebt") {
                // pendingFlag.getAndSet(false) reads and clears the flag in one step, so only the
                // first composition after it is set clears the search context. Example: flag true
                // → true is passed, flag becomes false, and any later recomposition passes false.
                if (mainActivityViewModel.isFeatureActive) {
                    val shouldClearToken = mainActivityViewModel.pendingFlag.getAndSet(false)
                    BookingFlowSearchScreen(
                        shouldClearSearchContext = shouldClearToken,
                        bookingSearchViewModel = bookingSearchViewModel,
                        onLoginClick = {
                            mainActivityViewModel.trackBookingSearchLoginClick()
                            navController.selectTab(
                                mainActivityViewModel,
                                BottomNavigationItemsList.Profile().screenRoute
                            )
                        },
                    )
                } else {
                    // Fallback when the feature is off; unlike the home route, this copy always
                    // opens the Contact Us sheet, whatever the Oblanor setting.
                    HomePageScreen(
                        homepageViewModel = homepageViewModel,
                        bookingSearchViewModel = bookingSearchViewModel,
                        callback = callback,
                        onContactUsClick = {
                            homepageViewModel.trackContactUsClick()
                            navController.navigate("TAG_CONTACT_US_SUPPORT")
                        },
                        onSelectOriginClicked = { isLeisureTrip ->
                            callback.onChangeOriginClicked(!isLeisureTrip)
                            navController.navigate("TAG_CHANGE_DEAL_ORIGIN/$isLeisureTrip")
                        },
                        onTierLevelItemClick = {
                            callback.onTierLevelClicked(it)
                            navController.navigate("TAG_FB_INFORMATION")
                        },
                        onTimeLineCardClick = {
                            callback.onHomeCardClicked(it)
                        },
                        onNBATimeLineCardClick = {
                            callback.onNbaCardClicked(it)
                        }
                    )
                }
            }

            // Trip list screen
            composableWithAnimation("trip_list") {
                // The actions handler's refresh switches to the EBT tab through selectTab.
                TripListScreen(
                    mainActivityViewModel.userFlow.collectAsStateWithLifecycle().value.isGinEmpty(),
                    mainActivityViewModel,
                    TripListActionsHandler(context, mainActivityViewModel, navController)
                )
            }
            // The flight status tab gets its content as a ready-made lambda from
            // ComposableSingletonsMainActivityContent instead of an inline block.
            composableWithAnimation("flight_status", content = ComposableSingletonsMainActivityContent.getFlightStatusSearchLambda())
            // Profile screen
            composableWithAnimation("profile") {
                // Logged-out users see the account hub, whose login and sign-up taps go to the
                // callback; logged-in users get the dashboard.
                if (!mainActivityViewModel.isLoggedInState) {
                    AccountHubScreen(
                        onLoginClick = { isSignup ->
                            callback.onAccountHubLoginClicked(isSignup)
                        }
                    )
                } else {
                    DashboardScreen(mainActivityViewModel = mainActivityViewModel)
                }
            }

            // Contact Us sheet
            bottomSheet(route = "TAG_CONTACT_US_SUPPORT") {
                // Called during composition rather than in an effect, so it repeats on each
                // recomposition of this sheet while the screen type is set.
                contactUsStartedFromScreen?.let { screenType -> homepageViewModel.trackScreenViewed(screenType) }
                // Back dismisses the sheet by popping it off the back stack.
                NavAppBottomSheet(
                    title = stringResource(id = R.string.contact_bottom_sheet_title),
                    onBackPressed = {
                        navController.popBackStack()
                    }
                ) {
                    // The feedback entry is shown only when the Oblanor feature is on; both
                    // actions notify the callback before they close the sheet.
                    val contactUsState = homepageViewModel.featureRepository.isOblanorEnabled
                    ContactUsSupportBottomSheetContent(
                        isFeedbackVisible = contactUsState,
                        onContactClick = {
                            callback.onContactUsClicked()
                            navController.popBackStack()
                        },
                        onFeedbackClick = {
                            contactUsStartedFromScreen?.let { screenType -> homepageViewModel.trackScreenSelected(screenType) }
                            callback.onFeedbackClicked()
                            navController.popBackStack()
                        }
                    )
                }
            }

            // FB Information sheet
            bottomSheet(route = "TAG_FB_INFORMATION") {
                // Loading and tracking run once each time the sheet enters composition, not on
                // every recomposition of this content.
                LaunchedEffect(Unit) {
                    // Loads the card data the sheet shows through homepageViewModel.cardModel.
                    homepageViewModel.getFBData()
                    homepageViewModel.trackHomeLoaded()
                }
                NavAppBottomSheet(
                    onBackPressed = {
                        navController.popBackStack()
                    }
                ) {
                    // Each wallet button depends on its own feature check on the view model.
                    DashboardCardBottomSheet(
                        model = homepageViewModel.cardModel,
                        walletListener = walletListener,
                        isSamsungWalletAvailable = homepageViewModel.isSamsungFeatureEnabled(),
                        isGoogleWalletAvailable = homepageViewModel.isFeatureEnabled()
                    )
                }
            }

            // The Boolean path argument picks one of two search sheets. Example: on Home,
            // onSelectOriginClicked(true) tells the callback false and navigates to
            // "TAG_CHANGE_DEAL_ORIGIN/true", which opens the recommended-destination branch.
            bottomSheet(
                route = "TAG_CHANGE_DEAL_ORIGIN/{PARAM_ORIGIN_SELECTION_RECOMMENDED_DESTINATION}",
                arguments =
                    listOf(
                        navArgument("PARAM_ORIGIN_SELECTION_RECOMMENDED_DESTINATION") {
                            // BoolType makes the argument parse "true" or "false" from the route
                            // string into the Bundle.
                            type = NavType.BoolType
                        }
                    )
            ) { navBackStackEntry ->
                val originSelectionBottomSheetIcon = R.drawable.icon_search
                // Both lists are collected whichever branch shows; the top-deals branch uses the
                // first and the recommended-destination branch the second, each starting empty.
                val searchResultList by homepageViewModel.getLocationSearchResultsState().collectAsStateWithLifecycle(emptyList())
                val searchDestinationResultList by homepageViewModel.getLocationSearchItems().collectAsStateWithLifecycle(emptyList())

                // Nullable when no arguments Bundle exists, and only an explicit true selects the
                // recommended-destination branch.
                val isRecommendedDestinationOriginSelection =
                    navBackStackEntry.arguments?.getBoolean("PARAM_ORIGIN_SELECTION_RECOMMENDED_DESTINATION")
                if (isRecommendedDestinationOriginSelection == true) {
                    // Tracked once each time this branch enters composition.
                    LaunchedEffect(Unit) { homepageViewModel.trackPopUpDismissed() }
                    // On selection the sheet closes first, then recommended destinations are
                    // reloaded for the chosen origin.
                    AppLocationSearchBottomSheet(
                        tag = "TAG_CHANGE_DESTINATION_ORIGIN",
                        title = stringResource(id = R.string.homepage_top_deals_specific_origin_choose_origin_label),
                        label = stringResource(id = R.string.homepage_top_deals_specific_origin_choose_origin_search_hint),
                        errorLabel = stringResource(id = R.string.homepage_destinations_list_searchscreen_error),
                        list = searchDestinationResultList,
                        inputLeadingIcon = originSelectionBottomSheetIcon,
                        onItemSelected = { selectedOrigin ->
                            navController.popBackStack()
                            homepageViewModel.getRecommendedDestination(false, selectedOrigin)
                        },
                        onBack = { navController.popBackStack() }
                    )
                } else {
                    // Tracked once each time this branch enters composition.
                    LaunchedEffect(Unit) { homepageViewModel.trackBannerClick() }
                    // Title-style items; selection closes the sheet, then reloads top deals for
                    // the chosen origin with no third value.
                    AppLocationSearchBottomSheet(
                        tag = "TAG_CHANGE_DEAL_ORIGIN",
                        title = stringResource(id = R.string.homepage_top_deals_specific_origin_choose_origin_label),
                        label = stringResource(id = R.string.homepage_top_deals_specific_origin_choose_origin_search_hint),
                        errorLabel = stringResource(id = R.string.homepage_destinations_list_searchscreen_error),
                        list = searchResultList,
                        inputLeadingIcon = originSelectionBottomSheetIcon,
                        appLocationSearchTypeEnum = AppLocationSearchTypeEnum.Title,
                        onItemSelected = { selectedOrigin ->
                            navController.popBackStack()
                            homepageViewModel.getTopDeals(false, selectedOrigin, null)
                        },
                        onBack = { navController.popBackStack() }
                    )
                }
            }

            // Opened from the shouldShowBottomSheet effect near the end; the listener may be null.
            bottomSheet(route = "SHOW_ONBOARDING_BOTTOM_SHEET") {
                NavAppBottomSheet(
                    onBackPressed = {
                        navController.popBackStack()
                    }
                ) {
                    OnBoardingLoginScreen(
                        listener = onboardingLoginListener,
                        homePageViewModel = homepageViewModel
                    )
                }
            }

            // Airport picker; the Boolean path argument tells it whether the origin or the
            // destination is being chosen.
            bottomSheet(
                route = "SHOW_AIRPORT_SELECTOR/{IS_ORIGIN}",
                arguments =
                    listOf(
                        navArgument("IS_ORIGIN") {
                            // A missing argument or Bundle falls back to false, so the picker
                            // defaults to destination mode.
                            type = NavType.BoolType
                        }
                    )
            ) { navBackStackEntry ->
                val isOrigin = navBackStackEntry.arguments?.getBoolean("IS_ORIGIN", false) ?: false
                NavAppBottomSheet(
                    onBackPressed = {
                        navController.popBackStack()
                    }
                ) {
                    // The second argument and the sheet tag are passed positionally; the two
                    // lambdas track the selector tap and handle the search action.
                    AirportListBottomSheetComposable(
                        isOrigin,
                        0,
                        "SHOW_AIRPORT_SELECTOR",
                        {
                            // Example: isOrigin true tracks "select_origin", false tracks
                            // "select_destination".
                            val origin = if (isOrigin) "select_origin" else "select_destination"
                            homepageViewModel.trackSelectorClick(origin)
                        },
                        {
                            // The sheet is popped before the tab switch, so selectTab's navigation
                            // starts from the screen underneath the sheet.
                            navController.popBackStack()
                            mainActivityViewModel.trackFlightSearchCtaClick()
                            navController.selectTab(
                                mainActivityViewModel,
                                BottomNavigationItemsList.EBT().screenRoute
                            )
                        }
                    )
                }
            }
        }
    }

    // Dialog shows while the redirection state asks for it; dismissing clears that state with
    // false and null message and URL.
    if (timelineThirdPartyRedirection?.showThirdPartyDialog == true) {
        ThirdPartyLinkHelper.StartThirdPartyDialog(
            LocalContext.current,
            timelineThirdPartyRedirection?.message,
            timelineThirdPartyRedirection?.url,
            { homepageViewModel.setThirdPartyRedirection(false, null, null) }
        )
    }
    // Driven by the timeout events collected above; the close button also reports the click, while
    // back press or an outside tap only hides the dialog.
    if (sscopTimeoutDialogDisplay) {
        val title = stringResource(R.string.sscop_rebooking_still_in_progress_title)
        val description = stringResource(R.string.sscop_rebooking_still_in_progress_body)
        showDialog(
            title = title,
            text = description,
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.sscop_rebooking_still_in_progress_close_cta),
                    onClick = {
                        homepageViewModel.senUserClickedOnSSCOPTimeoutPopUp()
                        sscopTimeoutDialogDisplay = false
                    }
                )
            ),
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            onDismiss = { sscopTimeoutDialogDisplay = false }
        )
    }
    // Keyed on the parameter, so the onboarding sheet opens when it becomes true, or at first
    // composition if it starts true; a change to false does nothing.
    LaunchedEffect(shouldShowBottomSheet) {
        if (shouldShowBottomSheet) navController.navigate("SHOW_ONBOARDING_BOTTOM_SHEET")
    }
    // Drawn last, so the loading dialog sits above the navigation content and the other dialogs.
    LoadingDialog(
        visible = isLoading,
        loadingText = stringResource(id = R.string.generic_loading)
    )
}

/**
 * Bottom navigation bar whose selection follows the back stack's current route; taps go through
 * selectTab.
 */
@Composable
fun MainBottomBar(
    navController: NavController,
    mainActivityViewModel: MainActivityViewModel
) {
    // Raw route of the top back stack entry; for sheets with arguments this is the pattern, such
    // as "TAG_CHANGE_DEAL_ORIGIN/{PARAM_ORIGIN_SELECTION_RECOMMENDED_DESTINATION}".
    val currentDestination = navController.currentBackStackEntryAsState().value?.destination?.route
    // Null until the user flow emits, and then the Profile tab keeps its default title.
    val currentUser by mainActivityViewModel.userFlow.collectAsStateWithLifecycle(null)
    // Rebuilt only when the user changes; the Profile tab shows the Flying Blue title for members
    // and the generic dashboard title otherwise.
    val bottomNavigationItems by remember(currentUser) {
        derivedStateOf {
            val fbTitleIdRes = if (currentUser?.hasFbMembership() == true) {
                R.string.tabbar_dashboard_flyingblue
            } else null
            listOf(
                BottomNavigationItemsList.Home(),
                BottomNavigationItemsList.EBT(),
                BottomNavigationItemsList.TripList(),
                BottomNavigationItemsList.FlightStatus(),
                BottomNavigationItemsList.Profile(
                    title = fbTitleIdRes ?: R.string.tabbar_dashboard
                )
            )
        }
    }

    AppBottomActionWrapperComposable(hasPadding = false, showDivider = false) {
        NavigationBar(
            modifier = Modifier.navigationBarsPadding(),
            containerColor = TrinityTheme.colors.background,
            contentColor = TrinityTheme.colors.bottomNavActive,
            tonalElevation = AeroElevations.elevation2
        ) {
            // Items are compared by route, so one entry is selected only when the current route
            // equals its screenRoute; on a sheet route none is selected.
            bottomNavigationItems.forEach { navigationItem ->
                val nav = navigationItem.screenRoute
                // Keyed on the current route and this item's route, so selection is recomputed
                // when either changes.
                val isSelected by remember(currentDestination, nav) {
                    derivedStateOf { currentDestination == navigationItem.screenRoute }
                }
                // Icon resource picked from the item and its selection state, and recomputed when
                // either changes.
                val icon by remember(isSelected, navigationItem) {
                    derivedStateOf {
                        navigationItem.getSelectedItemCount(isSelected)
                    }
                }
                val navigationItemColors = NavigationBarItemDefaults.colors(
                    selectedIconColor = TrinityTheme.colors.bottomNavActive,
                    selectedTextColor = TrinityTheme.colors.bottomNavActive,
                    indicatorColor = TrinityTheme.colors.background,
                    unselectedIconColor = TrinityTheme.colors.bottomNavInactive,
                    unselectedTextColor = TrinityTheme.colors.bottomNavInactive,
                )

                // A tap on a sheet route first closes the sheet, then navigates if the route
                // differs. Example: on "TAG_FB_INFORMATION", tapping Home pops the sheet, and
                // since the captured route is not "home", tracking and selectTab run as well.
                NavigationBarItem(
                    selected = currentDestination == navigationItem.screenRoute,
                    onClick = {
                        if (currentDestination in listOf("TAG_CONTACT_US_SUPPORT", "TAG_FB_INFORMATION", "TAG_CHANGE_DEAL_ORIGIN/{PARAM_ORIGIN_SELECTION_RECOMMENDED_DESTINATION}")) {
                            // Only these three sheet routes are popped; the onboarding and airport
                            // sheets stay on the stack.
                            navController.popBackStack()
                        }
                        // Prevent reloading the same page by checking the route
                        if (currentDestination != navigationItem.screenRoute) {
                            // Tracked only for real tab changes, so tapping the active tab neither
                            // tracks nor navigates.
                            mainActivityViewModel.trackNavigationItem(navigationItem)
                            navController.selectTab(mainActivityViewModel, navigationItem.screenRoute)
                        }
                    },
                    icon = {
                        Box(contentAlignment = Alignment.Center) {
                            // A small error-tinted dot is drawn at the icon's top-end corner when
                            // the item's indicator is set.
                            AppIcon(icon)
                            if (navigationItem.indicator) {
                                Box(
                                    modifier = Modifier
                                        .size(AeroDimensions.aero_asset_size_3xs)
                                        .align(Alignment.TopEnd)
                                        .clip(CircleShape)
                                        .background(TrinityTheme.colors.errorTint)
                                )
                            }
                        }
                    },
                    label = {
                        AppText(
                            textType = AeroTextType.Label.SM.Medium,
                            text = stringResource(navigationItem.title),
                            color = if (currentDestination == navigationItem.screenRoute) {
                                // Label colour follows the same route comparison as the selected
                                // flag.
                                TrinityTheme.colors.bottomNavActive
                            } else {
                                TrinityTheme.colors.bottomNavInactive
                            },
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    alwaysShowLabel = true,
                    colors = navigationItemColors
                )
            }
        }
    }
}

// Picks the status bar colour for the current route
@Composable
private fun SetStatusBarColor(
    mainActivityViewModel: MainActivityViewModel,
    navController: NavController
) {
    // Status bar colour for the current route: transparent on home, on ebt when the feature is
    // off, and on profile when logged out; every other route uses the theme background.
    val systemUiController = rememberSystemUiController()
    val navBackStackEntry by navController.currentBackStackEntryAsState()
    val defaultStatusBarColor = TrinityTheme.colors.background
    // Keyed on the route, so the colour is recomputed on each navigation; the view model flags are
    // read at that time.
    val statusBarColor by remember(navBackStackEntry?.destination?.route) {
        derivedStateOf {
            when (navBackStackEntry?.destination?.route) {
                "home" -> Color.Transparent
                "ebt" -> if (mainActivityViewModel.isFeatureActive) defaultStatusBarColor else Color.Transparent
                "profile" -> if (!!mainActivityViewModel.isLoggedInState) defaultStatusBarColor else Color.Transparent
                else -> defaultStatusBarColor
            }
        }
    }
    // Pushes the colour to the system bar only when it changes.
    LaunchedEffect(statusBarColor) {
        systemUiController.setStatusBarColor(statusBarColor)
    }
}

// Tab destination that fades in and out over 700 ms
private fun NavGraphBuilder.composableWithAnimation(
    route: String,
    arguments: List<NamedNavArgument> = emptyList(),
    content: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit
) {
    // Same as a plain composable destination but with 700 ms fade transitions on enter and exit;
    // the arguments default to none.
    composable(
        route = route,
        arguments = arguments,
        enterTransition = { fadeIn(animationSpec = tween(700)) },
        exitTransition = { fadeOut(animationSpec = tween(700)) },
        content = content
    )
}

// Switches to the given tab, recording the tab change when it differs from the current one
internal fun NavController.selectTab(
    mainActivityViewModel: MainActivityViewModel,
    targetTab: String
) {
    // Tab bookkeeping runs only for a real change: the new and old tabs are mapped from their
    // routes, passed to onTabChanged as new then old, and the new tab is stored.
    if (mainActivityViewModel.currentTab.screenRoute != targetTab) {
        val clickedItem = mainActivityViewModel.mapRouteToTab(targetTab)
        mainActivityViewModel.onTabChanged(
            clickedItem,
            mainActivityViewModel.mapRouteToTab(mainActivityViewModel.currentTab.screenRoute)
        )
        mainActivityViewModel.currentTab = clickedItem
    }

    // Navigation always runs, even when the tab did not change; popping up to and including the
    // start destination leaves the chosen tab as the only tab entry on the stack.
    this.navigate(targetTab) {
        this@selectTab.graph.startDestinationRoute?.let {
            popUpTo(it) { inclusive = true }
        }
        // Single-top keeps a tab that is already on top from being added again.
        launchSingleTop = true
        restoreState = true
    }
}

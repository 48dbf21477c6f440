/*
 * Hosts the accessibility-services screens in a navigation graph and picks the route from the view
 * model's state. The error type, the consent flag and the stack of add-form screens feed one
 * effect, which picks a target route and navigates there. Back presses from the app bar and the
 * system share one handler, which keeps the view model's screen stack in step with the navigation
 * back stack. View model events close the whole screen through exitScreen, and the error and
 * loading dialogs sit over every destination.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui.composables

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategory
import com.garneren.mobile.android.profileui.accessibilityservices.model.AccessibilityErrorType
import com.garneren.mobile.android.profileui.accessibilityservices.model.AccessibilityServicesInitData
import com.garneren.mobile.android.profileui.accessibilityservices.ui.AccessibilityServicesViewModel
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.error.AppErrorScreen
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import kotlinx.coroutines.launch
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

/**
 * The navController defaults to a remembered controller but can be passed in. onCategoriesChanged
 * is only forwarded to vm.onNextStep when the add form moves to its next step.
 */
@Composable
@Suppress("LongMethod")
fun AccessibilityServicesNavHost(
    initData: AccessibilityServicesInitData,
    exitScreen: () -> Unit,
    openLink: (String) -> Unit,
    onCategoriesChanged: ((List<HandicapCategory>) -> Unit)? = null,
    navController: NavHostController = rememberNavController()
) {
    // Koin ViewModel, created with the init data as parameter
    val vm: AccessibilityServicesViewModel = koinViewModel(
        parameters = { parametersOf(initData) }
    )

    // Core flows
    val screens by vm.pwdFlowInfo.collectAsStateWithLifecycle()
    // The last entry of the view model's screen list is the add-form step shown now; an empty list
    // gives null.
    val currentPWDFlowScreen = screens.lastOrNull()
    // A null initial value means consent is unknown until the flow emits. With null, the route
    // rules pick no target outside the booking entry point, so the loading destination stays
    // shown.
    val isConsentGiven by vm.consentGiven.collectAsStateWithLifecycle(initialValue = null)
    val isLoading by vm.loading.collectAsStateWithLifecycle()
    val errorScreen by vm.errorType.collectAsStateWithLifecycle()
    val dialogVisible by vm.dialogVisible.collectAsStateWithLifecycle()

    // Each event from the VM exits the screen
    val events = vm.events
    // Events are collected with the host's lifecycle owner, so they can stop and restart with its
    // lifecycle rather than with recomposition.
    val lifecycleOwner = LocalLifecycleOwner.current
    LaunchedEffect(Unit) {
        // The collector runs in lifecycleScope, not in the effect's own coroutine.
        // flowWithLifecycle collects only while the owner is at least STARTED, so an event can
        // only close the screen while it is visible.
        lifecycleOwner.lifecycleScope.launch {
            events
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.STARTED)
                .collect { exitScreen() }
        }
    }

    // Route selection rules and auto navigation
    LaunchedEffect(errorScreen, isConsentGiven, screens) {
        // Example: no error, not from booking, consent true and an empty screen list gives
        // "added_services_list". From booking with one screen in the list, it gives
        // "add_service_form". Error checks come first, so a server error wins over every consent
        // state.
        val target = when {
            errorScreen == AccessibilityErrorType.SERVER_ERROR -> "error"
            errorScreen == AccessibilityErrorType.NOT_ELIGIBLE_FOR_BOOKING -> "not_eligible_for_booking"
            // From booking, consent is not checked. Navigation only happens once the view model
            // holds a form screen; until then the target stays null.
            initData.isEntryPointFromBooking -> {
                if (currentPWDFlowScreen != null) "add_service_form" else null
            }

            // Outside booking, consent false shows the consent screen. Consent true only moves to
            // the list while no form step is open, so an open add form is not replaced.
            !initData.isEntryPointFromBooking -> when {
                isConsentGiven == false -> "consent_not_given"
                isConsentGiven == true && currentPWDFlowScreen == null -> "added_services_list"
                else -> null
            }

            else -> null
        }
        // Skipping the navigation when the current route already matches stops a key change from
        // pushing the same destination again. launchSingleTop also guards against a duplicate
        // entry on top.
        if (target != null && navController.currentDestination?.route != target) {
            navController.navigate(target) { launchSingleTop = true }
        }
    }

    // Shared by the system back button and the app bar's navigation icon.
    val onBackPressed: () -> Unit = {
        val currentRoute = navController.currentBackStackEntry?.destination?.route
        val previousRoute = navController.previousBackStackEntry?.destination?.route
        if (previousRoute == "add_service_form") {
            // The previous entry being the add form means the entry being left is stacked on a
            // form step. The view model's screen stack is popped too, so the form shows the step
            // that becomes visible.
            vm.popScreen()
        }
        when (currentRoute) {
            "loading",
            "consent_not_given",
            "error",
            "not_eligible_for_booking",
            null -> exitScreen()

            else -> navController.popBackStack()
        }
    }

    // Intercepts every system back press, so leaving the screen only happens through
    // onBackPressed.
    BackHandler {
        onBackPressed()
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(id = R.string.accessibility_services_title),
                onNavigationClick = { onBackPressed() },
                modifier = Modifier.automationTag(
                    tag = "accessibility_services_title"
                )
            )
        }
    ) {
        // Starts on loading; the route effect above moves to the matching destination
        NavHost(
            navController = navController,
            startDestination = "loading"
        ) {
            // A blank placeholder, shown until the route effect picks a destination.
            composable(
                route = "loading",
                content = ComposableSingletonsAccessibilityServicesNavHost.blankDestinationContent
            )

            // Fixed content that takes no input from the view model.
            composable(
                route = "not_eligible_for_booking",
                content = ComposableSingletonsAccessibilityServicesNavHost.notEligibleContent
            )

            // Accepting consent changes the consent flow, and the route effect then moves on to
            // the list.
            composable(route = "consent_not_given") {
                AccessibilityServicesOneTimeConsentContent(
                    automationPrefix = "accessibility_services_one_time_consent_",
                    onLandsOnScreen = vm::trackStart,
                    onContinueClicked = vm::acceptConsent,
                )
            }

            // Cancelling pops only this entry. Confirming declines consent through the view model,
            // which leads the route effect back to the consent screen.
            composable(route = "consent_withdraw") {
                AccessibilityServicesWithdrawConsentDialog(
                    automationPrefix = "accessibility_services_consent_withdraw_",
                    onConfirmClicked = vm::declineConsent,
                    onCancelClicked = { navController.popBackStack() },
                    onLandsOnScreen = vm::trackExit,
                )
            }
            // Retry reloads data through the view model; a cleared error lets the route effect
            // choose again.
            composable(route = "error") {
                AppErrorScreen(
                    title = stringResource(id = R.string.accessibility_services_error_title),
                    description = stringResource(id = R.string.accessibility_services_error_message),
                    tag = "accessibility_services_error_screen",
                    iconRes = R.drawable.accessibility_services_error_illustration,
                    buttonLabel = stringResource(id = R.string.accessibility_services_error_retry),
                    onButtonClick = { vm.refreshData() }
                )
            }

            // The same loading flag drives both the pull-to-refresh indicator here and the loading
            // dialog below.
            composable(route = "added_services_list") {
                // collectAsState collects only while this destination is composed, without
                // lifecycle awareness.
                val handicapCategories by vm.handicapCategories.collectAsState()
                val repository = vm.accessibilityServicesRepository
                AccessibilityServicesAddedListContent(
                    accessibilityServicesRepository = repository,
                    automationPrefix = "accessibility_services_added_services_",
                    categories = handicapCategories,
                    landOnScreenCallback = vm::trackCancel,
                    isRefreshing = isLoading,
                    onPullRefresh = vm::refreshData,
                    onAddAccessibility = {
                        vm.startFlow()
                        navController.navigate("add_service_form")
                    },
                    onRemoveCategory = { category ->
                        vm.deleteHandicap(category)
                    },
                    onWithdrawConsent = {
                        navController.navigate("consent_withdraw")
                    }
                )
            }

            // Every add_service_form entry on the back stack shows the same current top screen
            // from the view model, not a screen saved in the entry.
            composable(route = "add_service_form") {
                // With an empty screen list, this destination shows nothing.
                currentPWDFlowScreen?.let { screen ->
                    AccessibilityServicesAddForm(
                        "accessibility_services_add_services_form_",
                        screen,
                        vm::trackStepBack,
                        { nextScreen ->
                            if (vm.onNextStep(nextScreen, onCategoriesChanged)) {
                                // Each accepted step pushes a new entry, so back presses step back
                                // one form screen at a time. Nothing is navigated when onNextStep
                                // returns false.
                                navController.navigate("add_service_form") {
                                    launchSingleTop = false
                                    restoreState = false
                                }
                            }
                        },
                        onBackPressed,
                        openLink
                    )
                }
            }
        }

        // Error dialog if requested
        if (dialogVisible) {
            // The dismiss button, back press and outside click all go through hideDialog,
            // so the dialog's visibility is only changed through the view model.
            showDialog(
                title = stringResource(id = R.string.accessibility_services_error_title),
                text = stringResource(id = R.string.accessibility_services_error_message),
                buttons = listOf(
                    DialogButton(
                        buttonText = stringResource(id = R.string.accessibility_services_error_dismiss),
                        onClick = vm::hideDialog,
                    )
                ),
                dismissOnBackPress = true,
                dismissOnClickOutside = true,
                onDismiss = vm::hideDialog,
            )
        }

        // Drawn after the NavHost, so it covers whichever destination is shown while loading is
        // true.
        LoadingDialog(
            visible = isLoading,
            loadingText = stringResource(id = R.string.accessibility_services_loading),
        )
    }
}

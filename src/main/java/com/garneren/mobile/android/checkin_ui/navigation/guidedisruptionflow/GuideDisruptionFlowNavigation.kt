/*
 * Hosts the guided disruption flow as a NavHost of three destinations, starting at the entry
 * screen. Flight cards and the data state are collected from the view model in a lifecycle-aware
 * way and read by the screens. Every GuidedDisruptionCallback goes through one remembered lambda
 * that records a tracking event on the view model, moves the back stack, or calls the outer
 * callbacks that open web links and close the activity.
 */
package com.garneren.mobile.android.checkin_ui.navigation.guidedisruptionflow

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.checkin_ui.compose.guidedisruptionflow.GuidedDisruptionCancelConfirmationScreen
import com.garneren.mobile.android.checkin_ui.compose.guidedisruptionflow.GuidedDisruptionEmailScreen
import com.garneren.mobile.android.checkin_ui.compose.guidedisruptionflow.GuidedDisruptionEntryScreen
import com.garneren.mobile.android.checkin_ui.interfaces.GuidedDisruptionCallback
import com.garneren.mobile.android.checkin_ui.state.guideddisruptionflow.GuidedDisruptionDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.guidedisruptionflow.GuideDisruptionFlowViewModel
import com.garneren.mobile.android.travelapi.reservation.entity.ResCancelLinkType
import com.garneren.mobile.android.ui.base.compose.util.popBackStackIfPossible

@Composable
fun GuideDisruptionFlowNavigation(
    viewModel: GuideDisruptionFlowViewModel,
    onWebAction: (String) -> Unit,
    onExitCompleteFlow: () -> Unit,
    finishActivityCallback: () -> Unit
) {
    val navController = rememberNavController()
    // Starts as an empty list, so the entry screen first renders with no cards until the flow
    // emits.
    val cardList = viewModel.flightCards.collectAsStateWithLifecycle(emptyList())
    // Starts as null, so the email screen first receives null and the confirmation screen renders
    // nothing until a value arrives.
    val guidedDisruptionDataState = viewModel.dataState.collectAsStateWithLifecycle(null)
    // Keyed on every captured value, so the lambda is rebuilt whenever one changes instead of
    // holding an old controller or callback, and stays the same instance otherwise.
    val onCallback = remember(viewModel, finishActivityCallback, navController, onWebAction, onExitCompleteFlow) {
        { callback: GuidedDisruptionCallback ->
            when (callback) {
                GuidedDisruptionCallback.NavigateBack -> navController.popBackStackIfPossible()
                // Both outcomes share one branch: the tracking call runs first, then the activity
                // is finished.
                GuidedDisruptionCallback.ExitFlow,
                GuidedDisruptionCallback.DoNotCancelBooking -> {
                    viewModel.trackCancelClick()
                    finishActivityCallback()
                }
                // The tracking call is made before navigating to the email destination.
                GuidedDisruptionCallback.Navigation.ToEmailScreen -> {
                    viewModel.trackCancelConfirmed()
                    navController.navigate("guided_disruption_email_screen")
                }
                GuidedDisruptionCallback.Navigation.ToCancelConfirmation -> navController.navigate(
                    "guided_disruption_cancel_confirmation_screen"
                )
                is GuidedDisruptionCallback.Navigation.ToCallUpdateEmailOrSendEmail -> {
                    viewModel.trackCancelDismissed()
                    // This branch does not navigate; the confirmation destination only shows
                    // content once the data state becomes Success with a summary.
                    viewModel.sendContactDetailsAndCancelBooking(callback.email)
                }
                is GuidedDisruptionCallback.Navigation.ConfirmationWebAction -> {
                    // Only REFUND and BAGGAGE_CLAIM are given tracking calls here.
                    when (callback.type) {
                        ResCancelLinkType.REFUND -> viewModel.trackBackClick()
                        ResCancelLinkType.BAGGAGE_CLAIM -> viewModel.trackNextClick()
                    }
                    // The link is forwarded for every link type, after any tracking call.
                    onWebAction(callback.webLink)
                }
                // The order is tracking, then the outer exit callback, then finishing the
                // activity.
                GuidedDisruptionCallback.Navigation.ExitCompleteSSCOPAndGDFFlow -> {
                    viewModel.trackScreenView()
                    onExitCompleteFlow()
                    finishActivityCallback()
                }
                // This and the next two screen-view callbacks only record tracking and never
                // navigate.
                GuidedDisruptionCallback.SendCancellationEntryScreenView -> viewModel.trackConfirmClick()
                GuidedDisruptionCallback.SendEmailScreenView -> viewModel.trackCancelDisplay()
                GuidedDisruptionCallback.SendCancelConfirmationScreenView -> viewModel.trackConfirmWithBookingCode()
            }
        }
    }

    // All three destinations share the same onCallback lambda.
    NavHost(
        navController = navController,
        startDestination = GuideDisruptionFlowNavigationScreen.GuidedDisruptionEntryScreen.route
    ) {
        composable(
            route = GuideDisruptionFlowNavigationScreen.GuidedDisruptionEntryScreen.route
        ) {
            GuidedDisruptionEntryScreen(cardList.value, onCallback)
        }

        composable(
            route = GuideDisruptionFlowNavigationScreen.GuidedDisruptionEmailScreen.route
        ) {
            GuidedDisruptionEmailScreen(
                state = guidedDisruptionDataState.value,
                loggedInUserEmail = viewModel.loggedInEmail ?: "",
                onCallback = onCallback
            )
        }

        composable(
            route = GuideDisruptionFlowNavigationScreen.GuidedDisruptionCancelConfirmationScreen.route
        ) {
            val state = guidedDisruptionDataState.value

            // Any state other than Success, or a Success with a null summary, leaves this
            // destination blank.
            if (state is GuidedDisruptionDataState.Success) {
                state.resCancelBookingSummaryData?.let {
                    GuidedDisruptionCancelConfirmationScreen(
                        summary = it,
                        onCallback = onCallback
                    )
                }
            }
        }
    }
}

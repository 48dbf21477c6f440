/*
 * Hosts the check-in document flow: a landing screen is shown first, and once the view model's
 * confirmation data succeeds the flow moves to the document pager or, when no images exist for the
 * requested type, to the email-delivery screen. The document type travels between destinations as
 * a route path segment and is matched back to a ConfirmationDocumentType entry. Every screen reads
 * from the one shared view model state and reports tracking events and user actions back to it.
 * Back presses on the screens call finishActivityCallback instead of popping the navigation stack.
 */
package com.garneren.mobile.android.checkin_ui.navigation

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.compose.boardingpass.BoardingPassLandingScreen
import com.garneren.mobile.android.checkin_ui.compose.boardingpass.CheckinBoardingPassScreen
import com.garneren.mobile.android.checkin_ui.compose.boardingpass.CheckinEmailScreen
import com.garneren.mobile.android.checkin_ui.compose.confirmation.CheckinResendEmailScreen
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinBoardingPassViewModel
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection

/**
 * Composable function for the navigation of the CheckinBoardingPass screens.
 *
 * @param viewModel The view model used to retrieve the data related to the documents (boarding pass / train boarding pass).
 * @param docType The type of the document to display.
 * @param shareAction Lambda to perform when the user want to share the document.
 * @param mapIconCallback Callback handed to the boarding pass screen for the map icon.
 * @param saveToWalletAction Lambda to perform when a document is saved to the wallet.
 * @param finishActivityCallback Callback to end the flow.
 */
@Composable
fun CheckinBoardingPassNavigation(
    viewModel: CheckinBoardingPassViewModel,
    docType: ConfirmationDocumentType,
    shareAction: (Intent) -> Unit,
    mapIconCallback: () -> Unit,
    saveToWalletAction: (String) -> Unit,
    finishActivityCallback: () -> Unit
) {
    val navController = rememberNavController()
    val context = LocalContext.current
    viewModel.loading.collectAsStateWithLifecycle()
    // The collected map list decides whether the boarding pass screen shows its map icon.
    val airportMaps = viewModel.airportMaps.collectAsStateWithLifecycle()
    // This and isLandingRoute are only keys for the effect below, so that it runs again when
    // either value changes.
    val isSuccess = viewModel.state.checkinConfirmationDataState is CheckinDataState.Success
    val route = navController.currentDestination?.route
    val isLandingRoute = route == CheckinNavScreen.CheckinBoardingPassLandingScreen.route

    // This LaunchedEffect automatically navigates away from the landing screen
    // once the loading process is complete and data is available
    LaunchedEffect(isSuccess, isLandingRoute) {
        // The state and the route are read again here rather than taken from the keys, so the
        // decision uses what is current when the effect actually runs.
        if (viewModel.state.checkinConfirmationDataState is CheckinDataState.Success &&
            navController.currentDestination?.route == CheckinNavScreen.CheckinBoardingPassLandingScreen.route) {

            // Determine which destination to navigate to based on available data
            if ((viewModel.state.boardingPassImageList.isNotEmptyCollection() && docType == ConfirmationDocumentType.BOARDING_PASS) ||
                (viewModel.state.trainBoardingPassImageList.isNotEmptyCollection() && docType == ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT)
            ) {
                // Example: with docType BOARDING_PASS and a non-empty boardingPassImageList, the
                // pager opens; if that list is empty, the email route is used instead, even though
                // loading succeeded.
                navController.navigate(CheckinNavScreen.CheckinBoardingPassScreen.route) {
                    // Clearing the back stack keeps the landing screen from sitting beneath the
                    // new destination, so it cannot be returned to and does not trigger this
                    // effect again.
                    popUpTo(0)
                }
            } else {
                // The type string becomes the DOCUMENT_TYPE segment, which the email destination
                // maps back to an enum entry.
                navController.navigate("${CheckinNavScreen.CheckinEmailConfirmationScreen.route}/${docType.type}") {
                    popUpTo(0)
                }
            }
        }
    }

    NavHost(
        navController = navController,
        startDestination = CheckinNavScreen.CheckinBoardingPassLandingScreen.route,
    ) {
        composable(
            route = CheckinNavScreen.CheckinBoardingPassLandingScreen.route,
        ) {
            BoardingPassLandingScreen { finishActivityCallback() }
        }

        composable(
            route = CheckinNavScreen.CheckinBoardingPassScreen.route,
        ) {
            // Any type other than the two document kinds gets an empty list, so the pager receives
            // no pages.
            val documentsToDisplay = when (docType) {
                ConfirmationDocumentType.BOARDING_PASS -> viewModel.state.boardingPassImageList
                ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> viewModel.state.trainBoardingPassImageList
                else -> emptyList()
            }

            // The train email action navigates without clearing the stack, so the pager stays
            // beneath the email screen, while the share and wallet actions first record tracking
            // and then delegate to the view model with the selected page index.
            CheckinBoardingPassScreen(
                documentType = docType,
                boardingPassImageList = documentsToDisplay,
                gateClosedNotificationTextList = when (docType) {
                    // Gate-closed notices are passed only for flight boarding passes; train
                    // documents always get an empty list.
                    ConfirmationDocumentType.BOARDING_PASS -> viewModel.state.gateClosedNotificationTextList
                    else -> emptyList()
                },
                landsOnBoardingPassScreenCallback = { viewModel.trackDocumentType(it) },
                showMapIcon = airportMaps.value.isNotEmpty(),
                mapIconCallback = mapIconCallback,
                shareActionCallback = { pageIndex: Int, selectedDocType: ConfirmationDocumentType ->
                    viewModel.trackOption(selectedDocType == ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT)
                    viewModel.shareBoardingPass(context, pageIndex, selectedDocType, shareAction)
                },
                addToWallet = {pageIndex, isSaved ->
                    viewModel.trackConsent(isSaved.not())
                    viewModel.addToGoogleOrSamsungWallet(pageIndex, saveToWalletAction, isSaved)
                },
                emailTrainBpClicked = {
                    viewModel.trackTrainTicketReceiveByMail()
                    navController.navigate("${CheckinNavScreen.CheckinEmailConfirmationScreen.route}/${ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT.type}")
                },
                dataState = viewModel.state.checkinConfirmationDataState,
                showAddToWallet = viewModel.isFeatureEnabled,
                showEmailTrain = viewModel.state.trainBoardingPassImageList.isNotEmpty(),
                resetDataState = { viewModel.markSuccess() },
                onBackPress = { finishActivityCallback() }
            )
        }

        // Reached either by the success effect with the requested type or from the pager's train
        // email action with TRAIN_BOARDING_DOCUMENT.
        composable(
            route = "${CheckinNavScreen.CheckinEmailConfirmationScreen.route}/{DOCUMENT_TYPE}",
            arguments = listOf(navArgument("DOCUMENT_TYPE") { type = NavType.StringType })
        ) { backStackEntry ->
            val documentTypeString = backStackEntry.arguments?.getString("DOCUMENT_TYPE")
            // A missing argument or one that matches no entry yields null, and the let below then
            // draws nothing for this destination.
            val documentType = ConfirmationDocumentType.entries.find { it.type == documentTypeString }
            documentType?.let {
                val email = viewModel.state.userEmail
                // Submitting tracks the selection with false, starts the send in the view model
                // and then pushes the resend screen for the same type.
                CheckinEmailScreen(
                    loggedInUserEmail = email,
                    documentType = documentType,
                    onEmailButtonClicked = { emailAddress ->
                        viewModel.trackDocumentSelection(false, documentType)
                        viewModel.onEmailButtonClick(emailAddress = emailAddress, documentType = documentType)
                        navController.navigate("${CheckinNavScreen.CheckinResendEmailScreen.route}/${documentType.type}")
                    },
                    landOnScreenCallback = { viewModel.trackSummary() },
                    dataState = viewModel.state.checkinConfirmationDataState,
                    dismissErrorButton = { viewModel.markSuccess() },
                    onBackPress = { finishActivityCallback() }
                )
            }
        }

        // Entered only from the email screen's submit action, so that screen sits directly beneath
        // it on the back stack.
        composable(
            route = "${CheckinNavScreen.CheckinResendEmailScreen.route}/{DOCUMENT_TYPE}",
            arguments = listOf(navArgument("DOCUMENT_TYPE") { type = NavType.StringType })
        ) { backStackEntry ->
            val documentTypeString = backStackEntry.arguments?.getString("DOCUMENT_TYPE")
            val documentType = ConfirmationDocumentType.entries.find { it.type == documentTypeString }
            documentType?.let {
                // The resend action tracks the selection with true and pops back to the email
                // screen, so the address can be submitted again.
                CheckinResendEmailScreen(
                    documentType = documentType,
                    onResendButtonClick = {
                        viewModel.trackDocumentSelection(true, documentType)
                        navController.popBackStack()
                    },
                    onBackPress = { finishActivityCallback() },
                )
            }
        }
    }
}

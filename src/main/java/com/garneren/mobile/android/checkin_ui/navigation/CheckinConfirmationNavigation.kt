/*
 * Builds the check-in confirmation flow as a Compose navigation graph in which full screens and
 * bottom sheets share one NavController backed by a bottom sheet navigator. A LaunchedEffect
 * watches the view model's confirmation data state and shouldNavigate flag and moves the user to
 * the confirmation or ancillaries-loading route. From there the screens navigate among themselves
 * by route strings, passing the document type as a path segment that each destination maps back to
 * a ConfirmationDocumentType. Every destination reads from and reports to the same
 * CheckinConfirmationViewModel, while sharing, wallet saving, web views, ancillary screens and
 * finishing the activity are handed to the caller's callbacks. A remembered boolean shared by the
 * two SSCOP sheets keeps their "close" tracking from firing on an internal hand-off.
 */
package com.garneren.mobile.android.checkin_ui.navigation

import android.content.Intent
import androidx.activity.compose.LocalActivity
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.navigation.bottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavOptions
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.compose.boardingpass.CheckinBoardingPassScreen
import com.garneren.mobile.android.checkin_ui.compose.boardingpass.CheckinEmailScreen
import com.garneren.mobile.android.checkin_ui.compose.confirmation.CheckinConfirmationAncillariesLoading
import com.garneren.mobile.android.checkin_ui.compose.confirmation.CheckinConfirmationScreen
import com.garneren.mobile.android.checkin_ui.compose.confirmation.CheckinResendEmailScreen
import com.garneren.mobile.android.checkin_ui.compose.confirmation.SSCOPFakeAncillaryBottomSheetInformationContent
import com.garneren.mobile.android.checkin_ui.compose.confirmation.SSCOPFakeAncillarySuccessContent
import com.garneren.mobile.android.checkin_ui.compose.umnr.umnrhandling.UmnrHandlingFormBottomSheetContent
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.checkin_ui.viewmodel.CheckinConfirmationViewModel
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.AppBottomSheetLayout
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.rememberBottomSheetNavigator

/**
 * showAncillariesLoading only chooses which route the NavHost starts on. Later moves between the
 * loading and confirmation routes come from view model state in the effect below, or from the
 * loading screen's back handler.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CheckinConfirmationNavigation(
    viewModel: CheckinConfirmationViewModel,
    showAncillariesLoading: Boolean = false,
    navigateToAncillaryActivity: () -> Unit,
    mapIconCallback: () -> Unit,
    shareAction: (Intent) -> Unit,
    saveToWalletAction: (imageName: String) -> Unit,
    navigateToWebView: (String) -> Unit,
    onVoucherButtonClick: () -> Unit,
    finishActivityCallback: () -> Unit
) {
    // The context is captured here, during composition, and later passed to shareBoardingPass from
    // the boarding pass share callback.
    val context = LocalContext.current
    // LocalActivity can be null when this composition has no hosting activity. The trip overview
    // handler then skips navigateToOtherModule but still calls finishActivityCallback.
    val activity = LocalActivity.current

    // The same navigator is given to rememberNavController and to AppBottomSheetLayout, which is
    // what lets the bottomSheet destinations below be shown by that layout. skipHalfExpanded asks
    // for sheets without the half-expanded state.
    val navigator = rememberBottomSheetNavigator(skipHalfExpanded = true)
    val navController = rememberNavController(navigator)

    // Shared by the two SSCOP sheets. It lives in remember, not rememberSaveable, so it survives
    // recomposition but is reset to false when the composition is recreated.
    val showAncillarySuccessDialog = remember { mutableStateOf(false) }

    val uiState = viewModel.state
    // This captured object is what the UMNR click handler checks for reservationRefreshed before
    // it asks for a refresh.
    val umnrFormState = viewModel.umnrFormState
    viewModel.loading.collectAsStateWithLifecycle()

    // The effect restarts whenever either key changes, and both branches require shouldNavigate.
    // Any other data state falls through the when, and the current route is left alone. For
    // example, Success with shouldNavigate true while on the loading route leads to
    // clearConfirmation and then to the confirmation route.
    LaunchedEffect(uiState.checkinConfirmationDataState, uiState.shouldNavigate) {
        // Loading counts as ready here, so the confirmation route is shown while data is still
        // loading instead of waiting for Success.
        val isDataReady =
            uiState.checkinConfirmationDataState is CheckinDataState.Success ||
                    uiState.checkinConfirmationDataState is CheckinDataState.Loading
        when {
            isDataReady && uiState.shouldNavigate -> {
                // clearConfirmation runs before the route check, so it is called even when the
                // confirmation screen is already the current destination.
                viewModel.clearConfirmation()
                val currentDest = navController.currentDestination?.route
                val confirmationRoute = CheckinNavScreen.CheckinConfirmationScreen.route
                // The route comparison skips a redundant navigate. launchSingleTop would in any
                // case stop a second copy from landing on top.
                if (currentDest != confirmationRoute) {
                    navController.navigate(
                        route = confirmationRoute,
                        navOptions = NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(0, true)
                            .build()
                    )
                }
            }

            // Unlike the branch above, this one does not call clearConfirmation. It only moves to
            // the loading route when that route isn't already current, with the same single-top
            // and pop-up options.
            uiState.checkinConfirmationDataState is CheckinDataState.AncillariesLoading && uiState.shouldNavigate -> {
                val currentDest = navController.currentDestination?.route
                val loadingRoute = CheckinNavScreen.CheckinConfirmationAncillariesLoading.route
                if (currentDest != loadingRoute) {
                    navController.navigate(
                        route = loadingRoute,
                        navOptions = NavOptions.Builder()
                            .setLaunchSingleTop(true)
                            .setPopUpTo(0, true)
                            .build()
                    )
                }
            }
        }
    }

    // Bottom sheet destinations registered in the NavHost are drawn by this layout above the
    // current screen.
    AppBottomSheetLayout(bottomSheetNavigator = navigator) {
        // Read from showAncillariesLoading, so a caller that already knows ancillaries are pending
        // opens on the loading route without first showing confirmation.
        NavHost(
            navController = navController,
            startDestination =
                if (showAncillariesLoading)
                    CheckinNavScreen.CheckinConfirmationAncillariesLoading.route
                else
                    CheckinNavScreen.CheckinConfirmationScreen.route,
        ) {
            // ─── Loading ────────────────────────────────────────────────────────────────
            composable(CheckinNavScreen.CheckinConfirmationAncillariesLoading.route) {
                // Leaving the loading screen cancels the ancillary calls before navigating, so
                // their results no longer drive the flow. The navigation sets only single-top,
                // with no pop-up.
                CheckinConfirmationAncillariesLoading(
                    onBackClicked = {
                        viewModel.cancelAncillaryCalls()
                        navController.navigate(
                            route = CheckinNavScreen.CheckinConfirmationScreen.route,
                            navOptions = NavOptions.Builder()
                                .setLaunchSingleTop(true)
                                .build()
                        )
                    }
                )
            }
            // ─── Confirmation ────────────────────────────────────────────────────────────────
            composable(CheckinNavScreen.CheckinConfirmationScreen.route) {
                // isBoardPassSelected picks the path segment: true gives the train document type,
                // false gives the boarding pass. For example, (email = false, selected = false)
                // navigates to the boarding pass route plus "/" plus BOARDING_PASS.type. The email
                // branch ignores documentType, and trackCheckinBool receives the negated
                // selection.
                CheckinConfirmationScreen(
                    viewModel,
                    onBoardingPassButtonClick = { isBoardPassEmail, isBoardPassSelected ->
                        viewModel.trackCheckinBool(!isBoardPassSelected)
                        val documentType = if (isBoardPassSelected) {
                            "/${ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT.type}"
                        } else {
                            "/${ConfirmationDocumentType.BOARDING_PASS.type}"
                        }
                        if (isBoardPassEmail) {
                            // This route carries no type segment. Its destination fixes the
                            // document type to BOARDING_PASS.
                            navController.navigate(
                                route = CheckinNavScreen.CheckinEmailBoardingPassScreen.route
                            )
                        } else {
                            // The appended "/type" segment fills the {DOCUMENT_TYPE} placeholder
                            // of the boarding pass destination declared below.
                            navController.navigate(
                                route = CheckinNavScreen.CheckinBoardingPassScreen.route + documentType
                            )
                        }
                    },
                    onConfirmationButtonClick = {
                        viewModel.trackCheckinClosed()
                        val confirmationDocumentType =
                            ConfirmationDocumentType.CONFIRMATION_DOCUMENT
                        navController.navigate(
                            route = "${CheckinNavScreen.CheckinEmailConfirmationScreen.route}/${confirmationDocumentType.type}",
                        )
                    },
                    onTripOverviewClick = {
                        viewModel.trackConfirmationExit()
                        if (activity != null) {
                            // Runs only with a non-null activity. Either way,
                            // finishActivityCallback then closes the flow.
                            viewModel.navigateToOtherModule(activity)
                        }
                        finishActivityCallback()
                    },
                    userLandsOnConfScreenEvent = {
                        viewModel.trackConfirmationScreen()
                    },
                    onAncillaryCardClick = {
                        viewModel.trackCheckinClick()
                        navigateToAncillaryActivity()
                    },
                    onNotificationActionClick = { navigateToWebView(it) },
                    onVoucherClick = { onVoucherButtonClick() },
                    onUmnrHandlingFormClick = {
                        navController.navigate(route = CheckinNavScreen.CheckinUmnrHandlingFormBottomSheet.route)
                        if (!umnrFormState.reservationRefreshed) {
                            // The sheet opens first. The refresh is requested only while
                            // reservationRefreshed is false, so once that flag is set, reopening
                            // the sheet does not refresh again.
                            viewModel.refreshReservation()
                        }
                    },
                    onFakeAncillaryNotificationActionClick = {
                        navController.navigate(route = CheckinNavScreen.SSCOPFakeAncillaryInformationBottomSheet.route)
                    },
                    onBackPress = {
                        viewModel.trackConfirmationExit(false)
                        finishActivityCallback()
                    }
                )
            }

            // ─── Boarding Pass List ───────────────────────────────────────────────────────────
            composable(
                route = CheckinNavScreen.CheckinBoardingPassScreen.route + "/{DOCUMENT_TYPE}",
                arguments = listOf(navArgument("DOCUMENT_TYPE") { type = NavType.StringType })
            ) { backStackEntry ->
                val ardent = backStackEntry.arguments
                // A missing argument, or a string matching no entry's type, makes this destination
                // render nothing. firstOrNull takes the first match in declaration order.
                val typeString = ardent?.getString("DOCUMENT_TYPE")
                if (typeString != null) {
                    val documentType = ConfirmationDocumentType.entries.firstOrNull {
                        it.type == typeString
                    }
                    if (documentType != null) {
                        // BOARDING_PASS shows the boarding pass images together with the
                        // gate-closed notifications. Any other matched type shows the train image
                        // list and an empty notification list.
                        val displayImageList =
                            if (documentType == ConfirmationDocumentType.BOARDING_PASS)
                                viewModel.state.boardingPassImageList
                            else
                                viewModel.state.trainBoardingPassImageList
                        val additionalInfosList =
                            if (documentType == ConfirmationDocumentType.BOARDING_PASS)
                                viewModel.state.gateClosedNotificationTextList
                            else
                                emptyList()
                        // The wallet action needs isFeatureEnabled, and the train email action
                        // needs isSamsungDevice, and both also require BOARDING_PASS. Sharing
                        // tracks true only for the train document. The wallet toggle tracks the
                        // negation of isInWallet before delegating.
                        CheckinBoardingPassScreen(
                            documentType = documentType,
                            boardingPassImageList = displayImageList,
                            gateClosedNotificationTextList = additionalInfosList,
                            landsOnBoardingPassScreenCallback = {
                                viewModel.trackDocumentSelected(documentType)
                            },
                            showMapIcon = false,
                            mapIconCallback = mapIconCallback,
                            shareActionCallback = { imageId, docType ->
                                viewModel.trackCheckinResult(docType == ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT)
                                viewModel.shareBoardingPass(
                                    context,
                                    imageId,
                                    docType,
                                    shareAction
                                )
                            },
                            addToWallet = { image, isInWallet ->
                                viewModel.trackCheckinToggle(!isInWallet)
                                viewModel.addToGoogleOrSamsungWallet(image, saveToWalletAction, isInWallet)
                            },
                            emailTrainBpClicked = {
                                viewModel.trackCheckinOpened()
                                navController.navigate(
                                    route = CheckinNavScreen.CheckinEmailConfirmationScreen.route
                                            + "/" + ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT.type,
                                )
                            },
                            dataState = viewModel.state.checkinConfirmationDataState,
                            showAddToWallet = viewModel.isFeatureEnabled && documentType == ConfirmationDocumentType.BOARDING_PASS,
                            showEmailTrain = viewModel.isSamsungDevice() && documentType == ConfirmationDocumentType.BOARDING_PASS,
                            resetDataState = { viewModel.markSuccess() },
                            onBackPress = { navController.popBackStack() },
                        )
                    }
                }
            }

            // ─── Check-in Email ───────────────────────────────────────────────────────────────
            composable(CheckinNavScreen.CheckinEmailBoardingPassScreen.route) {
                // Fixed because the route that reaches this destination carries no document type
                // segment.
                val documentType = ConfirmationDocumentType.BOARDING_PASS
                // The email action tracks a non-resend download, hands the entered value to
                // onEmailButtonClick, and then pushes the resend route with the type segment. That
                // leaves this screen below it on the back stack.
                CheckinEmailScreen(
                    documentType = documentType,
                    loggedInUserEmail = viewModel.state.userEmail,
                    onEmailButtonClicked = {
                        viewModel.trackDocumentDownload(
                            isResend = false,
                            documentType = documentType
                        )
                        viewModel.onEmailButtonClick(it, documentType)
                        navController.navigate(
                            route = CheckinNavScreen.CheckinResendEmailScreen.route
                                    + "/" + documentType.type,
                            navOptions = null
                        )
                    },
                    landOnScreenCallback = { viewModel.trackDocumentAction(documentType) },
                    dataState = viewModel.state.checkinConfirmationDataState,
                    dismissErrorButton = { viewModel.markSuccess() },
                    onBackPress = { navController.popBackStack() }
                )
            }

            // ─── Document Items Email ────────────────────────────────────────────────────────────────
            composable(
                route = CheckinNavScreen.CheckinEmailConfirmationScreen.route + "/{DOCUMENT_TYPE}",
                arguments = listOf(navArgument("DOCUMENT_TYPE") { type = NavType.StringType })
            ) { backStackEntry ->
                val ardent = backStackEntry.arguments
                // Parsed the same way as on the boarding pass destination: no argument, or no
                // matching type, shows nothing.
                val typeString = ardent?.getString("DOCUMENT_TYPE")
                if (typeString != null) {
                    val documentType = ConfirmationDocumentType.entries.firstOrNull {
                        it.type == typeString
                    }
                    if (documentType != null) {
                        // Unlike the fixed BOARDING_PASS email screen above, sending here does not
                        // call trackDocumentDownload first. It goes straight to onEmailButtonClick
                        // and the resend route.
                        CheckinEmailScreen(
                            documentType = documentType,
                            loggedInUserEmail = viewModel.state.userEmail,
                            onEmailButtonClicked = {
                                viewModel.onEmailButtonClick(it, documentType)
                                navController.navigate(
                                    route = CheckinNavScreen.CheckinResendEmailScreen.route
                                            + "/" + documentType.type,
                                    navOptions = null
                                )
                            },
                            landOnScreenCallback = { viewModel.trackDocumentAction(documentType) },
                            dataState = viewModel.state.checkinConfirmationDataState,
                            dismissErrorButton = { viewModel.markSuccess() },
                            onBackPress = { navController.popBackStack() }
                        )
                    }
                }
            }

            // ─── Resend Email Confirmation Screen ───────────────────────────────────────────────
            composable(
                route = CheckinNavScreen.CheckinResendEmailScreen.route + "/{DOCUMENT_TYPE}",
                arguments = listOf(navArgument("DOCUMENT_TYPE") { type = NavType.StringType })
            ) { backStackEntry ->
                val ardent = backStackEntry.arguments
                // The same parse again. Every route that reaches here appends a type from
                // ConfirmationDocumentType.
                val typeString = ardent?.getString("DOCUMENT_TYPE")
                if (typeString != null) {
                    val documentType = ConfirmationDocumentType.entries.firstOrNull {
                        it.type == typeString
                    }
                    if (documentType != null) {
                        // Resend tracks isResend = true and pops one entry, back to the email
                        // screen that pushed this one, so the user can send again. Back instead
                        // pops to the confirmation route non-inclusively: a stack of Confirmation,
                        // Email, Resend is left with Confirmation on top.
                        CheckinResendEmailScreen(
                            documentType = documentType,
                            onResendButtonClick = {
                                viewModel.trackDocumentDownload(
                                    isResend = true,
                                    documentType = documentType
                                )
                                navController.popBackStack()
                            },
                            onBackPress = {
                                navController.popBackStack(
                                    route = CheckinNavScreen.CheckinConfirmationScreen.route,
                                    inclusive = false
                                )
                            },
                        )
                    }
                }
            }

            // ─── Umnr Form ──────────────────────────────────────────────────────────────────
            bottomSheet(route = CheckinNavScreen.CheckinUmnrHandlingFormBottomSheet.route) {
                // The form state is read again when the sheet composes, so the content follows
                // umnrDataState as it changes.
                val umnrState = viewModel.umnrFormState
                // The dismissal handler always tracks false and clears the forms, whether the
                // sheet was closed by back, by the error close button, or by any other dismissal
                // that NavAppBottomSheet reports.
                NavAppBottomSheet(
                    onBackPressed = { navController.popBackStack() },
                    onDismissed = {
                        viewModel.trackUmnrToggle(false)
                        viewModel.clearUmnrForms()
                    },
                ) {
                    // Download tracks true before calling downloadUmnrHandlingForms. The error
                    // close button only pops the sheet, which leaves the cleanup to onDismissed.
                    UmnrHandlingFormBottomSheetContent(
                        umnrFormDataState = umnrState.umnrDataState,
                        onDownloadFormClick = {
                            viewModel.trackUmnrToggle(true)
                            viewModel.downloadUmnrHandlingForms()
                        },
                        onCloseErrorClick = { navController.popBackStack() },
                        onOverlayDisplayed = { viewModel.trackUmnrAction() },
                    )
                }
            }

            // showAncillarySuccessDialog lets onDismissed tell a user close apart from the
            // hand-off to the success sheet. When the flag is set, it is cleared instead of
            // tracking "close".
            bottomSheet(route = CheckinNavScreen.SSCOPFakeAncillaryInformationBottomSheet.route) {
                // The same string resource is used as the title of the success sheet below.
                val goHomeWording = stringResource(R.string.u5)
                NavAppBottomSheet(
                    title = goHomeWording,
                    onBackPressed = { navController.popBackStack() },
                    onDismissed = {
                        if (!showAncillarySuccessDialog.readStateFlag()) {
                            // The flag is false, so this is a user close. It is tracked through
                            // trackGtmSelection, not the trackGtmOption used by the success sheet.
                            viewModel.trackGtmSelection("close")
                        } else {
                            // This was the hand-off to the success sheet, so nothing is tracked
                            // and the flag is cleared for the next dismissal.
                            showAncillarySuccessDialog.setStateFlag(false)
                        }
                    },
                ) {
                    // The flag must be set before popBackStack so that this sheet's onDismissed
                    // sees true and skips "close". The success sheet is then pushed in place of
                    // the popped information sheet.
                    SSCOPFakeAncillaryBottomSheetInformationContent(
                        navigateToSSCOPFakeAncillarySuccessContent = {
                            showAncillarySuccessDialog.setStateFlag(true)
                            navController.popBackStack()
                            navController.navigate(CheckinNavScreen.SSCOPFakeAncillarySuccessBottomSheet.route)
                        },
                        userLandsOnFakeAncillaryBottomSheetScreenEvent = { viewModel.trackGtmReset() },
                        userOptionOnFakeAncillaryBottomSheetEvent = { viewModel.trackGtmSelection(it) },
                    )
                }
            }

            // Reached only through the hand-off above, after the information sheet has been
            // popped.
            bottomSheet(route = CheckinNavScreen.SSCOPFakeAncillarySuccessBottomSheet.route) {
                val wording = stringResource(R.string.u5)
                NavAppBottomSheet(
                    title = wording,
                    onBackPressed = { navController.popBackStack() },
                    onDismissed = {
                        if (!showAncillarySuccessDialog.readStateFlag()) {
                            // A dismissal without the flag, such as back or swipe, tracks "close"
                            // through trackGtmOption.
                            viewModel.trackGtmOption("close")
                        } else {
                            // Clearing here means a later dismissal of either sheet tracks "close"
                            // again.
                            showAncillarySuccessDialog.setStateFlag(false)
                        }
                    },
                ) {
                    // The close event is tracked here and the flag is set first, so
                    // onDismissed clears the flag instead of tracking "close" a second time.
                    SSCOPFakeAncillarySuccessContent(
                        userLandsOnFakeAncillarySuccessScreenEvent = { viewModel.trackGtmSimpleEvent() },
                        onCloseClick = {
                            showAncillarySuccessDialog.setStateFlag(true)
                            viewModel.trackGtmOption("close")
                            navController.popBackStack()
                        }
                    )
                }
            }
        }
    }
}

/**
 * Reads the boolean state's value. Reading it inside a composable or callback does not change any
 * state.
 */
private fun MutableState<Boolean>.readStateFlag(): Boolean = this.value

/**
 * Writes the value. Compose recomposes any readers of this state after the write.
 */
private fun MutableState<Boolean>.setStateFlag(value: Boolean) {
    this.value = value
}

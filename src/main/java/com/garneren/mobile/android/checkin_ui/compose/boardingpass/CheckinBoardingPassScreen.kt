/*
 * Shows one or more boarding pass or confirmation document images in a full-screen pager, under an
 * app bar with a share action and an optional map action, and overlays a loading dialog or an
 * error dialog depending on dataState. The pager state and scroll state created here are shared
 * between the app bar and BoardingPassScreenContent, so the share action acts on the page on
 * screen and the app bar follows the content's scrolling. While the screen is composed, the status
 * bar appearance is overridden and then restored on dispose. The error dialog's only button calls
 * resetDataState, which lets the caller move dataState out of Error and hide the dialog.
 */
package com.garneren.mobile.android.checkin_ui.compose.boardingpass

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.unit.dp
import androidx.core.view.WindowCompat
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.checkin_ui.state.CheckinDataState
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.DialogButton
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum

/**
 * Composable that displays the contents of Boarding Passes and the actions associated.
 * @param documentType the type of document to display
 * @param boardingPassImageList List of Bytes containing the boarding pass file
 * @param gateClosedNotificationTextList List of String representing the content of a checkin gate message, can be used to put the user on notice about gate changes or gate close
 * @param landsOnBoardingPassScreenCallback CallBack invoked when landing on screen, to log analytics
 * @param showMapIcon Boolean to show the map icon
 * @param mapIconCallback CallBack invoked when touching the map icon
 * @param shareActionCallback CallBack invoked when touching the share action
 * @param addToWallet CallBack invoked when adding one or several boarding passes to the Wallet
 * @param onBackPress CallBack invoked when navigating back
 */

@Composable
internal fun CheckinBoardingPassScreen(
    documentType: ConfirmationDocumentType,
    boardingPassImageList: List<ByteArray>,
    gateClosedNotificationTextList: List<String>,
    landsOnBoardingPassScreenCallback: (ConfirmationDocumentType) -> Unit,
    showMapIcon: Boolean,
    mapIconCallback: () -> Unit,
    shareActionCallback: (Int, ConfirmationDocumentType) -> Unit,
    addToWallet: (Int, Boolean) -> Unit,
    emailTrainBpClicked: () -> Unit,
    dataState: CheckinDataState,
    showAddToWallet: Boolean,
    showEmailTrain: Boolean,
    resetDataState: () -> Unit,
    onBackPress: () -> Unit,
) {
    // The page count lambda reads the list size when the pager needs it, giving one page per
    // image. An empty list gives zero pages while currentPage stays 0, and that 0 is still what
    // the share action reports.
    val pagerState = rememberPagerState(pageCount = {
        boardingPassImageList.size
    })
    // The same scroll state goes to TrinityAppBar and to the content so that both react to the
    // same scrolling.
    val scrollState = rememberScrollState()
    val activity = LocalActivity.current
    // This is remembered without a key, so it keeps the first documentType it saw. The title and
    // the analytics callback read this state, while the share action and the content read the
    // documentType parameter directly.
    val documentTypeState = remember { mutableStateOf(documentType) }
    val documentTypeValue = documentTypeState.value
    // BOARDING_PASS selects the boarding_pass_title plural and every other type selects
    // confirmation_document_title. The quantity is the image count, so three images select the
    // plural form for 3.
    val appBarTitle = when (documentTypeValue) {
        ConfirmationDocumentType.BOARDING_PASS -> pluralStringResource(
            id = R.plurals.boarding_pass_title,
            count = boardingPassImageList.size
        )

        else -> pluralStringResource(
            id = R.plurals.confirmation_document_title,
            count = boardingPassImageList.size
        )
    }
    // Switch the system bar appearance while the screen is shown and restore it afterwards
    DisposableEffect(activity) {
        // LocalActivity can be null, so each step is null-safe. Without a window or decor view
        // there is no controller, and the effect neither changes nor restores anything.
        val window = activity?.window
        val view = window?.decorView
        val windowInsetsController = if (window != null && view != null) {
            WindowCompat.getInsetsController(
                window,
                view
            )
        } else {
            null
        }
        // The current value is captured before it is overwritten so that onDispose can put it
        // back. Because the effect is keyed on activity, a new activity disposes the old effect,
        // restoring that value, before the override is applied again.
        val lightStatusBars = windowInsetsController?.isAppearanceLightStatusBars
        windowInsetsController?.isAppearanceLightStatusBars = false
        onDispose {
            // lightStatusBars is null only when there is no controller, so a restore happens only
            // when a value was actually captured.
            if (windowInsetsController != null && lightStatusBars != null) {
                windowInsetsController.isAppearanceLightStatusBars = lightStatusBars
            }
        }
    }
    // The callback gets the remembered document type, not the documentType parameter passed in on
    // a later recomposition.
    ComposeAnalytics.userLandsOnScreen {
        landsOnBoardingPassScreenCallback(documentTypeState.value)
    }
    AppScaffold(topBar = {
        Column(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.background.primary)
        ) {
            TrinityAppBar(
                title = appBarTitle,
                navigationIcon = TopNavigationEnum.CLOSE,
                navigationIconColor = TrinityTheme.aeroColors.content.onOverlay,
                textColor = TrinityTheme.aeroColors.content.onOverlay,
                onNavigationClick = onBackPress,
                scrollState = scrollState,
                actions = {
                    if (showMapIcon) {
                        // Both strings are resolved here because stringResource must be called
                        // from composable code, and the semantics lambda below is not composable.
                        val mapIconDescription = stringResource(id = R.string.map_icon_description)
                        val mapIconClickLabel = stringResource(id = R.string.map_icon_click_label)
                        IconButton(
                            onClick = mapIconCallback,
                            modifier = Modifier
                                .automationTag(
                                    tag = "boardingpass_screen_navigationIcon_map"
                                )
                                .semantics {
                                    contentDescription = mapIconDescription
                                    // Sets the spoken click label for accessibility services,
                                    // while the real click is still handled by the IconButton's
                                    // onClick.
                                    onClick(mapIconClickLabel, null)
                                }
                        ) {
                            // The description is null because the enclosing IconButton's semantics
                            // already carries it, which avoids a duplicate announcement.
                            Icon(
                                imageVector = ImageVector.vectorResource(id = R.drawable.ic_map),
                                tint = TrinityTheme.aeroColors.content.onOverlay,
                                contentDescription = null,
                            )
                        }
                    }
                    val shareIconDescription = stringResource(id = R.string.share_icon_description)
                    val shareIconClickLabel = stringResource(id = R.string.share_icon_click_label)
                    IconButton(
                        onClick = {
                            shareActionCallback(pagerState.currentPage, documentType)
                        },
                        modifier = Modifier
                            .automationTag(
                                tag = "boardingpass_screen_navigationIcon_share"
                            )
                            .semantics {
                                // As with the map button, the description sits on the button and
                                // the Icon below passes null. The onClick of this button reports
                                // pagerState.currentPage as an index into boardingPassImageList,
                                // together with the documentType parameter.
                                contentDescription = shareIconDescription
                                onClick(shareIconClickLabel, null)
                            },
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(id = R.drawable.ic_share),
                            tint = TrinityTheme.aeroColors.content.onOverlay,
                            contentDescription = null,
                        )
                    }
                },
            )
        }
    }, content = {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(TrinityTheme.aeroColors.background.primary),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // googleWallet mirrors showAddToWallet, while samsungWallet also requires
            // Build.MANUFACTURER to equal "Samsung", ignoring case. For example, showAddToWallet
            // true on a device whose manufacturer is not Samsung gives googleWallet true and
            // samsungWallet false, and showAddToWallet false turns both off. The dialogs below are
            // composed after the Column so that they overlay it. Loading shows the loading dialog
            // and Error shows the error dialog, which can be dismissed with back or an outside
            // tap.
            BoardingPassScreenContent(
                scrollState = scrollState,
                pagerState = pagerState,
                boardingPassImageList = boardingPassImageList,
                gateClosedNotificationTextList = gateClosedNotificationTextList,
                documentType = documentType,
                addToWallet = addToWallet,
                emailTrainBpClicked = emailTrainBpClicked,
                googleWallet = showAddToWallet,
                samsungWallet = showAddToWallet && android.os.Build.MANUFACTURER.equals("Samsung", ignoreCase = true),
            )
        }

        LoadingDialog(
            visible = dataState is CheckinDataState.Loading,
            loadingText = stringResource(R.string.loading_content_description),
        )
        showDialog(
            title = stringResource(R.string.error_dialog_title),
            text = stringResource(R.string.error_dialog_message),
            dismissOnBackPress = true,
            dismissOnClickOutside = true,
            isShown = dataState is CheckinDataState.Error,
            buttons = listOf(
                DialogButton(
                    buttonText = stringResource(R.string.error_dialog_button),
                    onClick = resetDataState
                )
            )
        )
    })
}

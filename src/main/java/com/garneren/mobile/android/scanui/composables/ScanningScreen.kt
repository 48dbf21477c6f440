/*
 * Builds the Compose scanning screen: a themed scaffold whose top bar shows a title chosen by
 * document type plus a help action, and whose body embeds the activity's data-capture camera view.
 * ScanningScreen registers the back handler and the landing analytics callback, then passes its
 * inputs to ScanningScreenContent, which splits them between the app bar and the camera view. The
 * system back press and the app bar's navigation icon both call cancelScan.
 */
package com.garneren.mobile.android.scanui.composables

import android.content.Context
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.garneren.mobile.android.scanui.R
import com.garneren.mobile.android.scanui.ScanActivity
import com.garneren.mobile.android.scanui.model.DocumentType
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.belritra.datacapture.core.ui.DataCaptureView

@Composable
internal fun ScanningScreen(
    activity: ScanActivity,
    cancelScan: () -> Unit,
    onHelpClicked: () -> Unit,
    documentType: DocumentType,
    onUserLandOnScreen: () -> Unit,
) {
    BackHandler(onBack = cancelScan)
    ComposeAnalytics.UserLandsOnScreen(landOnScreenCallback = onUserLandOnScreen)
    AppTheme {
        ScanningScreenContent(
            documentType = documentType,
            cancelScan = cancelScan,
            onHelpClicked = onHelpClicked,
            activity = activity,
        )
    }
}

@Composable
private fun ScanningScreenContent(
    documentType: DocumentType,
    cancelScan: () -> Unit,
    onHelpClicked: () -> Unit,
    activity: ScanActivity,
) {
    AppScaffold(
        topBar = {
            ScanAppBar(
                documentType = documentType,
                onNavigateBack = cancelScan,
                onHelpClicked = onHelpClicked,
            )
        },
        content = { ScanCameraView(activity = activity) },
    )
}

@Composable
private fun ScanAppBar(
    documentType: DocumentType,
    onNavigateBack: () -> Unit,
    onHelpClicked: () -> Unit,
) {
    // The help action is link-coloured text. Because padding is applied after clickableDebounce,
    // the 16 padding lies inside the clickable area and widens the touch target. The indication is
    // turned off, so taps show no ripple.
    TrinityAppBar(
        title =
            when (documentType) {
                // Passports and ID cards share one title and visas get their own. Every other
                // DocumentType value falls back to a third string.
                DocumentType.PASSPORT, DocumentType.ID_CARD -> stringResource(R.string.J)
                DocumentType.VISA -> stringResource(R.string.L)
                else -> stringResource(R.string.K)
            },
        onNavigationClick = onNavigateBack,
        actions = {
            AppText(
                modifier =
                    Modifier
                        .clickableDebounce(showIndication = false, onClick = onHelpClicked)
                        .padding(AeroPaddings.padding16),
                text = stringResource(R.string.scan_help),
                type = AeroTextType.Body.MD.Bold,
                color = TrinityTheme.aeroColors.text.link,
            )
        },
    )
}

@Composable
private fun ScanCameraView(activity: ScanActivity) {
    // The factory builds no new view and returns the DataCaptureView the activity already holds,
    // so Compose only hosts that instance. With no update block, recompositions leave the view as
    // it was first attached.
    AndroidView(factory = { context -> createDataCaptureView(activity, context) })
}

/**
 * Hands back the activity's existing view instance, so any state the activity has set on it is
 * what appears on screen.
 */
private fun createDataCaptureView(
    activity: ScanActivity,
    context: Context,
): DataCaptureView = activity.dataCaptureView

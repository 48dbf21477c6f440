/*
 * Lays out a screen with a titled app bar, one illustration and a single retry button in the
 * bottom bar. ScanIdExpiredScreen registers back handling and the landing analytics callback, then
 * wraps the themed content. The content splits into a top bar and an actions bar, and each gets
 * only the callback it needs.
 */
package com.garneren.mobile.android.scanui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import com.garneren.mobile.android.scanui.R
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

@Composable
fun ScanIdExpiredScreen(
    onTryAgainClicked: () -> Unit,
    userLandsOnScanIdExpiredScreen: () -> Unit,
    onBackPressed: () -> Unit
) {
    // The system back gesture calls onBackPressed, the same callback the app bar's navigation icon
    // uses, so both routes behave the same.
    BackHandler(onBack = { onBackPressed() })
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = userLandsOnScanIdExpiredScreen)

    AppTheme {
        ScanIdExpiredContent(onBackPressed, onTryAgainClicked)
    }
}

@Composable
private fun ScanIdExpiredContent(
    onBackPressed: () -> Unit,
    onTryAgainClicked: () -> Unit
) {
    // The top bar holds navigation and the bottom bar holds the action, so the image is the only
    // body content.
    AppScaffold(
        topBar = { ScanIdExpiredTopBar(onBackPressed) },
        bottomBar = { ScanIdExpiredActions(onTryAgainClicked) }
    ) {
        Image(
            imageVector = ImageVector.vectorResource(R.drawable.graphic_scan_id_expired),
            contentDescription = null,
            modifier = Modifier
                .padding(top = AeroPaddings.padding24)
        )
    }
}

@Composable
private fun ScanIdExpiredTopBar(
    onBackPressed: () -> Unit
) {
    TrinityAppBar(
        title = stringResource(R.string.scan_id_expired_title),
        onNavigationClick = { onBackPressed() }
    )
}

@Composable
private fun ScanIdExpiredActions(
    onTryAgainClicked: () -> Unit
) {
    // The Column lets more buttons stack under this one without changing the bottom bar's padding.
    Column(
        modifier = Modifier.padding(AeroPaddings.padding16)
    ) {
        AppButton(
            modifier = Modifier
                .padding(bottom = AeroPaddings.padding8)
                .automationTag("{scan_expired_now_screen}_try_again_button"),
            text = stringResource(R.string.scan_id_expired_try_again),
            onClick = { onTryAgainClicked() }
        )
    }
}

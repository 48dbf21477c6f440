/*
 * Shows a screen telling the user that scanning needs access, with a button that hands off to the
 * caller's settings action and, when showAddManually is true, a second button for adding manually.
 * The composable keeps no state. It only wires system back, the app bar's navigation icon and the
 * buttons to the caller's lambdas, and it reports the screen visit through ComposeAnalytics.
 */
package com.garneren.mobile.android.scanui.composables

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.scanui.R
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme

@Composable
fun ScanningAccessRequiredScreen(
    showAddManually: Boolean,
    onGoToSettingsClicked: () -> Unit,
    onAddManuallyClicked: () -> Unit,
    userLandsOnScanAccessRequiredScreen: () -> Unit,
    onBackPressed: () -> Unit
) {
    // System back and the app bar navigation icon both end in onBackPressed, so the caller sees a
    // single exit path either way.
    BackHandler {
        onBackPressed()
    }
    // Sits outside AppTheme and runs on each composition of this function; how often the callback
    // actually fires is left to ComposeAnalytics.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = userLandsOnScanAccessRequiredScreen)
    AppTheme {
        // The scaffold body is empty, so every action the screen offers lives in the bottom bar.
        AppScaffold(
            topBar = {
                TrinityAppBar(
                    title = stringResource(R.string.J),
                    onNavigationClick = { onBackPressed() }
                )
            },
            bottomBar = {
                Column(
                    modifier = Modifier
                        .padding(AeroPaddings.padding16)
                ) {
                    // The braces in this tag and the next are literal text, not a Kotlin template,
                    // since there is no dollar sign.
                    AppButton(
                        modifier = Modifier
                            .padding(
                                bottom = AeroPaddings.padding8
                            )
                            .automationTag("{scan_access_required_screen}_settings_button"),
                        text = stringResource(R.string.y),
                        onClick = { onGoToSettingsClicked() }
                    )

                    // When false, only the settings button is drawn and onAddManuallyClicked is
                    // never invoked from this screen.
                    if (showAddManually) {
                        AppButton(
                            modifier = Modifier
                                .automationTag("{scan_access_required_screen}_add_manually_button"),
                            text = stringResource(R.string.v),
                            style = AppButtonStyle.TERTIARY,
                            onClick = { onAddManuallyClicked() }
                        )
                    }
                }
            },
            content = {}
        )
    }
}

/*
 * Renders a stateless error page shown when an upgrade fails, with an app bar, a centered headline
 * and description, and one button. The system back action, the app bar's navigation control and
 * the button all call the caller's onBack, so the caller alone decides where the user goes next.
 */
package com.tornetec.android.totoro.upgrade.errorscreen

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroTheme

/**
 * Takes no data of its own, and modifier is applied only to the content Column, not to the
 * scaffold or app bar.
 */
@Composable
fun UpgradeErrorScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit
) {
    // Sends the system back action to onBack as well, so back behaves the same as the two visible
    // controls.
    BackHandler { onBack() }
    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.bf_ppcu_title),
                onNavigationClick = onBack
            )
        },
        content = {
            Column(
                modifier
                    .padding(AeroPaddings.padding16)
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The headline, the description and the button each carry an automationTag, so
                // tests that find them by these tags must change if a tag is renamed.
                AppText(
                    text = stringResource(R.string.bf_ppcu_error_title),
                    type = AeroTextType.Headline.MD,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth().automationTag("upgrade_error_screen_title")
                )
                AppText(
                    text = stringResource(R.string.bf_ppcu_error_description),
                    type = AeroTextType.Body.SM.Regular,
                    textAlign = TextAlign.Center,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = AeroPaddings.padding8).automationTag("upgrade_error_screen_text")
                )
                // The button calls onBack through a lambda, so pressing it has the same effect as
                // the navigation icon.
                AppButton(
                    text = stringResource(R.string.bf_generic_error_button),
                    onClick = { onBack() },
                    modifier = Modifier.padding(top = AeroPaddings.padding24).automationTag("upgrade_error_screen_button"),
                )
            }
        },
    )
}

/**
 * The two previews render the screen once in the default mode with system UI shown and once in
 * night mode.
 */
@Composable
@Preview(name = "UpgradeErrorScreen", showSystemUi = true, backgroundColor = 0xFFFFFFFF)
@Preview(name = "dark-theme: UpgradeErrorScreen", uiMode = Configuration.UI_MODE_NIGHT_YES)
private fun UpgradeErrorScreenPreview() {
    AeroTheme {
        // The trailing lambda supplies a no-op onBack, since a preview has nowhere to navigate.
        UpgradeErrorScreen { }
    }
}

/*
 * Shows the short connection pass screen for a transfer. It collects the view model's state with
 * lifecycle awareness, reports the screen landing through analytics, and renders the pass inside a
 * scaffold with a close-style app bar. Both the back action and the app bar's close icon call
 * onBackPress. Content appears only when the state is Success or Cached and carries
 * shortConnectionPassData; any other state leaves the column empty.
 */
package com.tornetec.android.totoro.transfer

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.backhandler.BackHandler
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.util.TopNavigationEnum
import com.tornetec.android.totoro.transfer.data.TransferDataState
import androidx.lifecycle.compose.collectAsStateWithLifecycle

@Composable
fun TransferShoConPassScreen(
    viewModel: TransferViewModel,
    onBackPress: () -> Unit
) {
    // Because the content reads .value, this part recomposes whenever the state flow emits.
    val dataState = viewModel.state.collectAsStateWithLifecycle()
    val scrollState = rememberScrollState()

    // The landing block calls back into the view model with the view model's own airportCode.
    ComposeAnalytics.userLandsOnScreen {
        viewModel.onShortConnectionAirport(viewModel.airportCode)
    }

    // Sends the system back action to the same callback as the close icon.
    BackHandler { onBackPress.invoke() }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                modifier = Modifier.automationTag("transfer_shocon_screen_header"),
                navigationIcon = TopNavigationEnum.CLOSE,
                onNavigationClick = onBackPress,
                scrollState = scrollState,
            )
        },
        content = {
            Column(
                modifier = Modifier
                    .padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // Success and Cached are handled the same way, and a null shortConnectionPassData
                // in either one shows nothing.
                when (val currentState = dataState.value) {
                    is TransferDataState.Success -> {
                        currentState.data.shortConnectionPassData?.let { shortConnectionPass ->
                            TransferShortConnectionPass(shortConnectionPass)
                        }

                    }

                    is TransferDataState.Cached -> {
                        currentState.data.shortConnectionPassData?.let { shortConnectionPass ->
                            TransferShortConnectionPass(shortConnectionPass)
                        }
                    }

                    else -> Unit // Nothing to display for other states
                }
            }
        }
    )
}

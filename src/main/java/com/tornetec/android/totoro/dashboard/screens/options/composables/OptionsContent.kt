/*
 * Renders an options screen as a lazy list of option cards, choosing between a short layout and a
 * full grouped layout from a user flag held by the view model. The view model feeds three streams
 * into the screen. A waiting state drives a loading dialog, and the flag state picks the layout.
 * URI events are opened through an ACTION_VIEW intent, and a failure turns on an error dialog.
 * Every option click is passed upward unchanged through onOptionClick, and OptionCard lays out
 * each group in a card with dividers between rows.
 */
package com.tornetec.android.totoro.dashboard.screens.options.composables

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.dialog.showDialog
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.common.ui.OptionContentComposable
import com.tornetec.android.totoro.dashboard.screens.options.OptionsViewModel
import com.tornetec.android.totoro.dashboard.screens.options.model.OptionItemType
import com.garneren.mobile.android.gomobile.klm.BuildConfig
import com.garneren.mobile.android.gomobile.klm.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@Composable
fun OptionsContent(
    viewModel: OptionsViewModel,
    onBackPressed: () -> Unit,
    onOptionClick: (optionsItemType: OptionItemType) -> Unit
) {
    val context = LocalContext.current
    // Until the waiting flow emits, the screen treats itself as not loading, so the loading dialog
    // starts hidden.
    val isLoading by viewModel.waitingState.collectAsStateWithLifecycle(false)
    // Both dialog values are remembered so they survive recomposition, and both are reset together
    // when the dialog is dismissed.
    var errorDialogDisplay by remember { mutableStateOf(false) }
    var errorMessage by remember { mutableStateOf("") }
    val listState: LazyListState = rememberLazyListState()
    // The overload without an initial value reads the current value of a StateFlow, so the first
    // frame already uses the real flag.
    val isFlagEnable by viewModel.userFlagState.collectAsStateWithLifecycle()
    val lifecycleOwner = LocalLifecycleOwner.current
    // Keyed on Unit, this effect runs once when the composable enters composition. The collecting
    // job is launched in the lifecycle owner's scope, so it is tied to that owner rather than to
    // this effect. flowWithLifecycle suspends collection while the owner is below STARTED, so URIs
    // are only opened while the screen is visible.
    LaunchedEffect(Unit) {
        viewModel.uriEvents
            .flowWithLifecycle(
                lifecycle = lifecycleOwner.lifecycle,
                minActiveState = Lifecycle.State.STARTED
            )
            .onEach { uriResult ->
                try {
                    context.startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                            // getOrThrow rethrows the failure held by a failed Result, so a failed
                            // URI event reaches the same catch block as a startActivity failure,
                            // such as ActivityNotFoundException when no app can handle the URI.
                            data = uriResult.getOrThrow()
                        }
                    )
                } catch (exception: Exception) {
                    // The message text is left unchanged here, so an empty message makes the
                    // dialog fall back to the generic error string.
                    errorDialogDisplay = true
                }
            }.let {
                lifecycleOwner.lifecycleScope.launch {
                    it.collect()
                }
            }
    }

    AppScaffold(
        topBar = {
            TrinityAppBar(
                title = stringResource(R.string.profile_parameters_title),
                onNavigationClick = onBackPressed,
                lazyListState = listState
            )
        }
    ) {
        LazyColumn(
            state = listState,
            contentPadding = PaddingValues(AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12)
        ) {
            // When the flag is true, only the settings group and the version line are shown.
            // Otherwise the list shows four groups followed by the version line.
            if (isFlagEnable) {
                // Settings and legal information
                item {
                    // listOfNotNull drops each takeIf that yields null. For example, if
                    // isFeatureAvailable is false and isFeatureEnabled is true, the card shows
                    // SETTINGS, LEGAL_INFO and ACCESSIBILITY_STATEMENT.
                    val legalGroupItems = listOfNotNull(
                        OptionItemType.SETTINGS,
                        OptionItemType.RATE.takeIf { viewModel.isFeatureAvailable() },
                        OptionItemType.LEGAL_INFO,
                        OptionItemType.ACCESSIBILITY_STATEMENT
                            .takeIf { viewModel.isFeatureEnabled() }
                    )
                    // This card carries the same automation tag as the settings card in the full
                    // layout, so tests find it by one tag in either layout.
                    OptionCard(
                        modifier = Modifier
                            .automationTag(
                                tag = "options_group_3"
                            ),
                        list = legalGroupItems,
                        onOptionClick = onOptionClick
                    )
                }
                item {
                    // The version label is built from BuildConfig.VERSION_NAME at compile time and
                    // is not localized.
                    Text(
                        text = "Version " + BuildConfig.VERSION_NAME,
                        style = TrinityTheme.typography.bodySmall.textStyle,
                        color = TrinityTheme.aeroColors.content.secondary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .padding(vertical = AeroPaddings.padding24)
                            .fillMaxWidth()
                            .automationTag("app_version")
                    )
                }
            } else {
                // Group 1: Personal info
                item {
                    // ACCESSIBILITY_SERVICES is kept only when isFeatureActive returns true, so
                    // this card lists three or four entries.
                    val personalInfoGroupItems = listOfNotNull(
                        OptionItemType.PROFILE,
                        OptionItemType.PAYMENT_METHOD,
                        OptionItemType.EMERGENCY_CONTACTS,
                        OptionItemType.ACCESSIBILITY_SERVICES
                            .takeIf { viewModel.isFeatureActive() },
                        OptionItemType.PROFILE.takeIf { false }
                    )
                    OptionCard(
                        modifier = Modifier
                            .automationTag(
                                tag = "options_group_1"
                            ),
                        list = personalInfoGroupItems,
                        onOptionClick = onOptionClick
                    )
                }

                // Group 2: Travel documents
                item {
                    // The travel group has no conditional entries, so a plain listOf is enough.
                    val travelGroupItems = listOf(
                        OptionItemType.TRAVEL_DOCUMENT,
                        OptionItemType.TRAVEL_COMPANION,
                        OptionItemType.VOUCHERS
                    )
                    OptionCard(
                        modifier = Modifier
                            .automationTag(
                                tag = "options_group_2"
                            ),
                        list = travelGroupItems,
                        onOptionClick = onOptionClick
                    )
                }

                // Group 3: Settings and information
                item {
                    val legalGroupItems = listOfNotNull(
                        OptionItemType.SETTINGS,
                        OptionItemType.RATE.takeIf { viewModel.isFeatureAvailable() },
                        OptionItemType.LEGAL_INFO,
                        OptionItemType.ACCESSIBILITY_STATEMENT
                            .takeIf { viewModel.isFeatureEnabled() }
                    )
                    OptionCard(
                        modifier = Modifier
                            .automationTag(
                                tag = "options_group_3"
                            ),
                        list = legalGroupItems,
                        onOptionClick = onOptionClick
                    )
                }

                // Group 4: Logout
                item {
                    // With a single entry, OptionCard draws no divider, because that entry is also
                    // the last one.
                    OptionCard(
                        modifier = Modifier
                            .automationTag(
                                tag = "options_group_4"
                            ),
                        list = listOf(
                            OptionItemType.LOGOUT
                        ),
                        onOptionClick = onOptionClick
                    )
                }

                item {
                    Text(
                        text = "Version " + BuildConfig.VERSION_NAME,
                        style = TrinityTheme.typography.bodySmall.textStyle,
                        color = TrinityTheme.aeroColors.content.secondary,
                        textAlign = TextAlign.Center,
                        modifier = Modifier
                            .padding(vertical = AeroPaddings.padding24)
                            .fillMaxWidth()
                            .automationTag("app_version")
                    )
                }
            }
        }
    }

    if (errorDialogDisplay) {
        // The dialog is composed only while errorDialogDisplay is true. Dismissing it, including
        // by tapping outside, clears both the flag and the message, so the next failure starts
        // from the generic text.
        showDialog(
            title = stringResource(R.string.error_title),
            text = errorMessage.ifEmpty { stringResource(R.string.error_generic) },
            dismissOnClickOutside = true,
            onDismiss = {
                errorDialogDisplay = false
                errorMessage = ""
            }
        )
    }
    // The loading dialog is always composed, and isLoading alone controls whether it is shown.
    LoadingDialog(
        visible = isLoading,
        loadingText = stringResource(R.string.generic_loading)
    )
}

/**
 * Wraps one group of options in a card and draws one row per entry, in list order. Each row gets
 * an automation prefix built from the option's string form.
 */
@Composable
private fun OptionCard(
    modifier: Modifier = Modifier,
    list: List<OptionItemType>,
    onOptionClick: (OptionItemType) -> Unit
) {
    AppCard(
        modifier = modifier,
        content = {
            Column {
                // An empty list draws an empty card, and list.last is never called because forEach
                // does not run.
                list.forEach { option ->
                    OptionContentComposable(
                        optionItemType = option,
                        automationPrefix = "options_${option}_",
                        showDivider = list.last() != option,
                        onClick = onOptionClick
                    )
                }
            }
        }
    )
}

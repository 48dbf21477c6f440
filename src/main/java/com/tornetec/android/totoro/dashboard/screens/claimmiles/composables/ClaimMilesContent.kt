/*
 * Jetpack Compose UI for a two-step claim flow: an input screen where the user types text and
 * submits it, then a result screen listing miles and XP per flight segment. ClaimMilesFlow hosts a
 * NavHost that starts on the input route. A submit launches viewModel.claimMissingMiles in a
 * coroutine and moves to the result route only when that call returns true. Both destinations
 * share one ClaimMilesViewModel: the input screen reads errorMessageFlow to show an error under
 * the field, and the result screen renders whatever retroClaimFlow currently holds.
 */
package com.tornetec.android.totoro.dashboard.screens.claimmiles.composables

import android.annotation.SuppressLint
import androidx.activity.OnBackPressedDispatcher
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaim
import com.garneren.mobile.android.travelapi.flyingblue.entity.RetroClaimSegment
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.dashboard.screens.claimmiles.ClaimMilesViewModel
import com.tornetec.android.totoro.dashboard.util.extensions.formatSigned
import kotlinx.coroutines.launch
import org.koin.compose.koinInject
import java.text.DecimalFormat

/**
 * Composable function to display the Claim Miles input screen.
 *
 * This function renders a layout that includes a notification card,
 * a text input field for claim-related details, and a submit button.
 *
 * The UI updates based on the input state, dynamically enabling or disabling
 * the button depending on whether the entered text is not blank.
 *
 * @param input The message of the last failed claim, shown under the field (null for none).
 * @param onSubmit Callback function executed when the submit button is clicked,
 *   passing the entered text if available.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun ClaimMilesInput(input: String?, onSubmit: (String) -> Unit) {
    // Holds only what the user has typed. It starts null, so the button stays disabled until the
    // field is edited.
    var inputText by remember { mutableStateOf<String?>(null) }
    // Keyed on inputText, so the derived state is rebuilt on each edit; the button is enabled only
    // for non-null, non-blank text, so "   " keeps it disabled.
    val isButtonEnabled by remember(inputText) {
        derivedStateOf { !inputText.isNullOrBlank() }
    }

    // The inner column takes all leftover height through weight(1f), which pins the submit button
    // to the bottom of the screen.
    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .weight(1f),
            verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
            horizontalAlignment = Alignment.Start
        ) {
            NotificationCard(
                severity = Severity.Information,
                modifier = Modifier.automationTag("claim_mail_" + "_notification"),
                text = stringResource(R.string.profile_fb_dashboard_transactions_claim_banner_description),
                isIconDisplayed = false
            )

            // The error text comes straight from the caller, so a null message shows no error. The
            // second onValueChange argument is ignored.
            AppTextField(
                automationTag = "claim_mail_" + "_input",
                error = input,
                label = stringResource(R.string.profile_fb_dashboard_transactions_claim_text_field_input_text),
                onValueChange = { newText, _ ->
                    inputText = newText
                }
            )
        }

        // The click forwards inputText only when it is non-null; because enabling already requires
        // non-blank text, a click never submits an empty value.
        AppButton(
            text = stringResource(R.string.fb_dashboard_claim_miles_button),
            modifier = Modifier
                .automationTag("claim_mail_" + "_cta")
                .fillMaxWidth(),
            enabled = isButtonEnabled,
            onClick = { inputText?.let(onSubmit) }
        )
    }
}

/**
 * Result screen for a successful claim. A null claim still renders, with fallback text in the card
 * title and no segment rows.
 */
@SuppressLint("UnusedMaterialScaffoldPaddingParameter")
@Composable
private fun ClaimMilesSucceedContent(claim: RetroClaim?, onTrackScreenView: () -> Unit, onFinish: () -> Unit) {
    // Reports the screen view through the supplied callback, which the flow wires to
    // viewModel.trackScreenView.
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = onTrackScreenView)

    // DecimalFormat() uses the default locale's pattern, so in a US locale 12345 formats as
    // "12,345". Null values fall back through orDash instead of being formatted.
    val numberFormat = DecimalFormat()
    val miles = claim?.expiringMiles?.let { numberFormat.format(it) }.orDash()
    val xp = claim?.milesCredited?.let { numberFormat.format(it) }.orDash()

    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Only this upper part scrolls, so the button below stays visible however many segments
        // are listed.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                text = stringResource(id = R.string.orc2_title),
                type = AeroTextType.Headline.MD,
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding16),
            )

            NotificationCard(
                severity = Severity.Information,
                title = stringResource(R.string.orc2_information_title, miles, xp),
                text = stringResource(id = R.string.orc2_information),
                isDismissible = false,
                isIconDisplayed = false,
            )

            // Segments from every milesMissing entry are flattened into one list in order; entries
            // with 2 and 1 segments give 3 rows.
            claim
                ?.milesMissing
                ?.flatMap { it.listSegment }
                ?.forEach { segment ->
                    MilesAndXpEntry(segment)
                }
        }

        AppButton(
            text = stringResource(id = R.string.orc2_cta),
            modifier = Modifier
                .fillMaxWidth(),
            onClick = { onFinish() },
        )
    }
}

/**
 * One row per segment: a title, an optional date and flight number, then miles and XP side by
 * side, closed by a divider.
 */
@Composable
private fun MilesAndXpEntry(segment: RetroClaimSegment) {
    // The date formatter is resolved from Koin on each composition of this entry.
    val appDateFormatter: AppDateFormatter = koinInject()

    Column(
        modifier = Modifier.padding(top = AeroPaddings.padding24),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding12),
        horizontalAlignment = Alignment.Start,
    ) {
        // Booking class and fare basis fall back through orDash, while a missing arrival airport
        // becomes an empty string.
        AppText(
            text = stringResource(
                R.string.orc2_segment_title,
                segment.bookingClass.orDash(),
                segment.fareBasis.orDash(),
                segment.arrivalAirport.orEmpty(),
            ),
            type = AeroTextType.Headline.XS,
        )

        // The date and flight number lines are left out entirely when null, rather than showing a
        // placeholder.
        segment.date?.let {
            AppText(
                text = appDateFormatter.formatDate(it),
                color = TrinityTheme.aeroColors.content.secondary,
                type = AeroTextType.Body.SM.Regular,
            )
        }

        segment.flightNumber?.let {
            AppText(text = it)
        }

        // Two columns of equal weight split the row in half: miles on the left, XP on the right.
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                segment.distance?.let {
                    // Both the signed text and the colour use the same value, so the sign shown
                    // always matches the colour.
                    AppText(
                        text = stringResource(R.string.orc2_miles, it.formatSigned()),
                        color = it.getColorForValue()
                    )
                }
            }

            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // Same pattern as distance: signed text plus a colour picked from the sign of the
                // same value.
                segment.points?.let {
                    AppText(
                        text = stringResource(R.string.orc2_xp, it.formatSigned()),
                        color = it.getColorForValue()
                    )
                }
            }
        }

        AppDivider()
    }
}

/**
 * Zero counts as positive, so 0 gets the positive colour and -5 gets the error colour.
 */
@Composable
private fun Int.getColorForValue(): Color {
    return if (this >= 0) {
        TrinityTheme.aeroColors.content.positive
    } else {
        TrinityTheme.aeroColors.text.error
    }
}

/**
 * Entry point of the flow. Back navigation and the finish callback are supplied by the host, and
 * the view model is shared by both destinations.
 */
@Composable
fun ClaimMilesFlow(onBackPressedDispatcher: OnBackPressedDispatcher, viewModel: ClaimMilesViewModel, finish: () -> Unit) {
    Theme {
        // The app bar's navigation click goes through the dispatcher, so it acts exactly like a
        // system back press.
        AppScaffold(
            topBar = {
                val topAppBarTitle = stringResource(id = R.string.profile_fb_dashboard_transactions_claim_button)
                TrinityAppBar(
                    onNavigationClick = {
                        onBackPressedDispatcher.onBackPressed()
                    },
                    title = topAppBarTitle,
                )
            },
        ) {
            // The nav controller is remembered inside the scaffold content, so the back stack
            // lives as long as this composition.
            val navController = rememberNavController()
            NavHost(
                navController = navController,
                startDestination = ClaimMilesFlowStep.ClaimMilesInput.route,
                modifier = Modifier
                    .background(color = TrinityTheme.aeroColors.background.primary)
            ) {
                composable(ClaimMilesFlowStep.ClaimMilesInput.route) {
                    // Collection is lifecycle-aware and pauses while the lifecycle is below
                    // STARTED.
                    val errorMessage by viewModel.errorMessageFlow.collectAsStateWithLifecycle()
                    // This scope belongs to the input destination's composition, so leaving that
                    // destination cancels a claim that is still running.
                    val coroutineScope = rememberCoroutineScope()

                    ClaimMilesInput(input = errorMessage) { input ->
                        coroutineScope.launch {
                            // On false the screen stays where it is, and any message from
                            // errorMessageFlow appears under the field.
                            if (viewModel.claimMissingMiles(input)) {
                                navController.navigate(ClaimMilesFlowStep.ClaimMilesResult.route)
                            }
                        }
                    }
                }

                composable(ClaimMilesFlowStep.ClaimMilesResult.route) {
                    // The result screen shows the current value of retroClaimFlow at the time it
                    // is composed and updates if that value changes.
                    val claim by viewModel.retroClaimFlow.collectAsStateWithLifecycle()

                    ClaimMilesSucceedContent(
                        claim = claim,
                        onTrackScreenView = viewModel::trackScreenView,
                        onFinish = { finish() }
                    )
                }
            }
        }
    }
}

/*
 * Shows a blocking loading dialog with a spinner and a rotating status message while alternative
 * flights load, or a generic loading dialog when no time budget is given. A LaunchedEffect keyed
 * on remainingTime advances remembered state in five-second steps (elapsed time and message index)
 * and starts a dot animation each step. A derived state turns that progress into a message
 * resource. Composition then builds the displayed text from it. The defaultLoadingDialogDisplay
 * flag decides which of the two dialogs is composed.
 */
package com.garneren.mobile.android.checkin_ui.compose.sscop

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.dialog.LoadingDialog
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun SSCOPAlternativeFlightSpinnerLoaderView(remainingTime: Long) {
    // Liste des messages statiques à afficher
    val messages = listOf(
        R.string.sscop_alternative_flight_loader_message_first,
        R.string.sscop_alternative_flight_loader_message_second,
        R.string.sscop_alternative_flight_loader_message_third
    )

    val messageDefault = R.string.sscop_alternative_flight_loader_message_default

    // True only when remainingTime is zero or negative; then the custom dialog is skipped and
    // LoadingDialog is made visible instead.
    var defaultLoadingDialogDisplay by remember { mutableStateOf(false) }
    var showFallbackMessage by remember { mutableStateOf(false) }
    var currentMessageIndex by remember { mutableIntStateOf(0) }
    // Remembered outside the effect, so it keeps counting when remainingTime changes and the
    // effect restarts rather than going back to zero.
    var elapsedTime by remember { mutableLongStateOf(0L) }

    // Points dynamiques ajoutés au message affiché
    var dotCount by remember { mutableIntStateOf(0) }
    // Written during composition rather than in an effect; it starts empty, so the Dialog check
    // below stays false until the first text has been built.
    val dynamicTextWithProgress = remember { mutableStateOf("") }

    // Dot coroutines run in this composition scope, not in the LaunchedEffect's own scope, so
    // restarting the effect does not cancel one already running.
    val coroutineScope = rememberCoroutineScope()

    // Lancer le défilement des messages dès le début
    LaunchedEffect(remainingTime) {
        // With remainingTime 0, this is set to true, so any pass through the loop hits the break
        // branch.
        defaultLoadingDialogDisplay = remainingTime <= 0L

        // Boucle principale pour gérer l'affichage des messages
        while (elapsedTime < remainingTime || showFallbackMessage) {
            if (!defaultLoadingDialogDisplay) {
                // Gérer l'affichage des points dynamiques
                coroutineScope.launch {
                    // Four one-second ticks end within the five-second step: dotCount goes 1, 2,
                    // 3, then 0, so the dots are empty for the last second before the next step
                    // launches a new run.
                    repeat(4) { // Animer de 0 à 3 points
                        delay(1000L)
                        dotCount = (dotCount + 1) % 4
                    }
                }

                // Vérifier si 15 secondes sont écoulées pour afficher le message par défaut
                if (elapsedTime >= 15000L && !showFallbackMessage) {
                    // Set only on a pass that starts at 15000 ms or later, for example the fourth
                    // step when remainingTime is above 15000.
                    showFallbackMessage = true
                }

                // Afficher le message actuel pendant 5 secondes
                delay(5000L)
                elapsedTime += 5000L

                // Wraps over the three messages: 0, 1, 2, then back to 0.
                currentMessageIndex = (currentMessageIndex + 1) % messages.size
            } else {
                break
            }
        }
    }

    val currentMessage by remember {
        derivedStateOf {
            // Switches to the default message as soon as elapsedTime reaches 15000, even before
            // the loop sets showFallbackMessage on its next pass.
            if (elapsedTime < 15000L && !showFallbackMessage) {
                messages[currentMessageIndex]
            } else {
                messageDefault
            }
        }
    }

    if (!defaultLoadingDialogDisplay) {
        // Recomposition from dotCount or currentMessage rebuilds this text, for example the second
        // message followed by two dots.
        dynamicTextWithProgress.value = stringResource(currentMessage) + ".".repeat(dotCount)
    }

    if (!defaultLoadingDialogDisplay && dynamicTextWithProgress.value.isNotEmpty()) {
        // No dismiss paths: back press and outside taps are disabled and onDismissRequest does
        // nothing, so the dialog stays until this composable stops composing it.
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            shape = RoundedCornerShape(AeroRadius.radius8Alt),
                            color = TrinityTheme.aeroColors.background.dialog
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    Column(
                        modifier = Modifier.padding(AeroPaddings.padding16),
                        verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing4),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier
                                .size(AeroDimensions.dimension32)
                                .automationTag("sscop_alternative_flight_list_screen_spinner_loader"),
                            color = TrinityTheme.aeroColors.iconColors.highlightedIcon
                        )
                        AppText(
                            modifier = Modifier.automationTag("sscop_alternative_flight_list_screen_spinner_loader_main_text"),
                            text = stringResource(R.string.sscop_alternative_flight_loader_main_text),
                            type = AeroTextType.Body.XL.Bold
                        )
                        AppText(
                            modifier = Modifier.automationTag("sscop_alternative_flight_list_screen_spinner_loader_secondary_text"),
                            text = stringResource(R.string.sscop_alternative_flight_loader_secondary_text),
                            type = AeroTextType.Body.XL.Bold
                        )
                        AppText(
                            modifier = Modifier.automationTag("sscop_alternative_flight_list_screen_spinner_loader_dynamic_text"),
                            text = dynamicTextWithProgress.value
                        )
                    }
                }
            }
        )
    }

    // Gets the opposite of the condition that shows the custom Dialog above.
    LoadingDialog(
        visible = defaultLoadingDialogDisplay,
        loadingText = stringResource(R.string.checkin_loading_text)
    )
}

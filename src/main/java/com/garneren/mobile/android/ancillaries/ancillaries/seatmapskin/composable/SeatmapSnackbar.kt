/*
 * Shows an inline message card for the seat map, with a line of text and an optional tappable
 * subtext. A remembered visibility flag controls whether the card is drawn. A keyed effect can
 * clear that flag after a timeout and then notify the caller, and a tap on the subtext calls the
 * same callback.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.delay

@Composable
/**
 * Displays a simple seat map inline snackbar with a text and an optional clickable subtext.
 * When [durationMs] is positive, the snackbar hides itself after that delay and calls [onDismiss].
 */
internal fun SeatmapSnackbar(
    modifier: Modifier = Modifier,
    text: String,
    subText: String? = null,
    durationMs: Long? = null,
    onDismiss: (() -> Unit)? = null
) {
    // Starts true. Because it is remembered and nothing here sets it back, it stays false once
    // cleared for as long as this call remains in the composition.
    var visible by remember { mutableStateOf(true) }

    // Keyed on durationMs, so a new duration cancels the pending delay and starts timing again.
    // For example, 3000 hides the card three seconds after the latest change.
    LaunchedEffect(durationMs) {
        // A null, zero or negative duration leaves the card shown until the caller removes it.
        if (durationMs == null || durationMs <= 0) return@LaunchedEffect
        delay(durationMs)
        visible = false
        // Reached only when the whole delay finished without being cancelled.
        onDismiss?.invoke()
    }

    if (visible) {
        AppCard(modifier = modifier.padding(horizontal = AeroPaddings.padding24)) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(TrinityTheme.aeroColors.surface.inverse)
                    .padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    text = text,
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.text.inverse
                )
                subText?.let {
                    AppText(
                        modifier = Modifier
                            .clickable(onClick = { onDismiss?.invoke() })
                            .padding(top = AeroPaddings.padding16)
                            .align(Alignment.CenterHorizontally),
                        text = subText,
                        type = AeroTextType.Body.SM.Medium,
                        color = TrinityTheme.aeroColors.text.inverse
                    )
                }
            }
        }
    }
}

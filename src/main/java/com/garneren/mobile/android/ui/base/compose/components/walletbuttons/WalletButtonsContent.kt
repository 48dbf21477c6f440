/*
 * Lays out three WalletButtons variants stacked in a centred column, spaced by
 * AeroPaddings.padding16, each in its own full-width row. Every variant is enabled and gets an
 * empty string as its first argument and an empty click lambda, so nothing happens on tap. The
 * rows differ only in the showGoogle and darkTheme flags.
 */
package com.garneren.mobile.android.ui.base.compose.components.walletbuttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun WalletButtonsContent() {
    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Google variant on the light theme.
            WalletButtons(
                "",
                disabled = false,
                showGoogle = true,
                darkTheme = false
            ) { }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Non-Google variant on the dark theme, the only row with showGoogle off.
            WalletButtons(
                "",
                disabled = false,
                showGoogle = false,
                darkTheme = true
            ) { }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Google variant on the dark theme; no light non-Google combination is shown.
            WalletButtons(
                "",
                disabled = false,
                showGoogle = true,
                darkTheme = true
            ) { }
        }
    }
}

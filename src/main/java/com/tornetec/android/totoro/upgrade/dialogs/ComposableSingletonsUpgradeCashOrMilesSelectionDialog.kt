package com.tornetec.android.totoro.upgrade.dialogs

import androidx.compose.runtime.Composable

// Dialog contents for the cash and miles availability combinations
internal val cashAndMilesPreviewContent: @Composable () -> Unit = {
    UpgradeCashOrMilesSelectionDialog(
        true, true, fun() {
        }, fun() {
        }, fun() {
        }, fun() {
        },
    )
}

/**
 * Preview with cash available and miles not, which still shows the miles button beside cash.
 */
internal val cashOnlyPreviewContent: @Composable () -> Unit = {
    UpgradeCashOrMilesSelectionDialog(
        true, false, fun() {
        }, fun() {
        }, fun() {
        }, fun() {
        },
    )
}

/**
 * Preview with neither flag set: a single primary miles button and the miles-only description.
 */
internal val milesOnlyPreviewContent: @Composable () -> Unit = {
    UpgradeCashOrMilesSelectionDialog(
        false, false, fun() {
        }, fun() {
        }, fun() {
        }, fun() {
        },
    )
}

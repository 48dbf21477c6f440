/*
 * Provides two composable lambdas that render ProfileFooter with the same tag and the same primary
 * and secondary button title resources. The only difference between them is the isEnabled flag, so
 * both footer states can be shown. Anything sent to eventsCallBack is discarded.
 */
package com.garneren.mobile.android.profileui.common.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.profileui.R

@Suppress("ktlint:standard:property-naming")
internal val footerPreview: @Composable () -> Unit =
    @Composable { previewFooter() }

internal val enabledFooterPreview: @Composable () -> Unit =
    @Composable { previewEnabledFooter() }

@Composable
private fun previewFooter() {
    ProfileFooter(
        tag = "test",
        isEnabled = false,
        primaryButtonTitle = R.string.P,
        secondaryButtonTitle = R.string.O,
        eventsCallBack = {}
    )
}

@Composable
private fun previewEnabledFooter() {
    ProfileFooter(
        tag = "test",
        isEnabled = true,
        primaryButtonTitle = R.string.P,
        secondaryButtonTitle = R.string.O,
        eventsCallBack = {}
    )
}

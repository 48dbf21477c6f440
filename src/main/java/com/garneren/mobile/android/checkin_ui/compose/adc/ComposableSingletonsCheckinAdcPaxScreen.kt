/*
 * Holds a composable lambda that shows a success notification card, with its completion title and
 * message taken from string resources, padded vertically and given an automation tag.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The AnimatedVisibilityScope receiver means this lambda can only be called as the content of an
 * AnimatedVisibility block, so the card appears and disappears with that block's animation.
 */
val completionNotificationLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    val modifier = Modifier
        .padding(vertical = AeroPaddings.padding16)
        .automationTag("checkin_adc_pax_screen_completion_notification")
    NotificationCard(
        severity = Severity.Success,
        modifier = modifier,
        title = stringResource(R.string.checkin_adc_pax_completion_title),
        text = stringResource(R.string.checkin_adc_pax_completion_message)
    )
}

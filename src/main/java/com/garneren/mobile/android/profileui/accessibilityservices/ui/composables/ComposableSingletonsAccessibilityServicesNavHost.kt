/*
 * Holds two destination content lambdas that take an AnimatedContentScope receiver and a
 * NavBackStackEntry and ignore the entry. One draws nothing. The other shows an
 * information-severity NotificationCard whose title and text come from the not-eligible string
 * resources.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui.composables

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Since this is an object, each lambda is created once and the same instance is shared wherever it
 * is referenced.
 */
internal object ComposableSingletonsAccessibilityServicesNavHost {
    // Destination that renders nothing
    val blankDestinationContent: @Composable AnimatedContentScope.(entry: NavBackStackEntry) -> Unit =
        @Composable { _ -> }

    /**
     * Padding is applied before automationTag, and the tag gives UI tests a fixed name for finding
     * this notification.
     */
    val notEligibleContent: @Composable AnimatedContentScope.(entry: NavBackStackEntry) -> Unit =
        @Composable { _ ->
            NotificationCard(
                modifier = Modifier
                    .padding(AeroPaddings.padding16)
                    .automationTag("accessibility_services_not_eligible_notification"),
                severity = Severity.Information,
                text = stringResource(R.string.accessibility_services_not_eligible_notification_message),
                title = stringResource(R.string.accessibility_services_not_eligible_notification_title),
            )
        }
}

/*
 * Keeps one list-row lambda that shows a non-dismissible information notification, titled from the
 * saved_travel_documents_info string, followed by a spacer.
 */
package com.tornetec.android.totoro.clearance.compose

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.clearance_ui.R
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier

internal object ComposableSingletonsClearanceSavedTravelDocumentsKt {
    /**
     * The row emits two children, the card and then a dimension16 spacer, so the gap sits below
     * the card inside the same list item and scrolls with it. Only a title is passed, with no
     * description, unlike the success notification used on the edit screen.
     */
    val savedDocumentsInfoItem: @Composable LazyItemScope.() -> Unit = {
        notificationCard(
            severity = Severity.Information,
            title = stringResource(R.string.saved_travel_documents_info),
            isDismissible = false,
        )
        Spacer(
            modifier = Modifier
                .then(DTFunctionNameModifier("lambda_575415316\$lambda\$0"))
                .height(AeroDimensions.dimension16),
        )
    }
}

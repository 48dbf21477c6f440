/*
 * Holds a lazy-list item lambda that shows an information notification card with a title from a
 * string resource, followed by a fixed-height spacer.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

/**
 * The LazyItemScope receiver lets this be passed as a single item of a lazy list. The dimension16
 * spacer keeps a gap between the card and the next item.
 */
val documentItemLambda: @Composable LazyItemScope.() -> Unit = {
    NotificationCard(
        severity = Severity.Information,
        title = stringResource(R.string.checkin_document_bottom_sheet_information)
    )

    Spacer(
        modifier = Modifier
            .height(AeroDimensions.dimension16)
    )
}

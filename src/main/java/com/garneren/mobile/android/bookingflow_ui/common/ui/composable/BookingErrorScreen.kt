package com.garneren.mobile.android.bookingflow_ui.common.ui.composable

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.bookingflow_ui.common.extension.isSpecificErrorCode
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Displays an error screen when a booking error occurs.
 * It shows a dynamic error title, an optional message, and a button.
 *
 * @param errorCode An optional error code to determine the specific error title and message to display.
 * @param buttonTextRes An optional resource ID for the text of the button, used unless the error code
 * selects a specific button text.
 * @param automationTagPrefix A prefix for UI automation tags to ensure stable identification during UI tests.
 * @param onClick The callback to be executed when the button is clicked.
 */
@Composable
fun BookingErrorScreen(
    errorCode: Int? = null,
    @StringRes buttonTextRes: Int = R.string.h0,
    automationTagPrefix: String,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                horizontal = AeroPaddings.padding16,
                vertical = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Centralized and localized title
        AppText(
            modifier = Modifier.automationTag("${automationTagPrefix}_error_title"),
            text = getErrorTitle(errorCode),
            type = AeroTextType.Headline.MD,
            textAlign = TextAlign.Center
        )

        Spacer(modifier = Modifier.height(height = AeroDimensions.dimension24))

        // Centralized and localized message
        getErrorMessage(errorCode)?.let { message ->
            AppText(
                modifier = Modifier.automationTag("${automationTagPrefix}_error_message"),
                text = message,
                type = AeroTextType.Body.SM.Regular,
                textAlign = TextAlign.Center
            )
            // This spacer lives inside the let, so the button always sits 24dp below whichever
            // text comes last and no double gap appears when there is no message.
            Spacer(modifier = Modifier.height(height = AeroDimensions.dimension24))
        }

        // Centralized button logic
        val buttonText = if (errorCode.isSpecificErrorCode()) R.string.w0 else buttonTextRes

        // The tag stays "_search_again_button" whatever text the button shows, so UI tests find it
        // the same way for every error code.
        AppButton(
            modifier = Modifier.automationTag("${automationTagPrefix}_search_again_button"),
            text = stringResource(id = buttonText),
            onClick = { onClick() }
        )
    }
}

/**
 * Returns the correct error message based on the error code.
 * A null return value indicates no message should be displayed.
 *
 * @param errorCode The error code to retrieve a message for.
 * @return A localized string message to display, or null if no message is needed.
 */
@Composable
private fun getErrorMessage(errorCode: Int? = null): String? {
    // 2602 and 2606 share one message; 2614 has its own; every other code, and null, shows no
    // message, leaving only the title and button.
    return when (errorCode) {
        2614 -> stringResource(R.string.p1)
        2602,
        2606 -> stringResource(R.string.v0)
        else -> null
    }
}

/**
 * Returns the correct error title based on the error code.
 *
 * @param errorCode The error code to retrieve a title for.
 * @return A localized string title to display.
 */
@Composable
private fun getErrorTitle(errorCode: Int? = null): String {
    // Null and any unlisted code fall back to the generic title, so a title is always shown; 1313
    // and 1314 change only the title, with no message.
    val resourceId = when (errorCode) {
        1313 -> R.string.X0
        1314 -> R.string.W0
        2614 -> R.string.o1
        2602,
        2606 -> R.string.x0
        else -> R.string.k2
    }
    // Resolved inside a composable, so the title follows the current locale and recomposes when
    // the configuration changes.
    return stringResource(resourceId)
}

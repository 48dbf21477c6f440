/*
 * Renders a full-width confirm button: the caller's modifier goes on an outer Column holding an
 * AppButton, which stays disabled unless enabled = true is passed.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.common

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.garneren.mobile.android.common.util.extension.orDash
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

@Composable
fun BookingSearchButtonView(
    modifier: Modifier = Modifier,
    tag: String? = null,
    buttonText: String,
    enabled: Boolean = false,
    style: AppButtonStyle = AppButtonStyle.PRIMARY,
    onClick: (() -> Unit)? = null
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
    ) {
        AppButton(
            modifier = Modifier
                .automationTag("${tag}_confirm")
                .fillMaxWidth(),
            text = buttonText.orDash(),
            style = style,
            enabled = enabled,
            onClick = { onClick?.invoke() }
        )
    }
}

@Preview
@Composable
private fun BookingSearchButtonViewPreview() {
    // Shows the enabled and disabled states together in one preview.
    Column {
        BookingSearchButtonView(buttonText = "Lorem enabled", enabled = true)
        BookingSearchButtonView(buttonText = "Lorem disabled", enabled = false)
    }
}

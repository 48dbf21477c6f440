/*
 * Supplies Compose previews with one fully filled error-screen sample followed by four copies of
 * it. Each copy sets exactly one field to null, so the screen can be checked with each part
 * missing in turn.
 */
package com.garneren.mobile.android.ui.base.compose.components.error.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import com.garneren.mobile.android.ui.base.compose.R

class SampleAppErrorScreenPreviewProvider : PreviewParameterProvider<AppErrorScreenPreviewData> {
    private val sample = AppErrorScreenPreviewData(
        title = "Error screen title",
        description = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do " +
            "eiusmod tempor incididunt ut labore et dolore magna aliqua. " +
            "Ut enim ad minim veniam, quis nostrud exercitation",
        buttonIcon = R.drawable.Z,
        buttonText = "Button text"
    )

    /**
     * Each value becomes its own preview, in this order, with the full sample first.
     */
    private val previews = sequenceOf(
        sample,
        sample.copy(title = null),
        sample.copy(description = null),
        sample.copy(buttonIcon = null),
        sample.copy(buttonText = null)
    )
    override val values: Sequence<AppErrorScreenPreviewData> = previews
}

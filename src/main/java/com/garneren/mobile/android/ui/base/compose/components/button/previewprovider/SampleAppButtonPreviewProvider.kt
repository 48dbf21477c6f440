/*
 * Supplies preview parameters by walking every button style and emitting, for each, one iconless
 * variant followed by one variant per icon position, all using a shared sample drawable.
 */
package com.garneren.mobile.android.ui.base.compose.components.button.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle

/**
 * A [PreviewParameterProvider] for AppButton Previews.
 * Generates a sequence of preview data for each [AppButtonStyle] without any icon,
 * and with a sample icon for each [AppButtonIconPosition].
 */
class SampleAppButtonPreviewProvider : PreviewParameterProvider<AppButtonPreviewData> {

    override val values: Sequence<AppButtonPreviewData>
        get() = samples

    /**
     * Items are produced in style order as the sequence is iterated; with, say, 3 styles and 2
     * positions it yields 3 × (1 + 2) = 9 entries.
     */
    private val samples: Sequence<AppButtonPreviewData> =
        AppButtonStyle.entries.asSequence().flatMap { style ->
            buildStylePreviews(style)
        }

    private fun buildStylePreviews(style: AppButtonStyle): Sequence<AppButtonPreviewData> {
        // The iconless entry comes first and relies on the data class defaults for icon and
        // position.
        val base = sequenceOf(AppButtonPreviewData(style))
        return base + AppButtonIconPosition.entries.asSequence().map { position ->
            buildPreview(style, position)
        }
    }

    private fun buildPreview(
        style: AppButtonStyle, position: AppButtonIconPosition
    ): AppButtonPreviewData {
        // Every icon variant reuses this single drawable.
        val iconId = R.drawable.ic_preview_icon
        return AppButtonPreviewData(style, iconId, position)
    }
}

package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * This class implements [PreviewParameterProvider] for Boolean type.
 * It provides a sequence of boolean values (true/false) to be used in Compose previews.
 */
internal class BooleanDataProvider : PreviewParameterProvider<Boolean> {
    /**
     * A sequence of boolean values used to provide different states for the
     * previewed component.
     */
    override val values = sequenceOf(
        true,
        false,
    )
}

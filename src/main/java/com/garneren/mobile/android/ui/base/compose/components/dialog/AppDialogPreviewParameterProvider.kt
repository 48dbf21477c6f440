/*
 * Supplies the two Boolean values, true then false, so a parameterised preview renders once for
 * each.
 */
package com.garneren.mobile.android.ui.base.compose.components.dialog

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

internal class AppDialogPreviewParameterProvider : PreviewParameterProvider<Boolean> {
    override val values: Sequence<Boolean> = sequenceOf(
        true,
        false
    )
}

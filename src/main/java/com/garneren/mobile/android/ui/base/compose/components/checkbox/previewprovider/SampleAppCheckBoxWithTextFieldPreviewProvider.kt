/*
 * Hands the prebuilt checkbox-with-text-field preview lambdas to the preview tooling, one preview
 * per list entry, in list order.
 */
package com.garneren.mobile.android.ui.base.compose.components.checkbox.previewprovider

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.PreviewParameterProvider

/**
 * [PreviewParameterProvider] for [AppCheckBoxWithTextField]
 */
class SampleAppCheckBoxWithTextFieldPreviewProvider :
    PreviewParameterProvider<@Composable () -> Unit> {
    override val values: Sequence<@Composable (() -> Unit)> = appCheckBoxWithTextFieldPreviews.asSequence()
}

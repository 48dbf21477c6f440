package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.components.bottomsheet.NavAppBottomSheet
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * A composable function that injects a booking flow bottom sheet.
 *
 * @param titleResId The resource ID of the title.
 * @param title The title text.
 * @param backgroundColor The background color of the bottom sheet.
 * @param onClose Callback invoked when the bottom sheet is closed.
 * @param onBackPressed Callback invoked when the back button is pressed.
 * @param content The content of the bottom sheet.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun BookingFlowBottomSheetInjection(
    @StringRes titleResId: Int? = null,
    title: String? = null,
    backgroundColor: Color = TrinityTheme.aeroColors.background.neutral,
    onClose: (() -> Unit)? = null,
    onBackPressed: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    // titleResId wins over title. When both are null the sheet gets a null title. A null onClose
    // is passed on unchanged.
    NavAppBottomSheet(
        title = titleResId?.let { stringResource(it) } ?: title,
        backgroundColor = backgroundColor,
        onBackPressed = onBackPressed,
        onDismissed = onClose,
        content = content
    )
}

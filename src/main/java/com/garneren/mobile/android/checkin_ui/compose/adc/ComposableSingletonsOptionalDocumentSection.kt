/*
 * Holds a composable lambda that places OptionalDocumentSection inside a padded, top-aligned
 * column.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * onOptionalDocumentsClick is an empty lambda, so a click does nothing here. The column only adds
 * the padding16 inset around the section.
 */
val optionalSectionLambda: @Composable () -> Unit = {
    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        OptionalDocumentSection(
            onOptionalDocumentsClick = {}
        )
    }
}

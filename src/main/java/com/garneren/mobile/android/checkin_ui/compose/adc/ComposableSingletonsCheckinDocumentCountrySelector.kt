/*
 * Holds a lazy-list item lambda that renders one line of small, regular body text read from a
 * string resource, with bottom padding and an automation tag.
 */
package com.garneren.mobile.android.checkin_ui.compose.adc

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The modifier chain applies the padding before the automation tag. The padding16 bottom inset
 * separates this text from the next item in the list.
 */
val applicableCountryLambda: @Composable LazyItemScope.() -> Unit = {
    AppText(
        modifier = Modifier.padding(bottom = AeroPaddings.padding16)
            .automationTag("checkin_document_country_selector_applicable_country_text"),
        type = AeroTextType.Body.SM.Regular,
        text = stringResource(R.string.checkin_document_country_selector_applicable_country)
    )
}

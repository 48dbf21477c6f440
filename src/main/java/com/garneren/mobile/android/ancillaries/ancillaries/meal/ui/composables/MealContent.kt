package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The LazyItemScope receiver means this can only be called inside a lazy list item.
 */
@Composable
internal fun LazyItemScope.MealDisclaimer() {
    // The two padding modifiers combine, giving 16 on each side, 24 above and 16 below.
    AppText(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
            .padding(top = AeroPaddings.padding24, bottom = AeroPaddings.padding16)
            .automationTag("meal_disclaimer"),
        aeroTextType = AeroTextType.Body.SM.Regular,
        text = stringResource(R.string.meal_disclaimer)
    )
}

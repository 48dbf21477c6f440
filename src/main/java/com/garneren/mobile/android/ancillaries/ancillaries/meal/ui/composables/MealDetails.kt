package com.garneren.mobile.android.ancillaries.ancillaries.meal.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource

import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * The LazyItemScope receiver restricts this to lazy list items.
 */
@Composable
internal fun LazyItemScope.MealDetailsImage() {
    // The null contentDescription marks the image as decorative, so accessibility services skip
    // it.
    Image(
        painter = painterResource(R.drawable.meal_details_card_image),
        contentDescription = null,
        modifier = Modifier
            .padding(bottom = AeroPaddings.padding16)
            .automationTag("meal_details_card_image")
    )
}

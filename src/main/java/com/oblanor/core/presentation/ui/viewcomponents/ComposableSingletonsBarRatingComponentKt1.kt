package com.oblanor.core.presentation.ui.viewcomponents

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.oblanor.core.presentation.ui.compose.DefaultFontFamily
import com.oblanor.core.presentation.ui.compose.UnselectedTextColor
import com.oblanor.domain.models.submodels.Element

// Label of a bar rating element, colored by its selection state.
internal val barRatingElementLabel: @Composable (element: Element, isSelected: Boolean) -> Unit =
    { element, isSelected ->
        Text(
            text = element.label ?: "",
            color = if (isSelected) Color.Companion.h() else UnselectedTextColor,
            fontSize = 16.sp,
            fontFamily = DefaultFontFamily
        )
    }

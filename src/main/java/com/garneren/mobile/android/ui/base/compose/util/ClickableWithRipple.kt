package com.garneren.mobile.android.ui.base.compose.util

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier

/**
 * Makes the element clickable with the theme's ripple (the default indication) over its whole
 * area; put it before padding so the padded area takes touches too.
 */
fun Modifier.clickableWithRipple(onClick: () -> Unit): Modifier = clickable(onClick = onClick)

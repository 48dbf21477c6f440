/*
 * Shared spacing value for check-in screens, taken from AeroDimensions.dimension32.
 */
package com.garneren.mobile.android.checkin_ui.util

import androidx.compose.ui.unit.Dp
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

val checkinSpacing: Dp = AeroDimensions.dimension32

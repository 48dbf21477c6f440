/*
 * Exposes one top-level dimension read once from the AeroDimensions singleton instance.
 */
package com.tornetec.android.totoro.alldeals.util

import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

val dealDimension = AeroDimensions.instance.dimension64

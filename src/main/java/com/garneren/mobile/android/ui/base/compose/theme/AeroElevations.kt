package com.garneren.mobile.android.ui.base.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Contains all elevation sizes in the theme scope.
 */
object AeroElevations {

    val elevation0 = 0.dp

    val elevation2 = 2.dp

    val elevation4 = 4.dp

    /**
     * Same value as elevation4, but set independently.
     */
    val elevation4Raised = 4.dp

    val elevation6 = 6.dp

    val elevation6Raised = 6.dp

    val elevation24 = 24.dp
}

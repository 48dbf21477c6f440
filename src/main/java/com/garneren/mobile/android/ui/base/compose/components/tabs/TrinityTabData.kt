package com.garneren.mobile.android.ui.base.compose.components.tabs

import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Data class representing the content of a single Trinity Tab.
 *
 * @param title The text of the tab.
 * @param description Optional description text for the tab.
 * @param icon Optional [ImageVector] of the tab.
 * @param notification Optional notification text or counter of the tab.
 */
data class TrinityTabData(
    val title: String,
    val description: String? = null,
    val icon: ImageVector? = null,
    val notification: String? = null
)

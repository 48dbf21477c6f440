/*
 * Draws the notification count as white Body3 text for a badge inside a Row, tagged for automated
 * UI tests under a fixed item id.
 */
package com.tornetec.android.totoro.homepage.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite

class NotificationBadgeContent(
    private val notificationCount: State<Int>,
) {
    @Composable
    fun RowScope.Content() {
        // Reading notificationCount.value here ties this text to the State, so a new count
        // recomposes it; a count of 0 still shows as "0".
        AppText(
            modifier =
                Modifier
                    .automationTag(
                        itemId = "hp_inspire_header_notification_badge_text",
                        withBrandTagging = true,
                    ),
            textType = TextType.Body.Body3,
            text = notificationCount.value.toString(),
            color = alwaysWhite,
        )
    }
}

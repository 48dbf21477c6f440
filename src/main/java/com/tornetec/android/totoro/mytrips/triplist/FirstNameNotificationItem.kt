/*
 * Shows the firstName state as a warning notification card inside a lazy list item. The card
 * carries the automation tag "<prefix>_first_name_notification", so a prefix "add" gives
 * "add_first_name_notification". animateItem lets the list animate the card when it appears, moves
 * or disappears.
 */
package com.tornetec.android.totoro.mytrips.triplist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag

internal class FirstNameNotificationItem(
    private val prefix: String,
    private val firstName: MutableState<String?>,
) {

    @Composable
    fun LazyItemScope.renderFirstNameNotification() {
        notificationCard(
            modifier = Modifier
                .automationTag(tag = "${prefix}_first_name_notification")
                .animateItem(),
            severity = Severity.Warning,
            message = firstName.value.orEmpty()
        )
    }
}

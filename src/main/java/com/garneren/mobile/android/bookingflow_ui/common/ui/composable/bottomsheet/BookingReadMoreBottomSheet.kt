/*
 * Renders a read-more bottom sheet as a padded lazy list with an optional plain-text title, then
 * an HTML description, after reporting the screen landing to analytics on ON_CREATE. The entry
 * composable passes its own list scope to a helper that adds the items. Each item gets an
 * automation tag made by appending a fixed suffix to the caller's prefix.
 */
package com.garneren.mobile.android.bookingflow_ui.common.ui.composable.bottomsheet

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.text.AppHTMLText
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

@Composable
fun BookingReadMoreBottomSheet(
    title: String?,
    description: String,
    automationTagPrefix: String,
    landOnScreenCallback: () -> Unit
) {
    ComposeAnalytics.userLandsOnScreen(
        event = Lifecycle.Event.ON_CREATE,
        landOnScreenCallback = landOnScreenCallback
    )

    LazyColumn(
        Modifier
            .padding(AeroPaddings.padding16)
    ) {
        addReadMoreItems(
            title = title,
            description = description,
            automationTagPrefix = automationTagPrefix,
            scope = this
        )
    }
}

/**
 * The title item is added only for a non-null title that passes isNotNullOrEmpty, so a null title
 * leaves just the description item. Fixed keys keep each item's identity across recompositions.
 */
private fun addReadMoreItems (title: String?, description: String, automationTagPrefix: String, scope: LazyListScope) = scope.apply {
    title
        ?.takeIf { it.isNotNullOrEmpty() }?.let {
            item(key = "title") {
                ReadMoreTitle(
                    automationTagPrefix = automationTagPrefix,
                    title = it
                )
            }
        }

    // The description item is added unconditionally, so an empty description still yields one
    // item.
    item(key = "description") {
        ReadMoreDescription(
            automationTagPrefix = automationTagPrefix,
            description = description
        )
    }
}

@Composable
private fun LazyItemScope.ReadMoreTitle(
    automationTagPrefix: String,
    title: String
) {
    // The prefix is joined without a separator, so the prefix "price_" gives the tag
    // "price_read_more_title".
    AppText(
        modifier = Modifier.automationTag("${automationTagPrefix}read_more_title"),
        text = title
    )

    // The divider and its vertical padding separate the title from the description, and they
    // appear only when the title item exists.
    AppDivider(
        modifier = Modifier
            .padding(
                vertical = AeroPaddings.padding16
            )
    )
}

@Composable
private fun LazyItemScope.ReadMoreDescription(
    automationTagPrefix: String,
    description: String
) {
    // Unlike the title, the description is rendered as HTML, not as plain text.
    AppHTMLText(
        modifier = Modifier.automationTag("${automationTagPrefix}read_more_description"),
        html = description
    )
}

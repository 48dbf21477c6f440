/*
 * Shows AppListSelector fed with six fixed entries, with a notification card passed as
 * topSectionCallback so it renders above the title. Everything it needs is built inside the body,
 * so it stands as a self-contained usage example of these parameters.
 */
package com.garneren.mobile.android.ui.base.compose.components.selectors

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.widget.NotificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Private and takes no parameters, so the items, title and card content are all fixed here.
 */
@Composable
@Suppress("MagicNumber")
private fun appListSelectorSample() {
    // Each entry is built from two strings, for example "Item 3" with "3".
    val items = listOf(
        AppListSelectorData("Item 1", "1"),
        AppListSelectorData("Item 2", "2"),
        AppListSelectorData("Item 3", "3"),
        AppListSelectorData("Item 4", "4"),
        AppListSelectorData("Item 5", "5"),
        AppListSelectorData("Item 6", "6"),
    )

    // onItemSelected is an empty lambda, so picking an item changes nothing; stringResource is
    // called inside the composable callback, where composition context exists.
    AppListSelector(
        title = "test",
        appListSelectorData = items,
        onlyOneVisible = true,
        // Custom content shown above the title
        topSectionCallback = {
            NotificationCard(
                severity = Severity.Information,
                modifier = Modifier
                    .padding(
                        start = AeroPaddings.padding16,
                        bottom = AeroPaddings.padding12,
                        end = AeroPaddings.padding16,
                    )
                    .automationTag("test_notification"),
                title = stringResource(R.string.Q3),
                showCloseButton = false,
                isTitleTruncated = true,
                allowLongDescription = true,
            )
        },
        onItemSelected = { },
    )
}

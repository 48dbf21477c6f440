/*
 * Renders a recent-searches section as a headline title followed by one RecentSearchCard per list
 * entry, stacked in a column with fixed spacing. Each card's click, with its content and boolean
 * flag, is forwarded to the caller's optional callback.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.recentsearches

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions

/**
 * A null list draws only the title and spacer. A null function leaves the cards clickable but
 * makes clicks do nothing.
 */
@Composable
fun RecentSearchComposable(
    modifier: Modifier = Modifier,
    list: List<SuggestedSearchCardContent?>? = emptyList(),
    function: ((SuggestedSearchCardContent, Boolean) -> Unit)? = null
) {
    Column(
        modifier = modifier.fillMaxWidth().automationTag("ebt_recent_search_wrapper"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        //title
        AppText(
            type = AeroTextType.Headline.LG,
            text = stringResource(id = R.string.H),
            modifier = Modifier.automationTag("ebt_recent_search_wrapper_title")
        )

        // This gap follows the title even when the list is null or empty.
        Spacer(modifier = Modifier.height(AeroDimensions.dimension12))

        //cards
        list?.forEach {
            // Entries may be null and are passed through unchanged.
            RecentSearchCard(
                automationTagPrefix = "ebt_recent_search_detail",
                content = it,
                onClick = { selectedContent, bool ->
                    function?.invoke(selectedContent, bool)
                }
            )
            // This compares entries by equality, so an entry equal to the last one also gets no
            // spacer. For example, [a, b, a] puts no gap after the first a.
            if (it != list.last()) {
                Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
            }
        }
    }
}

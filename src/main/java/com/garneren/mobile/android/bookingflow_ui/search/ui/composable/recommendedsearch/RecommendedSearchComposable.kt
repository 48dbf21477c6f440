/*
 * Renders a headline followed by a horizontally swipeable row of suggested search cards. The pager
 * takes its page count from the list size, and each page fetches its card by index from that same
 * list, so the two always agree. A card's callback reaches the caller's function only when the
 * card reports non-null content. If no function is given, nothing happens.
 */
package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.recommendedsearch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Both parameters are nullable. A null list gives zero pages, so the list?.get lookup in the pager
 * never runs. A null function turns every card tap into a no-op.
 */
@Composable
fun RecommendedSearchComposable(
    modifier: Modifier = Modifier,
    list: List<SuggestedSearchCardContent>? = emptyList(),
    function: ((SuggestedSearchCardContent, Boolean) -> Unit)? = null
) {
    // One page per suggested search card; no cards when the list is missing
    val state = rememberPagerState(pageCount = { list?.size ?: 0 })
    // The modifier passed in comes first in the chain, so the caller's settings apply before the
    // full width, automation tag and top padding added here.
    Column(
        modifier
            .fillMaxWidth()
            .automationTag("ebt_recommended_search_wrapper")
            .padding(top = AeroPaddings.padding8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The title has its own horizontal padding of 16 because the Column adds none, which lets
        // the pager below reach the screen edges.
        AppText(
            modifier = Modifier
                .automationTag("ebt_recommended_search_wrapper_title")
                .padding(horizontal = AeroPaddings.padding16),
            type = AeroTextType.Headline.LG,
            text = stringResource(id = R.string.t1)
        )
        // Puts a 12 gap between the title and the cards, the same value as the spacing between
        // pages.
        Spacer(modifier = Modifier.height(AeroPaddings.padding12))
        // The end padding of 48 is wider than the start padding of 16, so each page is narrower
        // than the row and the next card shows at the right edge. Each card's callback is wrapped
        // so that null content is dropped before it reaches the caller.
        HorizontalPager(
            state = state,
            modifier = Modifier.fillMaxWidth(),
            contentPadding = PaddingValues(
                start = AeroPaddings.padding16,
                end = AeroPaddings.padding48
            ),
            pageSpacing = AeroPaddings.padding12
        ) { page ->
            RecommendedSearchCard(
                automationTagPrefix = "ebt_recommended_search_detail",
                content = list?.get(page),
                function = { content, state ->
                    content?.let { function?.invoke(it, state) }
                }
            )
        }
    }
}

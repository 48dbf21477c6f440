package com.garneren.mobile.android.bookingflow_ui.search.ui.composable.recommendedsearch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.getDestinationName
import com.garneren.mobile.android.booking.feature.suggestedsearch.extension.getOriginName
import com.garneren.mobile.android.booking.feature.suggestedsearch.model.SuggestedSearchCardContent
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.component.BookingSearchDestinationImageComposable
import com.garneren.mobile.android.bookingflow_ui.search.ui.composable.component.RecentAndRecommendedSearchCardTitle
import com.garneren.mobile.android.bookingflow_ui.search.util.SearchCardHelper
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius

/**
 * Composable representing a recommended search card in the booking search flow.
 *
 * The card displays a destination image, the destination name,
 * the origin name and the search type.
 *
 * Properties:
 *
 * - Width: [SearchCardHelper.cardWidth]
 * - Image corner radius: [AeroRadius.radius8]
 * - Title inner padding: [AeroPaddings.padding16]
 *
 * Behavior:
 *
 * - The composable is fully clickable. Clicking anywhere on the card notifies
 *   the selection callback through [function], passing the associated
 *   [SuggestedSearchCardContent] and `false`.
 * - The image is displayed using the large image size provided
 *   by [SearchCardHelper].
 *
 * Usage example:
 * ```kotlin
 * com.garneren.mobile.android.bookingflow_ui.search.ui.composable.recommendedsearch.RecommendedSearchCard(
 *     automationTagPrefix = "ebt_recommended_search_card",
 *     content = suggestedSearch,
 *     function = { selectedContent, flag ->
 *         // Handle card click
 *     }
 * )
 * ```
 *
 * @param modifier [Modifier] applied to the card for layout configuration.
 * @param automationTagPrefix Prefix used to generate automation tags for UI tests.
 * @param content Optional [SuggestedSearchCardContent] containing destination
 * information such as background image and titles.
 * @param function Callback invoked when the card is clicked. Receives the selected
 * [SuggestedSearchCardContent] and a boolean flag.
 *
 * @see SuggestedSearchCardContent
 */
@Composable
@Suppress("MissingPermission")
fun RecommendedSearchCard(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    content: SuggestedSearchCardContent? = null,
    function: ((SuggestedSearchCardContent?, Boolean) -> Unit)? = null
) {
    // Every click from this card passes false as the flag. content is passed even when it is null,
    // so the callback has to handle a null selection. With no function set, a click is a no-op.
    val notifyCardClick: () -> Unit =
        { function?.invoke(content, false) }

    // The caller's modifier comes before the fixed card width and the automation tag. The same
    // prefix is reused for the title's tags below.
    AppCard(
        modifier = modifier
            .width(SearchCardHelper.cardWidth)
            .automationTag(automationTagPrefix),
        onClick = notifyCardClick,
        content = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // background image
                Box(
                    modifier = Modifier.clip(RoundedCornerShape(AeroRadius.radius8))
                ) {
                    // The surrounding Box clips the image to the radius8 corners. With null
                    // content the image gets a null backgroundUrl.
                    BookingSearchDestinationImageComposable(
                        imageUrl = content?.backgroundUrl,
                        imageSize = SearchCardHelper.largeSize
                    )
                }

                // The origin is always shown on recommended cards. A null content passes null for
                // the destination, origin and search type.
                RecentAndRecommendedSearchCardTitle(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(AeroPaddings.padding16),
                    destination = content?.getDestinationName(),
                    origin = content?.getOriginName(),
                    searchType = content?.searchType,
                    automationTagPrefix = automationTagPrefix,
                )
            }
        }
    )
}

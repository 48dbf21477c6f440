/*
 * Builds the destination detail section of a lazy list. destinationContent appends items for the
 * title, theme chips and intro, a read-more toggle, a media gallery, an optional En Vols card and
 * a weather forecast row. Each section is driven by nullable content and header data plus an
 * isLoading flag. While loading, sections show shimmer or blank-chip placeholders instead of real
 * data. Expansion state is held by the caller: it passes isExpanded in and receives the new value
 * through onIntroToggled, and both the intro text and the description list read that flag.
 */
package com.tornetec.android.totoro.destination.component

import android.content.Context
import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.inspire.entity.DestinationRanking
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.chip.ChipView
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.destination.model.DestinationContentData
import com.tornetec.android.totoro.destination.model.DestinationDescription
import com.tornetec.android.totoro.destination.model.DestinationHeaderData
import com.tornetec.android.totoro.util.helpers.WeatherData
import com.tornetec.android.totoro.util.helpers.openCustomTab
import com.tornetec.android.totoro.util.helpers.getWeatherIconRes
import com.tornetec.android.totoro.util.image.getThemeIconRes
import kotlin.ranges.coerceAtLeast

/**
 * Stable item key for the title, chips and intro block. The media and En Vols items get no key, so
 * the lazy list identifies them by position.
 */
private const val TITLE_INTRO = "title_intro"

private const val READ_BUTTON = "read_button"

private const val WEATHER = "weather"

/**
 * Adds destination content to the LazyListScope.
 *
 * This function creates and adds various components to a LazyListScope based on the provided data.
 *
 * @param destinationContentData Data related to the destination content will be displayed.
 * @param destinationHeaderData Data related to the destination header, used for the weather section.
 * @param enVolsLinkUrl Link opened by the "En Vols" card; the card is hidden when null.
 * @param isLoading Indicates whether shimmer placeholders are displayed.
 * @param isExpanded Indicates whether the content is expanded or not.
 * @param onDestinationGalleryItemClicked Callback for item click events in the gallery.
 * @param onEnVolsCardClicked Callback for the "En Vols" card click event.
 * @param onIntroToggled Callback for toggling the expansion state of the content.
 */
fun LazyListScope.destinationContent(
    destinationContentData: DestinationContentData?,
    destinationHeaderData: DestinationHeaderData?,
    enVolsLinkUrl: String?,
    isLoading: Boolean,
    isExpanded: Boolean,
    onDestinationGalleryItemClicked: (Long, Boolean, String) -> Unit,
    onEnVolsCardClicked: (() -> Unit)?,
    onIntroToggled: (Boolean) -> Unit
) {
    // This item is always emitted. DestinationIntroView decides which parts to draw, so with no
    // data and no loading it composes nothing visible.
    item(key = TITLE_INTRO) {
        DestinationIntroView(
            data = destinationContentData,
            isExpanded = isExpanded,
            isLoading = isLoading
        )
    }

    // Show the button while loading or if the first description has text
    if (isLoading || destinationContentData?.descriptionList?.firstOrNull()?.description.isNotNullOrEmpty()) {
        // Only the first description entry is checked, so a list whose first entry is empty but
        // whose later entries have text gets no button.
        item(key = READ_BUTTON) {
            // Clicks are ignored while loading. Otherwise the inverted flag goes to the caller,
            // and the label changes only once the caller passes the new isExpanded back in.
            AppButton(
                modifier = Modifier
                    .wrapContentSize()
                    .background(color = TrinityTheme.aeroColors.background.primary)
                    .padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding24)
                    .automationTag("tag_detail_destination_read_more_button")
                    .then(if (isLoading) Modifier.shimmer(true) else Modifier),
                text = stringResource(
                    when (isExpanded) {
                        // The label names the next action: collapsed (false) offers read more, and
                        // expanded offers show less.
                        false -> R.string.my_trip_travel_guide_text_read_more
                        else -> R.string.my_trip_travel_guide_text_show_less
                    }
                ),
                style = AppButtonStyle.SECONDARY,
                onClick = { if (!isLoading) onIntroToggled(!isExpanded) },
            )
        }
    }

    // This item is emitted even when there is no media, in which case it has no content.
    item {
        // The remember keys rebuild the derived state whenever either list or isLoading changes.
        // derivedStateOf alone would not notice these plain parameters, because they are not
        // snapshot state.
        val hasMediaContent by remember(
            destinationContentData?.slideShowPictureList,
            destinationContentData?.otherVideoItemList,
            isLoading
        ) {
            derivedStateOf {
                destinationContentData?.slideShowPictureList.isNotEmptyCollection() ||
                        destinationContentData?.otherVideoItemList.isNotEmptyCollection() ||
                        isLoading
            }
        }

        // For example, an empty picture list, a one-element video list and isLoading false give
        // true, so the header and gallery show.
        if (hasMediaContent) {
            TitleDestinationContent(
                R.string.my_trip_travel_guide_images_header,
                "tag_destination_media_section_title",
                isLoading
            )

            // Null lists are passed as empty lists, so the gallery never receives null.
            DestinationMediaView(
                destinationContentData?.slideShowPictureList ?: emptyList(),
                destinationContentData?.otherVideoItemList ?: emptyList(),
                isLoading,
                onDestinationGalleryItemClicked
            )
        }
    }

    // Show En Vols card when enVolsLinkUrl is not null
    if (enVolsLinkUrl != null) {
        // The 24-high spacer sits inside the same item, so it disappears together with the card
        // when the URL is null.
        item {
            EnVolsCard(enVolsLinkUrl, onEnVolsCardClicked)
            Spacer(Modifier.height(AeroDimensions.dimension24))
        }
    }

    // The key keeps the weather item's identity stable when the optional En Vols item before it
    // appears or disappears.
    item(key = WEATHER) {
        // Only the first entry of weatherDataList is used, and its weatherForecastOrDataList
        // becomes the row's content. A null at any step yields null.
        val weatherList: State<List<WeatherData>?> =
            remember(destinationHeaderData?.weatherState?.weatherDataList) {
                derivedStateOf {
                    destinationHeaderData?.weatherState?.weatherDataList?.firstOrNull()?.weatherForecastOrDataList
                }
            }

        // Derived state that determines if the destinationWeatherData block is visible
        val shouldShowDestinationWeatherData by remember(
            destinationHeaderData?.weatherState?.weatherDataList,
            isLoading
        ) {
            // This reads weatherList.value, so it also follows that state. For example, a null or
            // empty forecast with isLoading false gives false and hides both the title and the
            // row.
            derivedStateOf {
                weatherList.value.isNotEmptyCollection() || isLoading
            }
        }
        if (shouldShowDestinationWeatherData) {
            TitleDestinationContent(
                R.string.my_trip_travel_guide_weather,
                "tag_destination_weather_section_title",
                isLoading
            )
            // While loading, the list may be null; the row then shows placeholders and ignores it.
            DestinationContentWeatherView(weatherList.value, isLoading)
        }
    }
}

/**
 * Draws the title, theme chips, intro and the expandable description list. Each part appears when
 * it has data or while loading, with shimmer applied during loading.
 */
@Composable
private fun DestinationIntroView(
    data: DestinationContentData?,
    isExpanded: Boolean,
    isLoading: Boolean = false
) {
    // Scroll state for the chip row, remembered so its horizontal position survives recomposition.
    val lazyListState = rememberLazyListState()

    // Title
    if (data?.title.isNotNullOrEmpty() || isLoading) {
        AppText(
            modifier = Modifier
                .fillMaxWidth()
                .background(color = TrinityTheme.aeroColors.background.primary)
                .padding(
                    start = AeroPaddings.padding16,
                    top = AeroPaddings.padding24,
                    end = AeroPaddings.padding16
                )
                .automationTag("tag_detail_destination_title")
                .then(if (isLoading) Modifier.shimmer(true) else Modifier),
            text = data?.title.orEmpty(),
            textType = AeroTextType.Headline.XL,
        )
    }

    // Theme chips lazy row
    if (data?.rankingItemList.isNotEmptyCollection() || isLoading) {
        LazyRow(
            state = lazyListState,
            modifier = Modifier
                .background(color = TrinityTheme.aeroColors.background.primary)
                .automationTag("tag_detail_destination__theme_view"),
            contentPadding = PaddingValues(
                start = AeroPaddings.padding16,
                top = AeroPaddings.padding16,
                end = AeroPaddings.padding16,
                bottom = AeroPaddings.padding8
            ),
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding8, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isLoading) {
                // Ten blank chips stand in for the rankings while loading.
                items(count = 10) {
                    ChipView(
                        title = "",
                        textType = TextType.Body.Body2
                    )
                }
            } else {
                // Each ranking becomes a chip showing its label, or empty text for a null label,
                // with an icon looked up from its code. A null code gives no icon.
                items(data?.rankingItemList ?: emptyList(), itemContent = { rankingItem: DestinationRanking ->
                    ChipView(
                        title = rankingItem.label.orEmpty(),
                        textType = TextType.Body.Body2,
                        leadingIcon = rankingItem.code?.getThemeIconRes(),
                    )
                })
            }
        }
    }

    // Destination Intro
    if (isLoading || data?.intro.isNotNullOrEmpty()) {
        // Line limit: a collapsed intro stops at 9 lines. Expanded, the limit is the intro's
        // character count, for example 500 for a 500-character intro. coerceAtLeast keeps the
        // limit positive for an empty intro, and a null intro gives 1. The spring
        // animateContentSize animates the height change between the two states.
        AppText(
            modifier = Modifier
                .background(color = TrinityTheme.aeroColors.background.primary)
                .padding(
                    start = AeroPaddings.padding16,
                    top = AeroPaddings.padding16,
                    end = AeroPaddings.padding16,
                )
                .automationTag("tag_detail_destination_intro")
                .animateContentSize(animationSpec = spring(dampingRatio = 0.75f, stiffness = 200f))
                .graphicsLayer {
                    // Alpha is 0.9 while collapsed and 1 when expanded.
                    alpha = if (!isExpanded) 0.9f else 1f
                }
                .then(if (isLoading) Modifier.shimmer(true) else Modifier),
            text = data?.intro.orEmpty(),
            maxLines = data?.intro?.let { if (!isExpanded) 9 else it.length.coerceAtLeast(1) } ?: 1,
        )
    }

    // Shimmer placeholder for the descriptions while loading
    if (isLoading) {
        // While loading, a shimmer box of padding64 height replaces the description list.
        ShimmerBox(
            modifier = Modifier
                .fillMaxWidth()
                .height(AeroPaddings.padding64)
                .padding(horizontal = AeroPaddings.padding16)
        )
    } else {
        // A null list draws nothing. Otherwise AnimatedVisibility fades and expands the
        // descriptions in over 1000 ms when isExpanded turns true, and fades and shrinks them over
        // 1000 ms when it turns false.
        data?.descriptionList?.let {
            AnimatedVisibility(
                visible = isExpanded,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(color = TrinityTheme.aeroColors.background.primary),
                enter = fadeIn(animationSpec = tween(1000)) + expandVertically(animationSpec = tween(1000)),
                exit = fadeOut(animationSpec = tween(1000)) + shrinkVertically(animationSpec = tween(1000))
            ) {

                Column(
                    modifier = Modifier.padding(horizontal = AeroPaddings.padding16),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    /* content views */
                    it.forEach { description ->

                        DestinationDescriptionView(description)
                    }
                }
            }
        }
    }
}

/**
 * Renders one description as an optional medium headline followed by optional body text, each
 * placed 16 below the previous. A null or empty title or text skips that part, so an entry with
 * neither renders an empty column.
 */
@Composable
private fun DestinationDescriptionView(description: DestinationDescription) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        description.title?.takeIf { it.isNotNullOrEmpty() }?.let { title ->
            AppText(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding16)
                    .automationTag("tag_detail_destination_para_title"),
                text = title,
                textType = AeroTextType.Headline.MD,
            )
        }
        description.description?.takeIf { it.isNotNullOrEmpty() }?.let { desc ->
            AppText(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding16)
                    .automationTag("tag_detail_destination_para_intro")
                    .animateContentSize(animationSpec = spring(dampingRatio = 0.75f, stiffness = 200f)),
                text = desc,
            )
        }
    }
}

/**
 * A clickable card with a heading, a description and a right arrow. A click runs the optional
 * callback first and then opens enVolsLinkUrl.
 */
@Composable
private fun EnVolsCard(enVolsLinkUrl: String, onEnVolsCardClicked: (() -> Unit)? = null) {
    // The context is read during composition because the click lambda runs outside it and cannot
    // read the composition local there.
    val context = LocalContext.current
    // Base automation tag: the card itself gets tag_envol__card_card, and the texts and arrow get
    // the _title, _description and _arrow suffixes.
    val enVolsTag = "tag_envol__card"
    AppCard(
        modifier = Modifier
            .automationTag(enVolsTag + "_card")
            .padding(horizontal = AeroPaddings.padding16),
        onClick = {
            onEnVolsCardClicked?.invoke()
            openEnVolsLink(context, enVolsLinkUrl)
        }
    ) {
        Row(
            modifier = Modifier
                .background(TrinityTheme.aeroColors.surface.primary)
                .padding(AeroPaddings.padding16)
        ) {
            // weight(1f) gives the text column the width left over after the arrow icon.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                AppText(
                    modifier = Modifier.automationTag("${enVolsTag}_title"),
                    text = stringResource(R.string.homepage_destination_page_envol_button_header),
                    color = TrinityTheme.aeroColors.text.primary,
                    textType = AeroTextType.Headline.MD,
                )

                AppText(
                    modifier = Modifier
                        .padding(top = AeroPaddings.padding8)
                        .automationTag("${enVolsTag}_description"),
                    text = stringResource(R.string.homepage_destination_page_envol_button_description),
                    color = TrinityTheme.aeroColors.text.primary,
                    textType = AeroTextType.Body.SM.Regular
                )
            }

            AppIconSquare(
                resId = R.drawable.icon_arrow_right,
                modifier = Modifier
                    .padding(start = AeroPaddings.padding4)
                    .align(alignment = Alignment.CenterVertically)
                    .automationTag("${enVolsTag}_arrow"),
                color = TrinityTheme.aeroColors.text.primary,
            )
        }
    }
}

/**
 * Public shimmer placeholder that applies shimmer after the caller's modifier, so size and padding
 * come from the caller.
 */
@Composable
fun ShimmerBox(modifier: Modifier) {
    Box(modifier = modifier.then(Modifier.shimmer(true)))
}

/**
 * Section heading shared by the media and weather sections: a full-width background box holding
 * the string resource as a medium headline with 16 horizontal padding, shimmered while loading.
 */
@Composable
private fun TitleDestinationContent(
    titleRes: Int,
    tag: String,
    isLoading: Boolean = false
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(color = TrinityTheme.aeroColors.background.primary)
    ) {
        AppText(
            modifier = Modifier
                .padding(PaddingValues(horizontal = AeroPaddings.padding16))
                .automationTag(tag)
                .then(if (isLoading) Modifier.shimmer(true) else Modifier),
            text = stringResource(titleRes),
            textType = AeroTextType.Headline.MD
        )
    }
}

/**
 * A horizontal row of forecast cards, or ten blank chips while loading. A null list outside
 * loading gives an empty row.
 */
@Composable
private fun DestinationContentWeatherView(
    list: List<WeatherData>?,
    isLoading: Boolean = false
) {
    // Scroll state for the forecast row, remembered across recompositions.
    val lazyListState = rememberLazyListState()

    LazyRow(
        state = lazyListState,
        modifier = Modifier
            .fillMaxWidth()
            .background(color = TrinityTheme.aeroColors.background.primary),
        contentPadding = PaddingValues(AeroPaddings.padding16),
        horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
    ) {
        if (isLoading) {
            items(count = 10) {
                ChipView(
                    title = "",
                    textType = TextType.Body.Body2
                )
            }
        } else {
            // Each WeatherData entry becomes one card holding the date, icon and temperatures,
            // centred in a column with 4 spacing.
            items(list ?: emptyList(), itemContent = { item: WeatherData ->
                AppCard(
                    modifier = Modifier.automationTag("tag_destination_weather_view")
                ) {
                    Column(
                        modifier = Modifier.padding(AeroPaddings.padding12),
                        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding4, Alignment.Top),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        // A null time, temperature or icon id falls back to an empty string.
                        AppText(
                            modifier = Modifier
                                .padding(PaddingValues(horizontal = AeroPaddings.padding16))
                                .automationTag("tag_destination_weather_view_date"),
                            text = item.timeInfo ?: "",
                            textType = AeroTextType.Body.SM.Medium
                        )

                        // The icon is decorative: contentDescription is null, so accessibility
                        // services skip it.
                        Icon(
                            modifier = Modifier
                                .automationTag("tag_destination_weather_view_icon")
                                .size(AeroDimensions.dimension24),
                            painter = painterResource(
                                id = getWeatherIconRes(item.weatherIconId ?: "")
                            ),
                            contentDescription = null
                        )
                        // Bottom alignment lines the smaller minimum-temperature text up with the
                        // base of the main temperature.
                        Row(
                            verticalAlignment = Alignment.Bottom,
                            modifier = Modifier,
                            horizontalArrangement = Arrangement.Start
                        ) {
                            AppText(
                                modifier = Modifier.automationTag("tag_destination_weather_view_temperature"),
                                text = item.temperature ?: "",
                                textType = AeroTextType.Headline.MD
                            )
                            // The minimum is appended only when present, in smaller secondary
                            // text. For example, a temperature "21°" and a minimum "14°" render as
                            // 21° followed by / 14°.
                            item.minimumTemperature?.let {
                                AppText(
                                    modifier = Modifier.automationTag("tag_destination_weather_view_minimum_temperature"),
                                    text = "/ $it",
                                    textType = AeroTextType.Headline.XS,
                                    color = TrinityTheme.aeroColors.text.secondary
                                )
                            }
                        }
                    }
                }
            })

        }
    }
}

/**
 * Parses the URL with Uri.parse and hands the result to the project's openCustomTab extension on
 * the given Context.
 */
private fun openEnVolsLink(context: Context, url: String) {
    context.openCustomTab(Uri.parse(url))
}

/*
 * Builds a Compose screen that offers a pass change, filled from a ChangePassViewData and driven
 * by a ChangePassViewModel. The public screen creates the shared state: the collected total price,
 * the list scroll state, the expanded flag for the conditions and a coroutine scope. It hands that
 * state to private composables for the app bar, the footer and the scrolling content. Data flows
 * down from the view data, while user actions flow up as view-model calls: the product card
 * toggle, the continue button and the first expand of the conditions. The conditions scroll
 * depends on the item order in the LazyColumn matching the count kept in itemIndex, so adding or
 * removing an item above the conditions title means changing that count.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui.composables

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.garneren.mobile.android.ancillaries.R
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.model.ChangePassViewData
import com.garneren.mobile.android.ancillaries.ancillaries.changepass.ui.ChangePassViewModel
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillaryFooter
import com.garneren.mobile.android.ancillaries.common.ui.composables.AncillariesDialogs
import com.garneren.mobile.android.ancillaries.summarypage.model.TotalPriceData
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIcon
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Fixed height of the header image item, taken from the shared dimension set.
 */
private val headerImageHeight = AeroDimensions.instance.dimension120
/**
 * Drawn in its own text cell before each condition line, so a wrapped condition does not flow
 * under the bullet.
 */
private val bullet: String = "•"

/**
 * **Composable Function: ChangePassScreen**
 *
 * Displays the `ChangePassScreen`.
 * The screen includes an image, a title, dynamically generated descriptions, product details, conditions (optional),
 * pricing details, and a button to continue.
 *
 * This composable follows the MVVM architecture by using `ChangePassViewModel`
 * to retrieve data and handle user interactions.
 *
 * **Composable Structure**
 * - **AppBar**: A top bar displaying the title and back navigation.
 * - **Footer**: The footer containing product pricing and the continue button.
 * - **LazyColumn**: The scrollable content area containing all the sections.
 * - **HeaderImage**: Displays the header image.
 * - **Descriptions**: Dynamically generated informational texts.
 * - **ProductCard**: Displays the product's details and pricing.
 * - **Conditions (if any)**: An expandable section listing terms and conditions.
 * - **Loading & error dialogs**: Manages loading state and alerts.
 *
 * **Features**
 * - Dynamically generates UI sections based on retrieved data.
 * - Supports expandable conditions to allow users to view terms details.
 * - Scrolls the expanded conditions into view.
 *
 * @param viewModel The `ChangePassViewModel` instance managing data retrieval and business logic.
 * @param data [ChangePassViewData] object containing UI-related metadata.
 * @param onBackPressed Called when the back navigation is clicked.
 */
@Composable
fun ChangePassScreen(
    viewModel: ChangePassViewModel,
    data: ChangePassViewData,
    onBackPressed: () -> Unit
) {
    val context = LocalContext.current
    // Starts as null, so the footer stays hidden until the flow emits its first price. Collection
    // is tied to the lifecycle and pauses while the screen is not at least started.
    val totalPriceState = viewModel.totalPriceFlow.collectAsStateWithLifecycle(initialValue = null)
    // Tied to this composition, so a pending scroll launched from the click handler is cancelled
    // when the screen leaves composition.
    val scope = rememberCoroutineScope()
    // Remembered here rather than inside the list so that the conditions click handler can drive
    // the same state the LazyColumn reads.
    val lazyListState = rememberLazyListState()
    // Not keyed on data, so a new ChangePassViewData keeps the current expanded or collapsed
    // state. Plain remember does not survive a configuration change, so the section then starts
    // collapsed again.
    val isConditionsExpanded = remember { mutableStateOf(false) }
    // Number of items up to and including the conditions title: header image, descriptions, the fixed items and the title
    val itemIndex = remember(data) {
        // Keyed on data so the count is recomputed when a new ChangePassViewData arrives. With
        // 2 descriptions the value is 1 + 2 + 4 = 7.
        derivedStateOf { 1 + data.descriptions.size + 4 }
    }

    ComposeAnalytics.userLandsOnScreen {
        viewModel.sendTrackingEvents()
    }

    AppScaffold(topBar = {
        ChangePassAppBar(data = data, onBackPressed = onBackPressed)
    }, bottomBar = {
        ChangePassFooter(totalPriceState = totalPriceState, model = viewModel, context = context)
    }) {
        // Gets the state holders created above instead of making its own, so they outlive
        // recompositions of the content and are shared with the scroll logic.
        ChangePassContent(
            lazyListState = lazyListState,
            data = data,
            model = viewModel,
            itemIndex = itemIndex,
            scope = scope,
            isConditionsExpanded = isConditionsExpanded
        )
    }

    // Placed after the scaffold so its dialogs draw above the screen content. It reads its state
    // from the same view model.
    AncillariesDialogs(viewModel)
}

@Composable
private fun ChangePassAppBar(data: ChangePassViewData, onBackPressed: () -> Unit) {
    TrinityAppBar(
        title = data.title,
        onNavigationClick = onBackPressed
    )
}

/**
 * Shows the price and continue button only once a total is known.
 */
@Composable
private fun ChangePassFooter(
    totalPriceState: State<TotalPriceData?>,
    model: ChangePassViewModel,
    context: Context
) {
    // Fades in on the first non-null price and fades out if the price turns null again.
    AnimatedVisibility(
        visible = totalPriceState.value != null,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // A State read cannot be smart-cast, so the null check is repeated here. While fading out
        // after the value becomes null, this block emits nothing.
        totalPriceState.value?.let { totalPriceData ->
            AncillaryFooter(
                tagPrefix = "change_pass_view_",
                totalPrice = totalPriceData,
                onButtonClick = {
                    model.onContinueClicked(context)
                })
        }
    }
}

@Composable
private fun ChangePassContent(
    lazyListState: LazyListState,
    data: ChangePassViewData,
    model: ChangePassViewModel,
    itemIndex: State<Int>,
    scope: CoroutineScope,
    isConditionsExpanded: MutableState<Boolean>
) {
    // Item order, with n descriptions: header at 0, descriptions 1 to n, subtitle n+1,
    // sub-description n+2, product card n+3, conditions title n+4, conditions body n+5. The 4 in
    // itemIndex counts the subtitle, sub-description, product card and conditions title.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(TrinityTheme.aeroColors.backgroundColors.surface),
        state = lazyListState
    ) {
        item {
            val headerImage = Modifier
                .height(headerImageHeight)
                .fillMaxWidth()
                .automationTag("change_pass_view_header_image")
            // With a null content description, the image is skipped by accessibility services. A
            // missing URL is replaced rather than passed as null.
            ImgStaticUrlImage(
                url = data.imageUrl ?: "",
                placeholderRes = null,
                contentDescription = null,
                modifier = headerImage,
            )
        }
        // Each description is its own list item, which is why data.descriptions.size enters
        // itemIndex. The index feeds the tag, so the third description is tagged
        // change_pass_view_description_2.
        itemsIndexed(data.descriptions) { index, description ->
            AppText(
                modifier = Modifier
                    .padding(
                        start = AeroPaddings.instance.padding16,
                        top = AeroPaddings.instance.padding16,
                        end = AeroPaddings.instance.padding16,
                        bottom = AeroPaddings.instance.padding12,
                    )
                    .automationTag("change_pass_view_description_$index"),
                text = description,
            )
        }
        item {
            val titleModifier = Modifier
                .padding(
                    start = AeroPaddings.instance.padding16,
                    top = AeroPaddings.instance.padding16,
                    end = AeroPaddings.instance.padding16,
                    bottom = AeroPaddings.instance.padding24
                )
                .automationTag("change_pass_view_sub_title")
            AppText(
                modifier = titleModifier,
                text = data.subTitle,
                type = AeroTextType.Headline.MD
            )
        }
        // Has no top padding because it sits directly under the subtitle, whose bottom padding
        // already spaces them.
        item {

            val descriptionModifier = Modifier
                .padding(
                    start = AeroPaddings.instance.padding16,
                    end = AeroPaddings.instance.padding16,
                    bottom = AeroPaddings.instance.padding32
                )
                .automationTag("change_pass_view_sub_description")
            AppText(
                modifier = descriptionModifier,
                text = data.subDescription
            )
        }

        item {
            val productCardModifier = Modifier
                .padding(
                    start = AeroPaddings.instance.padding16,
                    end = AeroPaddings.instance.padding16,
                    bottom = AeroPaddings.instance.padding16
                )
                .automationTag("change_pass_view_product_card")
            // The card reports only the checked flag. Selection is kept by the view model through
            // setOfferSelected, not by this screen.
            ChangePassProductCard(
                productCardModifier,
                "change_pass_view_product_card_",
                data
            ) { isChecked ->

                model.setOfferSelected(isChecked)
            }
        }

        // With an empty list, both conditions items are left out. The expandable title never
        // appears, so no scroll can be triggered.
        if (data.conditionsList.isNotEmpty()) {
            item {
                // Modifier order sets the touch area. The start, top and end padding sit outside
                // clickable, while the 24 vertical padding after it lies inside, which widens the
                // tap target around the row.
                val conditionsTitleModifier = Modifier
                    .padding(
                        start = AeroPaddings.instance.padding16,
                        top = AeroPaddings.instance.padding12,
                        end = AeroPaddings.instance.padding16
                    )
                    .automationTag("change_pass_view_conditions_title_expandable")
                    .clickable {
                        // Toggling here recomposes both the icon in this row and the
                        // AnimatedVisibility in the next item.
                        isConditionsExpanded.value = isConditionsExpanded.value.not()
                        if (isConditionsExpanded.value) {
                            // Runs on each expand but not on collapse.
                            model.trackScreenView()
                            // Read at click time rather than at composition, so the latest derived
                            // count is used. With the example value of 7 the scroll targets list
                            // index 6.
                            val currentItemIndex = itemIndex.value
                            // Scroll so that the expanded conditions become visible
                            (currentItemIndex - 1).takeIf { it >= 0 }?.let { index ->
                                scope.launch {
                                    delay(100)
                                    // Index n+4 is the conditions title, so with two descriptions
                                    // index 6 brings the title to the top of the viewport and
                                    // leaves room below it for the expanding body.
                                    lazyListState.animateScrollToItem(index = index)
                                }
                            }
                        }
                    }
                    .padding(vertical = AeroPaddings.instance.padding24)

                // The text takes the remaining width by weight, which pushes the expand or
                // collapse icon to the end of the row.
                Row(
                    modifier = conditionsTitleModifier,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    AppText(
                        modifier = Modifier
                            .weight(1f)
                            .automationTag("change_pass_view_conditions_title"),
                        text = data.conditionsTitle,
                        type = AeroTextType.Headline.XS,
                    )
                    // The drawable follows the same flag as the body, so icon and visibility
                    // change in one recomposition.
                    AppIcon(
                        resId = if (isConditionsExpanded.value) R.drawable.ic_collapse else R.drawable.ic_expand,
                        modifier = Modifier.automationTag("change_pass_view_conditions_title_icon"),
                        color = TrinityTheme.aeroColors.icon.primary
                    )
                }
            }
            // Stays in the list even while collapsed, where its content is hidden. This keeps the
            // item count and indices fixed whatever the expanded state.
            item {
                // Expands and shrinks vertically, so the body grows below the title that the
                // scroll has just brought into view.
                AnimatedVisibility(
                    visible = isConditionsExpanded.value,
                    enter = expandVertically(),
                    exit = shrinkVertically()
                ) {
                    Column(
                        modifier = Modifier
                            .padding(
                                start = AeroPaddings.instance.padding16,
                                top = AeroPaddings.instance.padding8,
                                end = AeroPaddings.instance.padding16
                            )
                    ) {
                        // One row per condition, with i feeding the tags of both the bullet and
                        // the text cell.
                        data.conditionsList.forEachIndexed { i, conditionItem ->
                            Row(
                                verticalAlignment = Alignment.Top
                            ) {
                                // The horizontal padding indents the bullet and separates it from
                                // the text. Top alignment keeps it level with the first line of a
                                // wrapped condition.
                                AppText(
                                    modifier = Modifier
                                        .automationTag("change_pass_view_conditions_item_bullet_point_$i")
                                        .padding(horizontal = AeroPaddings.instance.padding12),
                                    text = bullet,
                                )
                                AppText(
                                    modifier = Modifier.automationTag("change_pass_view_conditions_item_$i"),
                                    text = conditionItem
                                )
                            }
                        }
                    }
                }
            }
        }
    }
}

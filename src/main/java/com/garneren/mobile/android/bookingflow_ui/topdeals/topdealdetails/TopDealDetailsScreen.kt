package com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.PreviewParameter
import androidx.lifecycle.Lifecycle
import com.garneren.mobile.android.bookingflow_ui.R
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.components.TopDealDateDetailComposable
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.components.TopDealDetailsImage
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.constants.TopDealsUIConstant
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.model.TopDealDetailed
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.previewparameterprovider.SampleTopDealsDetailedProvider
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealdetails.state.TopDealDetailsState
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealsEmptyScreen
import com.garneren.mobile.android.bookingflow_ui.topdeals.topdealslist.components.TopDealsErrorScreen
import com.garneren.mobile.android.ui.base.compose.annotation.AppPreview
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.shadow.AppBottomShadowWrapperComposable
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AppTheme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.composableLifecycle
import com.garneren.mobile.android.ui.base.compose.util.dpToPx

/**
 * Automation tag that lets UI tests find the book button.
 */
private const val TAG_DETAIL_BOOK_CTA = "TAG_DETAIL_BOOK_CTA"

/**
 * Display the top deals details screen.
 *
 * This function is Stateful which means that it hoists the state to some outer component.
 * Stateless equivalent is [TopDealDetailContent] to easily preview UI.
 *
 * @param viewModel The [TopDealsDetailsViewModel] to get the state from
 * @param onForceAppearanceLightStatusBars The callback to update the status bar to be readable
 * @param onNavigateBackClicked The callback called to navigate back to topdeals list
 * @param onBuyNowClicked The callback when buy now is clicked with the associated [TopDealDetailed]
 */
@Composable
internal fun TopDealDetailsScreen(
    viewModel: TopDealsDetailsViewModel,
    onForceAppearanceLightStatusBars: (isAppearanceLight: Boolean) -> Unit,
    onNavigateBackClicked: () -> Unit,
    onBuyNowClicked: (topDealDetails: TopDealDetailed) -> Unit
) {
    val topDealDetails = viewModel.uiState.topDealDetails
    val selectedDeal = viewModel.uiState.selectedTopDeal

    // One ScrollState drives both the content and the toolbar fade. It is passed as a lambda so
    // that `value` is read inside derivedStateOf and graphicsLayer, not during this composition.
    val scrollState = rememberScrollState()

    AppScaffold {
        Column {
            when (topDealDetails) {
                is TopDealDetailsState.Success, is TopDealDetailsState.Loading -> {
                    // Runs on every recomposition of this branch, so the callback must tolerate
                    // repeated calls. While loading or showing details, the header image sits
                    // under the status bar, so light appearance is turned off.
                    onForceAppearanceLightStatusBars(false)
                    TopDealDetailContent(
                        isLoading = topDealDetails is TopDealDetailsState.Loading,
                        detailed = (topDealDetails as? TopDealDetailsState.Success)?.dealDetails,
                        scrollState = { scrollState },
                        onDetailsDisplayed = {
                            viewModel.onDetailsDisplayed()
                        },
                        imageLoader = { url, widthInPx, heightInPx ->
                            viewModel.loadImageUrlForCity(url, widthInPx, heightInPx)
                        }
                    ) { topDeal ->
                        viewModel.onPurchaseActionClick()
                        // The purchase click is always reported, but navigation only happens when
                        // a selected deal exists. The deal passed on is the loaded detail, not
                        // selectedDeal.
                        if (selectedDeal != null) {
                            onBuyNowClicked.invoke(topDeal)
                        }
                    }
                }
                is TopDealDetailsState.Empty -> {
                    // Empty and error screens have no header image, so the status bar follows the
                    // system theme.
                    onForceAppearanceLightStatusBars(!isSystemInDarkTheme())
                    TopDealsEmptyScreen()
                }
                is TopDealDetailsState.Error -> {
                    onForceAppearanceLightStatusBars(!isSystemInDarkTheme())
                    TopDealsErrorScreen(onSearchAgain = { viewModel.reloadTopDeals() })
                }
            }
        }

        TopDealDetailToolbar(
            scrollState = { scrollState },
            title = selectedDeal?.locationName.orEmpty(),
            onNavigateBackClicked = {
                viewModel.onDetailClosed()
                onNavigateBackClicked.invoke()
            }
        )
    }
}

/**
 * Display toolbar for the screen
 *
 * @param scrollState The [ScrollState] used to animate the icon and title
 * @param title The title of the detail
 * @param onNavigateBackClicked The callback for back button click
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun TopDealDetailToolbar(
    scrollState: () -> ScrollState,
    title: String,
    onNavigateBackClicked: () -> Unit
) {
    val headerHeightPx = dpToPx(TopDealsUIConstant.DETAIL_HEADER_HEIGHT)
    // Fraction of the header scrolled past, capped at 1. With a 300px header, a 150px scroll gives
    // 0.5, and 300px or more gives 1. derivedStateOf only notifies readers when this result
    // changes, so scrolling past the header triggers no further updates. remember has no keys, so
    // headerHeightPx and the scrollState lambda from the first composition are kept.
    val toolbarAlpha by remember { derivedStateOf { (scrollState().value / headerHeightPx).coerceAtMost(1f) } }

    Box(
        Modifier
            .background(Color.Transparent)
    ) {
        /* collapsed toolbar */
        TrinityAppBar(
            modifier = Modifier.graphicsLayer {
                alpha = toolbarAlpha
            },
            title = title,
            onNavigationClick = onNavigateBackClicked,
            scrollState = scrollState()
        )
        /* non-collapsed toolbar */
        TopAppBar(
            title = { },
            modifier = Modifier
                .graphicsLayer {
                    // The two bars crossfade: their alphas always sum to 1, so the plain
                    // back-arrow bar fades out as the titled bar fades in.
                    alpha = 1 - toolbarAlpha
                }
                .fillMaxWidth(),
            navigationIcon = {
                IconButton(
                    onClick = onNavigateBackClicked
                ) {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(Color.Transparent)
        )
    }
}

/**
 * Display the top deal details screen stateless.
 *
 * This function is Stateless which means that it does not hold any state.
 * Stateful equivalent is [TopDealDetailsScreen].
 *
 * @param modifier The modifier to set to this composable
 * @param isLoading If true, display loading else display content with the given [detailed]
 * @param detailed The details to display
 * @param scrollState The [ScrollState] used to animate the icon and title
 * @param onDetailsDisplayed The callback triggered each time the screen is resumed
 * @param imageLoader The loader providing the image of the deal for the given size
 * @param onBuyNowClicked The callback triggered when buy now is clicked passing the [TopDealDetailed]
 */
@Composable
private fun TopDealDetailContent(
    modifier: Modifier = Modifier,
    isLoading: Boolean = false,
    detailed: TopDealDetailed?,
    scrollState: () -> ScrollState,
    onDetailsDisplayed: () -> Unit = {},
    imageLoader: suspend (url: String?, widthInPx: Int, heightInPx: Int) -> String?,
    onBuyNowClicked: (topDealDetails: TopDealDetailed) -> Unit
) {
    // ON_RESUME fires on the first display and again after every return to the foreground, so
    // onDetailsDisplayed can run many times.
    composableLifecycle { _, event ->
        if (event == Lifecycle.Event.ON_RESUME) {
            onDetailsDisplayed.invoke()
        }
    }

    Column {
        // weight(1f) gives the scrollable part all the remaining height, which keeps the book
        // button pinned below it.
        Column(
            modifier = modifier
                .verticalScroll(scrollState())
                .weight(1f)
                .background(color = TrinityTheme.colors.backgroundTinted )
        ) {
            TopDealDetailHeaderSection(
                isLoading = isLoading,
                scrollState = scrollState,
                detailed = detailed,
                imageLoader = imageLoader
            )

            TopDealDateDetailComposable(
                isLoading = isLoading,
                detailed = detailed
            )
        }

        // The button only appears once details exist. From TopDealDetailsScreen, Loading passes
        // null details, so the button is hidden while loading.
        if (detailed != null) {
            Column {
                TopDealDetailsButton {
                    onBuyNowClicked.invoke(detailed)
                }
            }
        }
    }
}

/**
 * Display the header for the details screen
 *
 * @param isLoading If true, display loading else display content with the given [detailed]
 * @param detailed The details of this composable
 * @param scrollState The state of scroll
 */
@Composable
private fun TopDealDetailHeaderSection(
    isLoading: Boolean = false,
    scrollState: () -> ScrollState,
    detailed: TopDealDetailed?,
    imageLoader: suspend (url: String?, widthInPx: Int, heightInPx: Int) -> String?
) {
    val headerHeightPx = dpToPx(TopDealsUIConstant.DETAIL_HEADER_HEIGHT)
    val headerAlpha by remember {
        derivedStateOf {
            // Linear fade that mirrors toolbarAlpha: alpha = 1 - scroll / headerHeightPx. With a
            // 300px header, a 150px scroll gives 0.5 and a 300px scroll gives 0. Unlike
            // toolbarAlpha, there is no clamp here.
            0 - 1 / headerHeightPx * scrollState().value + 1
        }
    }
    val headerOffset by remember {
        derivedStateOf {
            // Parallax: the header moves down by 30% of the scroll offset, so it appears to scroll
            // up at 70% speed. A 100px scroll shifts it 30px.
            scrollState().value * 0.3f
        }
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(TopDealsUIConstant.DETAIL_HEADER_HEIGHT)
            .graphicsLayer {
                // Alpha and translation are read inside graphicsLayer, so scrolling only updates
                // the layer and never recomposes the header.
                alpha = headerAlpha
                translationY = headerOffset
            },
    ) {
        TopDealDetailsImage(
            showDetails = !isLoading,
            detailed = detailed,
            loadImageUrl = imageLoader
        )
    }
}

/**
 * The buy now button fixed at the bottom of the screen for the details.
 *
 * @param onButtonClicked The callback when button is clicked
 */
@Composable
private fun TopDealDetailsButton(onButtonClicked: () -> Unit) {
    AppBottomShadowWrapperComposable {
        AppButton(
            modifier = Modifier.automationTag(TAG_DETAIL_BOOK_CTA),
            text = stringResource(id = R.string.bestdeals_details_booknow_button),
            onClick = onButtonClicked
        )
    }
}

/**
 * This preview passes isLoading with non-null details, so it shows the loading placeholders
 * together with the button.
 */
@AppPreview
@Composable
private fun PreviewTopDealDetailLoadingScreenItems(@PreviewParameter(SampleTopDealsDetailedProvider::class) dealDetails: TopDealDetailed) {
    val scrollState = rememberScrollState()
    AppTheme {
        Surface {
            TopDealDetailContent(
                isLoading = true,
                detailed = dealDetails,
                scrollState = { scrollState },
                imageLoader = { _, _, _ -> null },
                onBuyNowClicked = {}
            )
        }
    }
}

@AppPreview
@Composable
private fun PreviewTopDealDetailScreenItems(@PreviewParameter(SampleTopDealsDetailedProvider::class) dealDetails: TopDealDetailed) {
    val scrollState = rememberScrollState()
    AppTheme {
        Surface {
            TopDealDetailContent(
                detailed = dealDetails,
                scrollState = { scrollState },
                imageLoader = { _, _, _ -> null },
                onBuyNowClicked = {}
            )
        }
    }
}

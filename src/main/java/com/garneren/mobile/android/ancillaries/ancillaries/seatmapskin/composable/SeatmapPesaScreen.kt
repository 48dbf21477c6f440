/*
 * Shows a full-screen PESA detail page for the seat map and reports the user's choice through a
 * Boolean callback. SeatmapPesaScreen reads the detail from the view model once. It builds a
 * scaffold with an app bar at the top, a continue/cancel card at the bottom, and PesaDetails in
 * the content area. One ScrollState is created here and passed both to the app bar and to the
 * scrolling column in PesaDetails, so the two share a single scroll position. PesaDetails lays out
 * an optional image and then each detail's headline and sections.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import coil3.size.Scale
import coil3.svg.SvgDecoder

import com.garneren.mobile.android.ancillaries.ancillaries.seatmapskin.SeatMapSkinViewModel
import com.garneren.mobile.android.ancillaries.common.model.PesaDetail
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.R as baseR
import com.garneren.mobile.android.ui.base.compose.components.appbar.TrinityAppBar
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.AppScaffold
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Caps the image height and is also the height of the loading placeholder, so the image slot is
 * 72dp tall before loading finishes.
 */
internal val pesaImageHeight = 72.dp

/**
 * Composable displaying the details of the PESA ONLY for the Seatmap.
 * @param viewModel [SeatMapSkinViewModel] attached to the composable
 * @param onResult callback to handle whether the PESA was approved or not.
 */
@Composable
fun SeatmapPesaScreen(viewModel: SeatMapSkinViewModel, onResult: ((Boolean) -> Unit)? = null) {
    // Keyless remember keeps the value read at first composition, so a later change to
    // viewModel.pesaDetail is not shown until this composable leaves and re-enters composition.
    val pesaDetail = remember { viewModel.pesaDetail }
    // Created here rather than inside PesaDetails so the app bar and the content column work from
    // the same scroll state object.
    val scrollState = rememberScrollState()

    AppScaffold(
        bottomBar = {
            AppCard(
                shape = RoundedCornerShape(
                    topStart = AeroRadius.radius8,
                    topEnd = AeroRadius.radius8
                ),
                backgroundColor = TrinityTheme.aeroColors.surface.card
            ) {
                Column(
                    modifier = Modifier
                        .padding(AeroPaddings.padding16)
                        .fillMaxWidth(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Continue calls onResult with true; when onResult is null, both buttons do
                    // nothing.
                    AppButton(
                        text = stringResource(id = baseR.string.pesa_details_continue_button),
                        modifier = Modifier.automationTag("pesa_detail_screen_continue_button"),
                        onClick = { onResult?.invoke(true) }
                    )

                    Spacer(
                        modifier = Modifier
                            .height(AeroDimensions.dimension12)
                    )

                    // The trailing lambda is the click handler, which reports false for cancel.
                    AppButton(
                        text = stringResource(id = baseR.string.pesa_details_cancel_button),
                        modifier = Modifier.automationTag("pesa_detail_screen_cancel_button"),
                        style = AppButtonStyle.TEXT_ONLY
                    ) {
                        onResult?.invoke(false)
                    }
                }
            }
        },
        topBar = {
            TrinityAppBar(
                title = stringResource(baseR.string.pesa_details_title),
                scrollState = scrollState
            )
        },
        content = {
            Column(
                modifier = Modifier.background(TrinityTheme.aeroColors.background.primary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // With a null detail, the content area is only an empty background column.
                pesaDetail?.let {
                    // weight(1f) gives the details the remaining column height, which lets
                    // verticalScroll scroll content that is taller than that height. The scroll
                    // state is passed as a lambda returning the shared state.
                    PesaDetails(
                        detail = pesaDetail,
                        scrollState = { scrollState },
                        modifier = Modifier.weight(1f)
                    )
                }
            }
        }
    )
}

/**
 * Renders one PesaDetail as a vertically scrolling column with 16dp padding and 16dp spacedBy gaps
 * between children. Spacers are children too, so each spacer's height adds to two 16dp gaps.
 */
@Composable
fun PesaDetails(
    detail: PesaDetail,
    scrollState: () -> ScrollState,
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier
            .background(TrinityTheme.aeroColors.background.primary)
            .verticalScroll(scrollState())
            .padding(AeroPaddings.padding16),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.Start
    ) {
        // The image and its trailing spacer appear only when the URL passes isNotNullOrEmpty;
        // otherwise the list starts at the top.
        if (detail.imageUrl.isNotNullOrEmpty()) {
            // The SVG decoder factory lets SVG URLs render, and heightIn keeps any image between 0
            // and 72dp tall. No error slot is given, so a failed load shows no placeholder.
            SubcomposeAsyncImage(
                modifier = Modifier
                    .heightIn(min = 0.dp, max = pesaImageHeight)
                    .align(Alignment.CenterHorizontally)
                    .automationTag("pesa_image"),
                model = ImageRequest.Builder(LocalContext.current)
                    .data(detail.imageUrl)
                    .decoderFactory(SvgDecoder.Factory(true))
                    .scale(Scale.FILL)
                    .build(),
                contentDescription = null,
                loading = { Spacer(modifier = Modifier.height(pesaImageHeight)) }
            )
            // Between the image and the first title, the gap is 16 + 20 + 16 = 52dp.
            Spacer(modifier = Modifier.height(AeroDimensions.dimension20))
        }

        // Each detail's title and its sections are emitted in list order.
        detail.details.forEachIndexed { index, item ->
            if (item.title.isNotNullOrEmpty()) {
                // Only titles after the first detail get the extra spacer. For example, the gap
                // between the last text of detail 0 and the title of detail 1 is 16 + 8 + 16 =
                // 40dp, while other neighbours are 16dp apart.
                if (index > 0) {
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                }
                AppText(
                    modifier = Modifier.automationTag("pesa_detail_screen_section_title_$index"),
                    textType = AeroTextType.Headline.SM,
                    text = item.title
                )
            }
            // Sections are drawn even when the detail's own title is empty. Blank section titles
            // and descriptions are skipped one by one.
            item.sections.forEachIndexed { idx, subItem ->
                if (subItem.title.isNotNullOrEmpty()) {
                    // The tag joins the detail index and the section index, so the first section
                    // of the second detail is tagged pesa_detail_screen_title_1_0.
                    AppText(
                        modifier = Modifier.automationTag("pesa_detail_screen_title_${index}_${idx}"),
                        textType = AeroTextType.Headline.XS,
                        text = subItem.title
                    )
                }
                if (subItem.description.isNotNullOrEmpty()) {
                    // Uses the default text type, unlike the XS headline used for section titles.
                    AppText(
                        modifier = Modifier.automationTag("pesa_detail_screen_description_${index}_${idx}"),
                        text = subItem.description
                    )
                }
            }
        }
    }
}

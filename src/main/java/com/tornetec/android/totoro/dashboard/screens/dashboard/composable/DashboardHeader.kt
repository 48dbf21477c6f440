/*
 * Renders the top of the dashboard: a card image with a QR-code badge, a header with the user's
 * name, tier artwork and number, and an account header. FBCard turns the Base64 string in its item
 * into a Coil image request and builds a multi-line accessibility description from the holder's
 * details. It places the image and an overlay badge in a ConstraintLayout and shows a shimmer
 * while loading. FBHeader and MyAccountCard are stateless columns that only read their
 * DashboardItem and hide optional parts when the data is missing.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable

import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.text.TextType
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.alwaysWhite
import com.garneren.mobile.android.ui.base.compose.theme.whiteOverlayDark
import com.tornetec.android.totoro.R
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.DashboardItem
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Displays user's Flying Blue card (image + QR code button + spacing).
 *
 * @param data the card data containing the Flying Blue card metadata
 * @param onCardClick callback triggered when the card is clicked
 */
@Composable
fun FBCard(data: DashboardItem.FbCard, onCardClick: (() -> Unit)? = null) {
    val context = LocalContext.current
    // The request is remembered per card string, so decoding reruns only when data.fbCard changes,
    // not on every recomposition. A null result leaves SubcomposeAsyncImage with no model to load.
    val fbCardRequest by remember(data.fbCard) { derivedStateOf {
        // Null strings and strings rejected by isNotNullOrEmpty skip decoding entirely and give a
        // null request.
        data.fbCard?.takeIf { it.isNotNullOrEmpty() }?.let { fbCard ->
            try {
                // The card arrives as Base64 text and is decoded into raw bytes, which Coil
                // accepts directly as image data.
                val dataBytes = Base64.decode(fbCard,Base64.DEFAULT)
                ImageRequest.Builder(context).data(
                    dataBytes
                ).build()
            } catch (e: Exception) {
                // Malformed Base64 throws IllegalArgumentException here. It is reported to
                // Crashlytics and the request falls back to null, so composition does not crash.
                FirebaseCrashlytics.getInstance().recordException(e)
                null
            }
        }
    } }
    // Null name or tier parts are dropped before joining, so the description has one line per
    // present value. The number is spaced out character by character for screen readers, so "1234"
    // becomes "1 2 3 4".
    val descriptionFbCard = listOf(
        data.firstName,
        data.familyName,
        data.tierLevel,
        stringResource(R.string.profile_fb_dashboard_card_flying_blue_number, data.fbNumber.toList().joinToString(" ")),
        stringResource(R.string.profile_fb_dashboard_card_flying_blue_expiration_date, data.endDate)
        ).filterNotNull().joinToString("\n")

    // While loading with no card string yet, the layout gets a fixed 226dp height so the shimmer
    // placeholder has room. Otherwise it wraps the decoded image's height.
    ConstraintLayout(
        modifier = Modifier
            .then(
                if (data.fbCard == null && data.isLoading) Modifier.height(226.dp)
                else Modifier.wrapContentHeight()
            )
            .fillMaxWidth()
            .padding(horizontal = AeroSpacings.aero_space_md)
    ) {
        // The image reference is needed so the badge can be anchored to the image's bottom-end
        // corner.
        val (cardImage, qrCodeButton) = createRefs()
        // The shimmer modifier comes last, after clipping, and uses the same 12dp corners so the
        // placeholder matches the card shape.
        SubcomposeAsyncImage(
            model = fbCardRequest,
            contentScale = ContentScale.FillWidth,
            contentDescription = descriptionFbCard,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .clickable { onCardClick?.invoke() }
                .fillMaxSize()
                .constrainAs(cardImage) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                }
                .shimmer(data.isLoading, shape = RoundedCornerShape(12.dp)),
        )
        // The badge depends only on a card string being present, so it still shows if decoding
        // failed and the image is empty.
        if (data.fbCard != null) {
            Row(
                modifier = Modifier
                    .border(1.dp, alwaysWhite, RoundedCornerShape(8.dp))
                    .clip(RoundedCornerShape(8.dp))
                    .background(whiteOverlayDark)
                    .padding(horizontal = AeroSpacings.aero_space_2xs, vertical = AeroSpacings.aero_space_xs)
                    .constrainAs(qrCodeButton) {
                        // Linking the bottom and end to the image's own edges, each with a small
                        // margin, places the badge inside the card's bottom-right corner rather
                        // than below it.
                        bottom.linkTo(cardImage.bottom, margin = AeroSpacings.aero_space_xs)
                        end.linkTo(cardImage.end, margin = AeroSpacings.aero_space_xs)
                    },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_qrcode),
                    contentDescription = null,
                )
                Spacer(
                    modifier = Modifier.width(AeroDimensions.aero_asset_size_4xs)
                )
                AppText(
                    text = stringResource(R.string.profile_fb_dashboard_qr_code),
                    textType = TextType.Body.Body1Medium,
                    color = alwaysWhite
                )
            }
        }
    }
}

/**
 * Header displayed for a Flying Blue user.
 * Includes name, FB tier image, and FB number.
 *
 * @param data FB header information
 */
@Composable
fun FBHeader(data: DashboardItem.FBHeader) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Username
        AppText(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            text = data.userName,
            textType = TextType.Header.Title2
        )

        // FB Level Image
        Box(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            contentAlignment = Alignment.TopStart
        ) {
            // Without a tier drawable the Box stays empty and takes no visible space.
            data.fbTierLevelResId?.let {
                Image(
                    painter = painterResource(it),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(AeroSpacings.aero_space_md)
                )
            }
        }

        // FB Number
        if (data.fbNumber.isNotNullOrEmpty()) {
            // The number line appears only when fbNumber passes isNotNullOrEmpty. It is formatted
            // through a string resource as given, not spaced out as in the card description.
            AppText(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                text = stringResource(
                    R.string.profile_fb_dashboard_flying_blue_number,
                    data.fbNumber
                ),
                textType = TextType.Body.Body2
            )
        }
    }
}

/**
 * Header with the user's name above an account card.
 *
 * @param data myAccount user information
 */
@Composable
fun MyAccountCard(data: DashboardItem.MyAccountHeader) {
    // Unlike FBHeader, this column adds horizontal padding, so the name and card line up with the
    // card layout's side margins.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AeroSpacings.aero_space_md),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AppText(
            modifier = Modifier
                .padding(AeroSpacings.aero_space_2xs)
                .align(Alignment.CenterHorizontally),
            text = data.userName,
            textType = TextType.Header.Title2
        )

        AppCard(
            modifier = Modifier
                .padding(top = AeroSpacings.aero_space_xs)
                .fillMaxWidth()
        ) {
        }
    }
}

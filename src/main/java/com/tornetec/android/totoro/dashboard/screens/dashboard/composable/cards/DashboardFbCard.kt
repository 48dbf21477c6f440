/*
 * Draws a membership card on the dashboard: a divider, then a tier-coloured gradient panel holding
 * the card image, with a QR-code badge pinned to the image's bottom-end corner once endDate is
 * present. DashboardFBCard passes the card data to buildCardImageRequest, which Base64-decodes
 * endDate into bytes and wraps them in a Coil ImageRequest for SubcomposeAsyncImage to load. While
 * isLoading is set, the image carries a shimmer. A click anywhere on the image calls onCardClick.
 */
package com.tornetec.android.totoro.dashboard.screens.dashboard.composable.cards

import android.content.Context
import android.util.Base64
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.constraintlayout.compose.ConstraintLayout
import coil3.compose.SubcomposeAsyncImage
import coil3.request.ImageRequest
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.shimmer.shimmer
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clearSemantics
import com.tornetec.android.totoro.dashboard.screens.dashboard.model.MembershipItem
import com.tornetec.android.totoro.dashboard.util.helpers.getGradientColor
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Stateless apart from the remembered image request: the caller supplies the card data and handles
 * clicks through onCardClick.
 */
@Composable
internal fun DashboardFBCard(
    data: MembershipItem.FbCard,
    onCardClick: () -> Unit
) {

    // The tier level and the isHippocampe flag pick the pair of colours. The first becomes the top
    // and the second the bottom of the vertical gradient below.
    val (topGradient, bottomGradient) = getGradientColor(data.tierLevel, data.isHippocampe)

    Column {
        // The divider sits outside the padded gradient column, so it spans the full width without
        // the 16 padding.
        AppDivider()

        Column(
            modifier = Modifier
                .background(Brush.verticalGradient(listOf(topGradient, bottomGradient)))
                .padding(AeroPaddings.padding16)
        ) {
            val context = LocalContext.current
            // Keyed on data.endDate, so the Base64 decode runs again only when endDate changes.
            // Changes to other fields, such as isLoading, reuse the request built earlier, along
            // with the context captured when the key last changed.
            val fbCardRequest by remember(data.endDate) {
                derivedStateOf { buildCardImageRequest(data, context) }
            }
            // The number is split into characters joined by spaces, so "1234" becomes "1 2 3 4"
            // and a screen reader speaks each character separately. A null tier gives an empty
            // label.
            val description = stringResource(
                id = R.string.a11y_fbdashboard_card_holder_identity_and_fb_number,
                data.tierLevel?.label.orEmpty(),
                data.firstName + " " + data.familyName,
                data.fbNumber.toList().joinToString(" ")
            )
            // With no endDate and loading in progress, there is no image to size the layout, so a
            // fixed 240 height gives the shimmer room. Otherwise the layout takes the image's own
            // height.
            ConstraintLayout(
                modifier = Modifier
                    .then(
                        if (data.endDate == null && data.isLoading)
                            Modifier.height(AeroDimensions.dimension240)
                        else
                            Modifier.wrapContentHeight()
                    )
                    .fillMaxWidth()
            ) {

                val (card, qrImage) = createRefs()

                // Clip comes before clickable so the click ripple stays inside the rounded
                // corners. The shimmer uses the same radius so the placeholder matches the card's
                // outline.
                SubcomposeAsyncImage(
                    model = fbCardRequest,
                    contentDescription = description,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .clip(RoundedCornerShape(AeroRadius.radius8Alt))
                        .clickable(onClick = { onCardClick() })
                        .fillMaxSize()
                        .constrainAs(card) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        }
                        .shimmer(data.isLoading, shape = RoundedCornerShape(AeroRadius.radius8Alt))
                        .automationTag("${data.key}fb_card")
                )
                // The badge depends only on endDate being non-null, not on whether the image
                // request was built or decoded.
                data.endDate?.let {
                    val descriptionQr = stringResource(id = R.string.a11y_fbdashboard_card_qr_code_button_hint)
                    // mergeDescendants makes the badge a single accessibility node read as
                    // descriptionQr. The icon's null description and the text's clearSemantics
                    // keep the children from being announced a second time.
                    Row(
                        modifier = Modifier
                            .border(
                                width = AeroBorders.borderThin,
                                color = TrinityTheme.aeroColors.border.borderDefault,
                                shape = RoundedCornerShape(AeroRadius.radius8)
                            )
                            .clip(RoundedCornerShape(AeroRadius.radius8))
                            .background(
                                color = TrinityTheme.aeroColors.background.alternative
                            )
                            .padding(
                                horizontal = AeroPaddings.padding4,
                                vertical = AeroPaddings.padding8
                            )
                            .constrainAs(qrImage) {
                                // Anchored to the card's bottom and end edges with an 8 inset, so
                                // the badge overlays the image's corner instead of sitting below
                                // or beside it.
                                bottom.linkTo(card.bottom, AeroPaddings.padding8)
                                end.linkTo(card.end, AeroPaddings.padding8)
                            }
                            .automationTag("${data.key}qr_code")
                            .semantics(mergeDescendants = true) {
                                contentDescription = descriptionQr
                            },
                        verticalAlignment = Alignment.CenterVertically,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.ic_qrcode),
                            contentDescription = null
                        )
                        Spacer(modifier = Modifier.width(AeroDimensions.dimension4))
                        AppText(
                            modifier = Modifier.clearSemantics(),
                            textType = AeroTextType.Body.MD.Medium,
                            text = stringResource(id = R.string.profile_fb_dashboard_qr_code),
                            color = TrinityTheme.aeroColors.text.default
                        )
                    }
                }
            }
        }

    }
}

// The card image arrives as a Base64-encoded string; decoding failures are reported to Crashlytics.
private fun buildCardImageRequest(
    card: MembershipItem.FbCard,
    context: Context
): ImageRequest? = card
    .endDate
    .takeIf { it.isNotNullOrEmpty() }
    ?.let {
        try {
            // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException,
            // which the catch below turns into a null request.
            val decodedString: ByteArray = Base64.decode(it, Base64.DEFAULT)
            // The decoded bytes are given to Coil as the request data, so the image is decoded
            // from memory rather than loaded from a URL.
            ImageRequest.Builder(context)
                .data(decodedString)
                .build()
        } catch (t: Exception) {
            FirebaseCrashlytics.getInstance()
                .recordException(t)
            // A null or empty endDate also yields null, so the caller receives the same null model
            // for missing data and for a decode failure.
            null
        }
    }

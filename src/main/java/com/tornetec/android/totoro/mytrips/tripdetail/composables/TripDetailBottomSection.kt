/*
 * Builds the lower part of a trip detail screen from ConnectionItem data: an enrich area with an
 * optional promotional card and a partner list, a card of reservation action rows, and an email
 * summary card. Each public composable takes nullable TripDetailActions or TripDetailNavigation
 * handlers and calls them with safe calls, so a null handler still draws the UI but makes taps do
 * nothing. AFPlayCardView and the private ActionButton are building blocks for EnrichSection and
 * ReservationActions. The only state is the email text that EmailSummarySection remembers locally.
 */
package com.tornetec.android.totoro.mytrips.tripdetail.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.mytrips.tripdetail.data.ConnectionItem
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailActions
import com.tornetec.android.totoro.mytrips.tripdetail.interfaces.TripDetailNavigation

/**
 * Lays out, top to bottom, the optional card, a headline and the partner list, with a 16 spacing
 * between whichever children are present and 24 of top padding.
 */
@Composable
fun EnrichSection(
    data: ConnectionItem.EnrichTrip,
    actions: TripDetailActions?
) {
    Column(
        modifier = Modifier
            .padding(top = AeroPaddings.padding24),
        verticalArrangement = Arrangement.spacedBy(AeroPaddings.padding16),
        horizontalAlignment = Alignment.Start
    ) {
        // When afPlayEnabled is false no card is emitted, so the headline becomes the first child
        // and no gap is left above it.
        if (data.afPlayEnabled) {
            AFPlayCardView(
                title = stringResource(id = R.string.mytrip_ancillaries_play_card_title),
                ctaTitle = stringResource(id = R.string.mytrip_ancillaries_play_cta),
                onClick = {
                    actions?.onAfPlayClicked()
                }
            )
        }

        AppText(
            text = stringResource(id = R.string.mytrip_ancillaries_enrich_title),
            textType = AeroTextType.Headline.MD
        )

        // The url, link and type from each partner tap are passed on unchanged and in the same
        // order to onPartnerClicked.
        PartnerVerticalView(
            list = data.partnerListItem,
            onClick = { url, link, type ->
                actions?.onPartnerClicked(url, link, type)
            }
        )
    }
}

/**
 * Draws one row per entry of data.actions, in list order, inside a flat card. Refund taps go to
 * actions, while ticket detail, invoice and baggage taps go to navigation. An empty list gives an
 * empty card, and a repeated action gives a repeated row.
 */
@Composable
fun ReservationActions(
    data: ConnectionItem.ReservationActions,
    actions: TripDetailActions?,
    navigation: TripDetailNavigation?
) {
    AppCard(
        modifier = Modifier
            .padding(top = AeroPaddings.padding24),
        elevationDp = AeroElevations.elevation0
    ) {
        // The index is used only to decide where dividers go. Each branch reads its label with
        // stringResource inside the loop, which is allowed because the loop runs in composable
        // scope.
        data.actions.forEachIndexed { index, action ->
            when (action) {
                ConnectionItem.ReservationActions.Action.REFUND -> {
                    val title = stringResource(R.string.mytrip_details_request_refund)

                    // The debounced click modifier is built here and passed in, and ActionButton
                    // adds its padding after it, so the tappable area covers the whole padded row.
                    ActionButton(
                        title = title,
                        modifier = Modifier.clickableDebounce {
                            actions?.onRefundClicked()
                        }
                    )
                }

                ConnectionItem.ReservationActions.Action.TICKET_DETAIL -> {
                    val title = stringResource(R.string.mytrip_details_ticket_details)

                    ActionButton(
                        title = title,
                        modifier = Modifier.clickableDebounce {
                            navigation?.onTicketDetailsClicked()
                        }
                    )
                }

                ConnectionItem.ReservationActions.Action.REQUEST_INVOICE -> {
                    val title = stringResource(R.string.mytrip_request_invoice_entry_point_label)

                    ActionButton(
                        title = title,
                        modifier = Modifier.clickableDebounce {
                            navigation?.onRequestInvoiceClicked()
                        }
                    )
                }

                ConnectionItem.ReservationActions.Action.BAGGAGE_ISSUES -> {
                    val title = stringResource(R.string.mytrip_bag_support_button)

                    ActionButton(
                        title = title,
                        modifier = Modifier.clickableDebounce {
                            navigation?.onBaggageIssuesClicked()
                        })
                }
            }

            // Dividers go only between rows. For example, with three actions lastIndex is 2, so
            // dividers follow rows 0 and 1 and none follows the last row.
            if (index != data.actions.lastIndex) {
                AppDivider(Modifier.fillMaxWidth())
            }
        }
    }
}

/**
 * A full-width card that is tappable as a whole through AppCard's onClick. It holds a layered
 * picture, a title with an optional call-to-action line, and a trailing chevron. ctaTitle defaults
 * to null, which leaves only the title.
 */
@Composable
internal fun AFPlayCardView(
    title: String,
    ctaTitle: String? = null,
    onClick: () -> Unit
) {
    AppCard(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag("my_trip_detail_af_play_card"),
        onClick = onClick
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(AeroPaddings.padding16)
        ) {
            // Sizing the box to its children's maximum intrinsic size makes it as large as the
            // 100dp image. The fillMaxSize overlay then covers just the picture instead of
            // stretching. Children are drawn in order, so the picture is at the bottom and the
            // logo on top.
            Box(
                modifier = Modifier
                    .width(IntrinsicSize.Max)
                    .height(IntrinsicSize.Max)
            ) {
                Image(
                    painter = painterResource(id = R.drawable.my_trips_af_play_trip_detail),
                    contentDescription = null,
                    modifier = Modifier
                        .size(100.dp)
                        .clip(RoundedCornerShape(AeroRadius.radius8Alt))
                        .automationTag("my_trip_detail_af_play_image")
                )
                // Tinted layer drawn over the picture, below the logo
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(AeroRadius.radius8Alt))
                        .background(TrinityTheme.aeroColors.background.overlay)
                        .fillMaxSize()
                )
                // Drawn last so it sits above the overlay, centred in the 100dp box.
                Image(
                    painter = painterResource(id = R.drawable.tornetec_press),
                    contentDescription = null,
                    modifier = Modifier
                        .size(100.dp)
                        .align(Alignment.Center)
                        .automationTag("my_trip_detail_af_play__logo")
                )
            }
            // weight(1f) gives the text whatever width is left after the picture and the chevron,
            // so long titles wrap instead of pushing the chevron off the card.
            Box(
                modifier = Modifier
                    .padding(vertical = AeroPaddings.padding16)
                    .fillMaxWidth()
                    .weight(1f)
            ) {
                Column {
                    AppText(
                        text = title,
                        modifier = Modifier.automationTag("my_trip_detail_af_play_title"),
                        textType = AeroTextType.Body.SM.Bold
                    )
                    // The spacer and the call-to-action text appear or disappear together, so
                    // there is no stray 8dp gap when the check fails.
                    if (ctaTitle.isNotNullOrEmpty()) {
                        Spacer(modifier = Modifier.height(AeroDimensions.dimension8))
                        AppText(
                            text = ctaTitle,
                            color = TrinityTheme.aeroColors.content.primary,
                            modifier = Modifier.automationTag("my_trip_detail_af_play_cta_title"),
                            textType = AeroTextType.Body.SM.Bold
                        )
                    }
                }
            }
            // The end padding keeps the chevron off the card edge, since the row itself has no
            // horizontal padding.
            AppIconSquare(
                resId = R.drawable.icon_chevron_right,
                modifier = Modifier
                    .padding(end = AeroPaddings.padding16)
                    .automationTag("my_trip_detail_af_play_right_icon"),
                color = TrinityTheme.aeroColors.content.iconColor
            )
        }
    }
}

/**
 * A single tappable row with a label and a chevron. The caller's modifier comes first so the
 * caller's click handling wraps the padding added here.
 */
@Composable
private fun ActionButton(modifier: Modifier, title: String) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier.padding(horizontal = AeroPaddings.padding16, vertical = AeroPaddings.padding24)
    ) {
        // The weighted label takes the remaining width, and the 16 spacer keeps it apart from the
        // chevron.
        AppText(
            text = title,
            modifier = Modifier.weight(1f),
            textType = AeroTextType.Body.SM.Medium
        )
        Spacer(modifier = Modifier.size(AeroDimensions.dimension16))
        AppIconSquare(
            resId = R.drawable.icon_chevron_right,
            color = TrinityTheme.aeroColors.content.iconColor
        )
    }
}

/**
 * A card with an editable email field seeded from data.email and a text button that sends the
 * current field value to actions.onEmailClicked.
 */
@Composable
fun EmailSummarySection(
    data: ConnectionItem.EmailSummary,
    actions: TripDetailActions?
) {
    // Keyed on data.email: while the incoming email stays the same, the user's edits survive
    // recomposition. When new data brings a different email, the field is reset to it and the
    // edits are dropped.
    var emailValue by remember(data.email) {
        mutableStateOf(data.email)
    }

    // Prefix for the automation tags below, giving for example "email_summary_title" and
    // "email_summary_input".
    val key = "email_summary"

    AppCard(
        modifier = Modifier.padding(vertical = AeroPaddings.padding16),
        elevationDp = AeroElevations.elevation0
    ) {
        Column(
            modifier = Modifier.padding(AeroPaddings.padding16),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AppText(
                modifier = Modifier.automationTag(key + "_title"),
                text = stringResource(id = R.string.trip_detail_email_summary_title),
                textType = AeroTextType.Body.MD.Bold
            )

            Spacer(modifier = Modifier.height(AeroDimensions.dimension16))

            // Bottom alignment lines the image up with the bottom of the field and button column,
            // not with its top.
            Row(
                verticalAlignment = Alignment.Bottom
            ) {
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    // A null email is shown as an empty field. Only the first argument of
                    // onValueChange is used; the second is ignored.
                    AppTextField(
                        automationTag = key + "_input",
                        text = emailValue ?: "",
                        label = stringResource(id = R.string.ncis_delivery_option_email_label),
                        keyboardType = KeyboardType.Email,
                        onValueChange = { newEmail, _ -> emailValue = newEmail },
                    )
                    Spacer(modifier = Modifier.height(AeroDimensions.dimension16))
                    // Made tappable with a plain clickable, not the debounced modifier used by the
                    // action rows, so quick repeated taps each reach the check below.
                    AppText(
                        text = stringResource(id = R.string.trip_detail_email_summary_button),
                        color = TrinityTheme.aeroColors.content.primary,
                        modifier = Modifier
                            .automationTag(key + "_summary_cta")
                            .clickable {
                                // A tap while the check fails does nothing. Otherwise the text is
                                // forwarded exactly as typed, with no format check here.
                                if (emailValue.isNotNullOrEmpty()) {
                                    actions?.onEmailClicked(emailValue ?: "")
                                }
                            }
                    )
                }

                Spacer(modifier = Modifier.size(AeroDimensions.dimension16))

                // Decorative picture with no content description, placed to the right of the field
                // column after a 16 spacer.
                Image(
                    painter = painterResource(id = R.drawable.my_trips_trip_summary),
                    contentDescription = null,
                    modifier = Modifier.automationTag(key + "_image")
                )
            }
        }
    }
}

/*
 * Draws one selectable payment option card for the checkout screen, where tapping anywhere on the
 * card reports selection through onItemSelected and the card's shade follows isSelected. Inside
 * the card the content is stacked as header (radio, title, logo), the optional footer slot, the
 * input form and save-preference block when payment data is given, and an optional info notice.
 * The public composable holds no state of its own: selection and field values come from the
 * caller. Form edits, currency changes and the save-preference toggle all go back through the
 * single checkoutEvent callback as CheckoutScreenEvents.
 */
package com.tornetec.android.totoro.checkout.composable

import android.annotation.SuppressLint
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.extension.Severity
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButton
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.image.ImgStaticUrlImage
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroElevations
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce
import com.tornetec.android.totoro.checkout.composable.components.CheckoutSavePaymentPreferenceComposable
import com.tornetec.android.totoro.checkout.events.CheckoutScreenEvents
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData

// region PaymentMethodCardItem

@Composable
@Suppress("LongMethod")
fun PaymentMethodCardItemComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    isSelected: Boolean = false,
    title: String,
    isSelectable: Boolean = true,
    logoUrl: String? = null,
    onItemSelected: () -> Unit,
    additionalInfo: String? = null,
    paymentMethodData: PaymentMethodData? = null,
    checkoutEvent: (CheckoutScreenEvents) -> Unit,
    titleContent: (@Composable () -> Unit)? = null,
    footerContent: (@Composable () -> Unit)? = null
) {
    // The whole card is clickable; its background reflects the selection state.
    val modifiers = modifier
        .automationTag("${automationTagPrefix}_card_wrapper")
        .fillMaxWidth()
        .height(IntrinsicSize.Min)
        .clickableDebounce(showIndication = false, onClick = { onItemSelected() })

    // Selection only changes the background here; the radio button in the header shows the same
    // isSelected value, so both stay in step as long as the caller passes one flag.
    val backgroundColor = if (isSelected) {
        TrinityTheme.aeroColors.background.secondary
    } else {
        TrinityTheme.aeroColors.background.surface
    }

    // Elevation is set to the zero level, so the selected state is told apart by colour alone, not
    // by shadow.
    AppCard(
        modifier = modifiers,
        elevationDp = AeroElevations.elevation0,
        backgroundColor = backgroundColor
    ) {
        // The 16 padding wraps every child below, so the header, form and notice share one inset
        // and none of them adds its own side padding.
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
        ) {
            // Build Header
            PaymentOptionCardHeaderComposable(
                automationTagPrefix = automationTagPrefix,
                isSelectable = isSelectable,
                isSelected = isSelected,
                title = title,
                logoUrl = logoUrl,
                titleContent = titleContent
            )

            // The footer slot is drawn straight under the header with no spacer, before any form,
            // so callers that need a gap must add it inside their own content.
            footerContent?.invoke()

            // Without payment data the card shows only header, footer and notice, with no input
            // fields and no save-preference block.
            if (paymentMethodData != null) {
                // selectedCurrency is null when the data has no amount. The currency event sends
                // the whole paymentMethodData along with the code, so the handler can tell which
                // method asked for the change.
                CheckoutFormComposable(
                    modifier = Modifier.fillMaxWidth(),
                    automationTagPrefix = "${automationTagPrefix}_input_form",
                    paymentMethod = paymentMethodData,
                    selectedCurrency = paymentMethodData.amount?.currencyCode,
                    onInputEvent = { inputField, value ->
                        checkoutEvent.invoke(
                            CheckoutScreenEvents.OnPaymentFieldInputChanged(inputField, value)
                        )
                    },
                    onChangeCurrencyClicked = { currencyCode ->
                        checkoutEvent.invoke(
                            CheckoutScreenEvents.OnChangeCurrencyClicked(
                                paymentMethodData,
                                currencyCode
                            )
                        )
                    }
                )

                // The spacer, divider and checkbox row appear only when the data carries a
                // save-as-preference field; otherwise the form is the last item in the card.
                paymentMethodData.saveAsPreferenceField?.let {
                    // Gives 16 of space between the form's last field and the divider.
                    Spacer(
                        modifier = Modifier
                            .height(AeroDimensions.dimension16)
                    )
                    AppDivider(
                        modifier = Modifier.fillMaxWidth(),
                        color = TrinityTheme.aeroColors.border.divider
                    )
                    // The checkbox change is sent as an ordinary field input event, the same event
                    // type the form uses, so the handler treats it like any other field value.
                    CheckoutSavePaymentPreferenceComposable(
                        modifier = Modifier
                            .padding(top = AeroPaddings.padding16),
                        false,
                        field = paymentMethodData.saveAsPreferenceField,
                        onSaveCardChecked = { field, value ->
                            checkoutEvent.invoke(
                                CheckoutScreenEvents.OnPaymentFieldInputChanged(
                                    field,
                                    value
                                )
                            )
                        }
                    )
                }
            }

            // A null info is skipped by the safe call, and takeIf also drops a string that the
            // extension reports as empty, so no blank notice card is drawn. Long text is cut at
            // three lines.
            additionalInfo?.takeIf { it.isNotNullOrEmpty() }?.let { info ->
                notificationCard(
                    Severity.Information,
                    Modifier
                        .padding(top = AeroPaddings.padding12)
                        .automationTag("${automationTagPrefix}_additional_info_text"),
                    info,
                    maxLines = 3
                )
            }
        }
    }
}
// endregion

// region Private Header Components

@SuppressLint("ComposableLambdaParameterNaming")
@Composable
private fun PaymentOptionCardHeaderComposable(
    automationTagPrefix: String,
    isSelectable: Boolean,
    isSelected: Boolean,
    title: String,
    logoUrl: String? = null,
    titleContent: (@Composable () -> Unit)? = null
) {
    // The minimum height of 32 keeps the header row the same height whether or not a radio button
    // or logo is present.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = AeroDimensions.dimension32),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Non-selectable cards drop the radio entirely, and the title then starts at the left
        // edge, not after a blank gap.
        if (isSelectable) {
            AppRadioButton(
                isSelected = isSelected,
                modifier = Modifier
                    .padding(end = AeroPaddings.padding12)
                    .size(AeroDimensions.dimension24)
                    .automationTag("${automationTagPrefix}_radio_button")
            )
        }

        // Row weights are shared only among weighted children. With a logo, the free width splits
        // 0.7 to 0.3, for example 300 becomes 210 for the title and 90 for the logo; without a
        // logo the title takes all 300.
        PaymentOptionTitleComposable(
            modifier = Modifier
                .padding(end = AeroPaddings.padding12)
                .weight(weight = .7f),
            automationTagPrefix = automationTagPrefix,
            title = title,
            content = titleContent
        )

        // The url inside is the same non-null logoUrl checked by this let, so the image is drawn
        // only when a url is given.
        logoUrl?.let {
            // The logo is fixed to a height of 12 and scaled to fill that height, then pushed to
            // the right end of its 30 percent slot.
            ImgStaticUrlImage(
                modifier = Modifier
                    .automationTag("${automationTagPrefix}_logo")
                    .weight(weight = .3f)
                    .height(height = AeroDimensions.dimension12),
                url = logoUrl,
                placeholderRes = null,
                contentDescription = null,
                scale = ContentScale.FillHeight,
                alignment = Alignment.CenterEnd
            )
        }
    }
}
// endregion

// region Private Title Components

@SuppressLint("ComposableLambdaParameterNaming")
@Composable
private fun PaymentOptionTitleComposable(
    modifier: Modifier = Modifier,
    automationTagPrefix: String,
    title: String,
    content: (@Composable () -> Unit)? = null
) {
    // Centering vertically keeps a lone title level with the radio button, even when extra title
    // content is absent.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center
    ) {
        // The test tag built from the prefix lets UI tests find each card's title when many cards
        // share one list.
        AppText(
            modifier = Modifier
                .automationTag("${automationTagPrefix}_title_label"),
            textType = AeroTextType.Body.SM.Medium,
            text = title
        )

        // Extra title content is drawn under the title text in the same column, so it shares the
        // title's 70 percent width.
        content?.invoke()
    }
}
// endregion

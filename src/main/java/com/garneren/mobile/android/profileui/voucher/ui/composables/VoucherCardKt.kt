/*
 * Draws one voucher as a card: the formatted amount on top, the status below it, then a row that
 * sets the voucher number and a copy action beside the expiry date. Each text gets a tag built
 * from automationPrefix plus a fixed suffix, so several cards on one screen need different
 * prefixes to keep their tags apart. Tapping the copy label calls onClick, which writes the number
 * to the clipboard and shows a toast, using the clipboard and context taken while composing.
 */
package com.garneren.mobile.android.profileui.voucher.ui.composables

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.garneren.mobile.android.common.util.helper.AccuratePriceFormatter
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.util.formatDate
import com.garneren.mobile.android.profileui.voucher.model.VoucherData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.widget.AppCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun VoucherCard(
    data: VoucherData,
    automationPrefix: String
) {
    // CompositionLocal values can only be read during composition, so both are captured here for
    // the click lambda, which runs later outside composition.
    val context = LocalContext.current
    val manager = LocalClipboardManager.current
    AppCard {
        Column(
            modifier = Modifier
                .padding(AeroPaddings.padding16)
                .automationTag(automationPrefix + "card")
        ) {
            // A new AccuratePriceFormatter is built on each recomposition and gets data.amount and
            // data.currency unchanged, for example 100.0 and "EUR" in the preview.
            AppText(
                modifier = Modifier.automationTag(automationPrefix + "amount"),
                type = AeroTextType.Headline.MD,
                text = AccuratePriceFormatter().formatPrice(data.amount, data.currency)
            )
            AppText(
                modifier = Modifier
                    .padding(top = AeroPaddings.padding8)
                    .automationTag(automationPrefix + "status"),
                text = data.status
            )
            Row(
                modifier = Modifier.padding(top = AeroPaddings.padding8)
            ) {
                // weight(1f) gives this column all the width the expiry column leaves over, and
                // the end padding keeps the two columns apart.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = AeroPaddings.padding16)
                ) {
                    AppText(
                        modifier = Modifier.automationTag(automationPrefix + "number_title"),
                        type = AeroTextType.Body.SM.Medium,
                        text = stringResource(R.string.account_management_activity_voucher_voucher_item_number_title),
                        color = TrinityTheme.aeroColors.text.secondary
                    )
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AppText(
                            modifier = Modifier.automationTag(automationPrefix + "number"),
                            type = AeroTextType.Body.SM.Regular,
                            text = data.number,
                            color = TrinityTheme.aeroColors.text.secondary
                        )
                        // Only this label is clickable, so the number text itself does nothing
                        // when tapped and copying happens just through this action.
                        AppText(
                            modifier = Modifier
                                .padding(horizontal = AeroPaddings.padding8)
                                .clickable { onClick(manager, data, context) }
                                .automationTag(automationPrefix + "copy_cta"),
                            type = AeroTextType.Body.SM.Regular,
                            text = stringResource(R.string.account_management_activity_voucher_voucher_item_copy),
                            color = TrinityTheme.aeroColors.text.link
                        )
                    }
                }
                // The plain Modifier lets this column take its natural width, which the weighted
                // column beside it then works around.
                Column(
                    modifier = Modifier
                ) {
                    AppText(
                        modifier = Modifier.automationTag(automationPrefix + "expiry_date_title"),
                        type = AeroTextType.Body.SM.Medium,
                        text = stringResource(R.string.account_management_activity_voucher_voucher_item_expiry_date_title),
                        color = TrinityTheme.aeroColors.text.secondary
                    )
                    // A null endOfValidity gives an empty string, so the expiry title still shows,
                    // with a blank value below it.
                    AppText(
                        modifier = Modifier.automationTag(automationPrefix + "expiry_date"),
                        type = AeroTextType.Body.SM.Regular,
                        text = data.endOfValidity?.formatDate("d MMM yyyy") ?: "",
                        color = TrinityTheme.aeroColors.text.secondary
                    )
                }
            }
        }
    }
}

// Copies the voucher number to the clipboard and confirms it with a toast
private fun onClick(
    manager: ClipboardManager,
    data: VoucherData,
    context: Context
) {
    // The number goes in as an AnnotatedString with no styling and replaces whatever the clipboard
    // held before.
    manager.setText(AnnotatedString(data.number))
    // The message is passed as a resource id and resolved by Toast against the context captured
    // during composition.
    Toast.makeText(context, R.string.account_management_activity_voucher_voucher_item_number_copied, Toast.LENGTH_SHORT).show()
}

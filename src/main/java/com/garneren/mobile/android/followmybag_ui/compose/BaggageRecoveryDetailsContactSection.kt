/*
 * Renders the contact block of a baggage recovery detail screen from a ContactSectionUiData as a
 * padded column. Each of the two phone and two email fields is checked once into a flag. A titled
 * phone group appears when either phone flag is set, and a titled email group appears the same way
 * for the emails. A titled address follows only when address is non-null, and its body is drawn by
 * BagRecoveryDetailAddress. The edit button is drawn in every case, even when every field is
 * absent, and passes its click to the caller's onEditClick.
 */
package com.garneren.mobile.android.followmybag_ui.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.followmybag_ui.R
import com.garneren.mobile.android.followmybag_ui.model.ContactSectionUiData
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonIconPosition
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Output depends only on uiData. The only way out is onEditClick, so the caller owns whatever
 * editing flow follows the click.
 */
@Composable
fun BaggageRecoveryDetailsContactSection(
    uiData: ContactSectionUiData,
    onEditClick: () -> Unit
) {

    // Each field is checked once here, and the flag is reused both for the group-level decision
    // and for the per-line decisions below.
    val hasEmail1 = uiData.email1.isNotNullOrEmpty()
    val hasEmail2 = uiData.email2.isNotNullOrEmpty()
    val hasPhone1 = uiData.phoneNumber1.isNotNullOrEmpty()
    val hasPhone2 = uiData.phoneNumber2.isNotNullOrEmpty()
    // remember is keyed on both flags, so the derived OR is rebuilt whenever either flag changes.
    // For example, with hasPhone1 false and hasPhone2 true the result is true, so the title
    // renders with only the second number beneath it.
    val hasAnyPhoneToDisplay by remember(hasPhone1, hasPhone2) { derivedStateOf { hasPhone1 || hasPhone2 } }
    val hasAnyEmailToDisplay by remember(hasEmail1, hasEmail2) { derivedStateOf { hasEmail1 || hasEmail2 } }

    Column(
        modifier = Modifier
            .padding(horizontal = AeroPaddings.padding16)
    ) {
        // Display phone numbers if they exists
        if (hasAnyPhoneToDisplay) {
            AppText(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding4)
                    .automationTag("fmb_baggage_recovery_detail_screen_contact_section_phone_title"),
                type = AeroTextType.Label.MD.Regular,
                text = stringResource(R.string.fmb_contact_section_phone_title),
                color = TrinityTheme.aeroColors.text.secondary

            )
            // Each number is drawn on its own. The first gets 4 of bottom padding and the second
            // gets 8. With only the first number, the group ends with 4 before the email title;
            // with both numbers, it ends with 8.
            if (hasPhone1) {
                AppText(
                    modifier = Modifier
                        .automationTag("fmb_baggage_recovery_detail_screen_contact_section_phone_number_1")
                        .padding(bottom = AeroPaddings.padding4),
                    type = AeroTextType.Body.SM.Medium,
                    text = uiData.phoneNumber1
                )
            }
            if (hasPhone2) {
                AppText(
                    modifier = Modifier
                        .automationTag("fmb_baggage_recovery_detail_screen_contact_section_phone_number_2")
                        .padding(bottom = AeroPaddings.padding8),
                    type = AeroTextType.Body.SM.Medium,
                    text = uiData.phoneNumber2
                )
            }
        }

        // Display emails if they exist
        if (hasAnyEmailToDisplay) {
            AppText(
                modifier = Modifier
                    .padding(bottom = AeroPaddings.padding4)
                    .automationTag("fmb_baggage_recovery_detail_screen_contact_section_email_title"),
                type = AeroTextType.Label.MD.Regular,
                text = stringResource(R.string.fmb_contact_section_email_title),
                color = TrinityTheme.aeroColors.text.secondary
            )

            if (hasEmail1) {
                ContactSectionEmailComposable(
                    email = uiData.email1,
                    testTag = "fmb_baggage_recovery_detail_screen_contact_section_email_primary"
                )
            }
            // The spacer belongs to the second email, not the first. So when only the second email
            // exists, it still sits 4 below the title instead of directly under it.
            if (hasEmail2) {
                Spacer(modifier = Modifier.height(AeroPaddings.padding4))
                ContactSectionEmailComposable(
                    email = uiData.email2,
                    testTag = "fmb_baggage_recovery_detail_screen_contact_section_email_secondary"
                )
            }
        }

        // Display address if it exists
        uiData.address?.let { address ->
            AppText(
                modifier = Modifier
                    .automationTag("fmb_baggage_recovery_detail_screen_contact_section_address_title")
                    .padding(top = AeroPaddings.padding8, bottom = AeroPaddings.padding4),
                type = AeroTextType.Label.MD.Regular,
                text = stringResource(R.string.fmb_contact_section_address_title),
                color = TrinityTheme.aeroColors.text.secondary
            )
            // Passes the same prefix that every automation tag in this section begins with.
            BagRecoveryDetailAddress(
                address = address,
                automationTagPrefix = "fmb_baggage_recovery_detail_screen_contact_section"
            )
        }

        // Edit button
        AppButton(
            style = AppButtonStyle.SECONDARY,
            text = stringResource(R.string.fmb_contact_section_edit_button),
            icon = R.drawable.ic_edit_button,
            iconPosition = AppButtonIconPosition.CENTERED_END,
            onClick = onEditClick,
            modifier = Modifier
                .padding(top = AeroPaddings.padding16)
                .automationTag("fmb_baggage_recovery_detail_screen_contact_section_edit_button")
        )
    }
}

/**
 * Shows one email in uppercase under the given test tag. Kotlin's uppercase() uses an invariant
 * locale, so the shown text does not change with the device language.
 */
@Composable
private fun ContactSectionEmailComposable(
    email: String,
    testTag: String
) {
    AppText(
        modifier = Modifier.automationTag(testTag),
        type = AeroTextType.Body.SM.Medium,
        text = email.uppercase()
    )
}

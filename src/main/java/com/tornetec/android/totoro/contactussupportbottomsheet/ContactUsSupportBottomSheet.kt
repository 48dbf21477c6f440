/*
 * Builds the body of the contact-support bottom sheet: a text explaining the options, a full-width
 * contact button and, if asked for, a secondary feedback button. Callers pass nullable click
 * lambdas, so a button whose lambda is null still shows but does nothing when tapped. Each element
 * carries an automation tag for UI tests.
 */
package com.tornetec.android.totoro.contactussupportbottomsheet

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings

/**
 * Contact us support compose bottom sheet (based on given parameters)
 */
@Composable
fun ContactUsSupportBottomSheetContent(isFeedbackVisible: Boolean = false, onContactClick: (() -> Unit)? = null, onFeedbackClick: (() -> Unit)? = null) {
    // Stacks the children vertically, with 16 padding on every side of the sheet.
    Column(modifier = Modifier.padding(AeroPaddings.padding16)) {

        AppText(
            modifier = Modifier.automationTag(tag = "tag_bottom_sheet_information_title"),
            text = stringResource(id = R.string.contact_bottom_sheet_body)
        )

        // The nullable callback is wrapped in a non-null lambda, so a tap with no onContactClick
        // is silently ignored.
        AppButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = AeroPaddings.padding16)
                .automationTag(tag = "tag_bottom_sheet_contact_us_action_button"),
            text = stringResource(id = R.string.contact_bottom_sheet_contact_cta),
            onClick = { onContactClick?.invoke() }
        )

        // The default of false means callers that omit this flag get only the contact button.
        if (isFeedbackVisible) {
            // Uses the same top padding as the contact button so both gaps match, and the
            // SECONDARY style marks it as the lesser action.
            AppButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = AeroPaddings.padding16)
                    .automationTag(tag = "tag_bottom_sheet_feedback_action_button"),
                text = stringResource(id = R.string.contact_bottom_sheet_feedback_cta),
                style = AppButtonStyle.SECONDARY,
                onClick = { onFeedbackClick?.invoke() }
            )
        }
    }

}

/*
 * Renders one emergency contact as an EditCard. The title joins first and last name with a space,
 * and the body stacks the email above the phone number. Both text lines get automation tags built
 * by appending a fixed suffix to automationPrefix. onEditClick is handed straight to the card's
 * edit action.
 */
package com.garneren.mobile.android.profileui.emergencycontact.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import com.garneren.mobile.android.profileui.common.composables.EditCard
import com.garneren.mobile.android.profileui.emergencycontact.model.EmergencyContactData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

@Composable
fun EmergencyContactCard(
    data: EmergencyContactData,
    automationPrefix: String,
    onEditClick: () -> Unit
) {
    // Empty names are still joined, so a missing last name leaves a trailing space: "A" and ""
    // give "A ".
    EditCard(
        title = listOf(
            data.firstName,
            data.lastName
        ).joinToString(separator = " "),
        automationPrefix = automationPrefix,
        onEditClick = onEditClick,
        content = {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // No separator is added, so the prefix must supply its own: "contact_1_" gives the
                // tag "contact_1_email".
                AppText(text = data.email,
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.text.primary,
                    modifier = Modifier.automationTag(
                        tag = automationPrefix + "email"
                    )
                )

                // An empty phone number still renders as an empty text line under its own tag.
                AppText(text = data.phoneNumber,
                    type = AeroTextType.Body.SM.Regular,
                    color = TrinityTheme.aeroColors.text.primary,
                    modifier = Modifier.automationTag(
                        tag = automationPrefix + "phone_number"
                    )
                )
            }
        }
    )
}

/**
 * Uses sample data and an empty prefix, so the tags are just "email" and "phone_number".
 */
@Preview
@Composable
private fun EmergencyContactCardPreview() {
    EmergencyContactCard(
        data = EmergencyContactData("1", "John", "Doe", "john.doe@gmail.com", "0612345678"),
        automationPrefix = "",
        onEditClick = {}
    )
}

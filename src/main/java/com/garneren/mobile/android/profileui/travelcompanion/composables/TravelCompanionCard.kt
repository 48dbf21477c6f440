/*
 * Draws one travel companion as an editable card. The card title is the joined salutation and
 * name, and the body is the date of birth formatted for display. The date formatter comes from
 * Koin, and edit taps go straight to the caller's callback.
 */
package com.garneren.mobile.android.profileui.travelcompanion.composables

import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import com.garneren.mobile.android.common.util.enums.AppDateFormatType
import com.garneren.mobile.android.common.util.helper.AppDateFormatter
import com.garneren.mobile.android.profileui.common.composables.EditCard
import com.garneren.mobile.android.profileui.common.util.parseDate
import com.garneren.mobile.android.profileui.travelcompanion.model.TravelCompanionData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.Theme
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import org.koin.compose.koinInject

/**
 * Composable that displays a travel companion card with details.
 * @param data The TravelCompanion data
 * @param automationPrefix Prefix for the automation tags
 * @param onEditClick Callback when edit button is clicked
 */
@Composable
internal fun TravelCompanionCard(
    data: TravelCompanionData,
    automationPrefix: String,
    onEditClick: () -> Unit
) {
    // Fetched from Koin on each composition instead of being passed in, so callers only supply
    // data and callbacks.
    val dateFormatter = koinInject<AppDateFormatter>()

    // Keyed on the raw date string, so parsing and formatting run again only when it changes. A
    // date that doesn't parse gives empty text instead of failing, e.g. "1968-08-31" is shown in
    // the Medium format, while "" shows nothing.
    val safeDateOfBirth by remember(data.dateOfBirth) {
        derivedStateOf {
            data.dateOfBirth
                .parseDate()
                ?.let { dateFormatter.formatLocalDate(it, AppDateFormatType.Medium) }
                .orEmpty()
        }
    }

    // Null and blank parts are dropped before joining, e.g. "Mr.", "John", "Doe" gives "Mr. John Doe".
    val fullName = listOfNotNull(data.salutationName, data.firstName, data.lastName).filter { it.isNotBlank() }.joinToString(" ") 

    // EditCard supplies the card frame and edit button and hosts the slot content below the title.
    EditCard(
        title = fullName,
        automationPrefix = automationPrefix,
        onEditClick = onEditClick
    ) {
        // The tag is built by appending directly to the prefix, so the prefix must carry its own
        // separator; an empty prefix yields just "date_of_birth".
        AppText(
            text = safeDateOfBirth,
            type = AeroTextType.Body.SM.Regular,
            color = TrinityTheme.aeroColors.text.secondary,
            modifier = Modifier.automationTag("${automationPrefix}date_of_birth")
        )
    }
}

/**
 * Preview in light and dark modes with fixed sample data.
 */
@Composable
@PreviewLightDark
private fun TravelCompanionCardPreview() {
    Theme {
        // The delete and update links aren't given, so the preview uses their default values.
        val mockTravelCompanion = TravelCompanionData(
            id = "1",
            salutationCode = "MR",
            salutationName = "Mr.",
            firstName = "John",
            lastName = "Doe",
            email = "john.doe@mail.example",
            dateOfBirth = "1968-08-31",
            loyaltyProgramCode = "FB",
            loyaltyProgramName = "Loyalty Program",
            loyaltyProgramNumber = "123456"
        )

        // The preview passes an empty automation prefix and an edit callback that does nothing.
        TravelCompanionCard(
            data = mockTravelCompanion,
            automationPrefix = "",
            onEditClick = {}
        )
    }
}

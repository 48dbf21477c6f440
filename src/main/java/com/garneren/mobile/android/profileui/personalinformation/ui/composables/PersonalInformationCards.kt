package com.garneren.mobile.android.profileui.personalinformation.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.R
import com.garneren.mobile.android.profileui.common.composables.EditCard
import com.garneren.mobile.android.profileui.personalinformation.model.PersonalInformationData
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Displays the Addresses card with home and business addresses.
 * @param data Addresses data.
 * @param automationPrefix Prefix for UI testing automation.
 * @param onEditClick Callback invoked when edit is tapped.
 */
@Composable
fun AddressesCard(
    data: PersonalInformationData.Addresses,
    automationPrefix: String,
    onEditClick: () -> Unit,
) {
    EditCard(
        title = stringResource(R.string.e0),
        automationPrefix = automationPrefix,
        onEditClick = onEditClick,
        content = {
            addressesCardContent(data, automationPrefix)
        },
    )
}

/**
 * Content composable for Addresses card.
 * @param addresses Addresses data.
 * @param automationPrefix Prefix for UI testing automation.
 */
@Composable
private fun addressesCardContent(
    addresses: PersonalInformationData.Addresses,
    automationPrefix: String,
) {
    Column {
        // Each block and its heading are left out entirely when its address is null. With a
        // corporate name, the business lines start with that name, so the address itself begins at
        // value_1.
        val homeAddress = addresses.homeAddress?.completeAddress
        // The business address lines are preceded by the corporate name when one is set
        val businessAddress =
            addresses.businessAddress?.let { businessAddress ->
                listOfNotNull(
                    businessAddress.corporateName.takeIf { it.isNotNullOrEmpty() },
                ) + businessAddress.completeAddress
            }
        homeAddress?.let {
            TitleValues(
                title = R.string.d0,
                values = it,
                automationPrefix = automationPrefix + "_home",
            )
        }
        // The gap appears only between two shown blocks, so a lone block gets no trailing space.
        if (homeAddress != null && businessAddress != null) {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
        }
        businessAddress?.let {
            TitleValues(
                title = R.string.f0,
                values = it,
                automationPrefix = automationPrefix + "_business",
            )
        }
    }
}

/**
 * Displays the Personal Information card.
 * @param data Personal information data.
 * @param automationPrefix Prefix for UI testing automation.
 * @param onEditClick Callback invoked when edit is tapped.
 */
@Composable
fun PersonalInformationCard(
    data: PersonalInformationData.PersonalInformation,
    automationPrefix: String,
    onEditClick: () -> Unit,
) {
    // listOfNotNull drops null parts only, so an empty first name still leaves a double space, and
    // all-null parts give an empty title.
    EditCard(
        title =
            listOfNotNull(
                data.civility,
                data.firstName,
                data.lastName,
            ).joinToString(" "),
        automationPrefix = automationPrefix,
        onEditClick = onEditClick,
        content = {
            personalInformationCardContent(data, automationPrefix)
        },
    )
}

/**
 * Content composable for Personal Information card.
 * @param personalInformation Personal information data.
 * @param automationPrefix Prefix for UI testing automation.
 */
@Composable
private fun personalInformationCardContent(
    personalInformation: PersonalInformationData.PersonalInformation,
    automationPrefix: String,
) {
    Column {
        personalInformation.dateOfBirth?.let {
            // The tag is the prefix directly followed by "date_of_birth", with no separator added.
            // Each missing field is skipped without leaving any gap.
            AppText(
                modifier = Modifier.automationTag(automationPrefix + "date_of_birth"),
                type = AeroTextType.Body.SM.Regular,
                text = it,
                color = TrinityTheme.aeroColors.text.primary,
            )
        }
        personalInformation.personalEmailAccount?.let {
            AppText(
                modifier = Modifier.automationTag(automationPrefix + "personal_email"),
                type = AeroTextType.Body.SM.Regular,
                text = it,
                color = TrinityTheme.aeroColors.text.primary,
            )
        }
        personalInformation.businessEmailAccount?.let {
            AppText(
                modifier = Modifier.automationTag(automationPrefix + "business_email"),
                type = AeroTextType.Body.SM.Regular,
                text = it,
                color = TrinityTheme.aeroColors.text.primary,
            )
        }
    }
}

/**
 * Displays the Phone Numbers card.
 * @param data Phone numbers data.
 * @param automationPrefix Prefix for UI testing automation.
 * @param onEditClick Callback invoked when edit is tapped.
 */
@Composable
fun PhoneNumbersCard(
    data: PersonalInformationData.PhoneNumbers,
    automationPrefix: String,
    onEditClick: () -> Unit,
) {
    EditCard(
        title = stringResource(R.string.i0),
        automationPrefix = automationPrefix,
        onEditClick = onEditClick,
        content = {
            phoneNumbersCardContent(data, automationPrefix)
        },
    )
}

/**
 * Content composable for Phone Numbers card.
 * @param phoneNumbers Phone numbers data.
 * @param automationPrefix Prefix for UI testing automation.
 */
@Composable
private fun phoneNumbersCardContent(
    phoneNumbers: PersonalInformationData.PhoneNumbers,
    automationPrefix: String,
) {
    Column {
        // "D" marks personal numbers, "P" business ones
        val personalPhoneNumbers =
            phoneNumbers.phoneNumbers
                .filter { it.usage == "D" }
                .map { "(${it.phonePrefix.orEmpty()}) ${it.number}" }
                .takeIf { it.isNotEmpty() }
        val businessPhoneNumbers =
            phoneNumbers.phoneNumbers
                .filter { it.usage == "P" }
                .map { "(${it.phonePrefix.orEmpty()}) ${it.number}" }
                .takeIf { it.isNotEmpty() }
        personalPhoneNumbers?.let {
            TitleValues(
                title = R.string.h0,
                values = it,
                automationPrefix = automationPrefix + "_personal",
            )
        }
        // The gap appears only when both lists are shown, so a single list has no trailing space.
        if (personalPhoneNumbers != null && businessPhoneNumbers != null) {
            Spacer(modifier = Modifier.height(AeroDimensions.dimension12))
        }
        businessPhoneNumbers?.let {
            TitleValues(
                title = R.string.g0,
                values = it,
                automationPrefix = automationPrefix + "_business",
            )
        }
    }
}

/**
 * Displays a title/values pair with stable automation tags.
 * @param title String resource id for title.
 * @param values Values to display.
 * @param automationPrefix Prefix for UI testing automation.
 */
@Composable
private fun TitleValues(
    title: Int,
    values: List<String>,
    automationPrefix: String,
) {
    // The title and values share the row 1:2, so the title column takes a third of the width. Top
    // alignment keeps the title beside the first value line.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        // The tag is built as prefix + "title", so "card_home" yields "card_hometitle".
        AppText(
            modifier = Modifier.weight(1f).automationTag(automationPrefix + "title"),
            type = AeroTextType.Body.SM.Regular,
            text = stringResource(title),
            color = TrinityTheme.aeroColors.text.primary,
        )
        Column(modifier = Modifier.weight(2f)) {
            // Tags follow list position (value_0, value_1, …), so reordering or prepending values
            // shifts every later tag.
            values.forEachIndexed { index, value ->
                AppText(
                    modifier = Modifier.automationTag(automationPrefix + "value_" + index),
                    type = AeroTextType.Body.SM.Regular,
                    text = value,
                    color = TrinityTheme.aeroColors.text.primary,
                )
            }
        }
    }
}

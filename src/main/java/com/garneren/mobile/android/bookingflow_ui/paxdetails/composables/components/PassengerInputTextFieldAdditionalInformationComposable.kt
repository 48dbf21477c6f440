package com.garneren.mobile.android.bookingflow_ui.paxdetails.composables.components

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.garneren.mobile.android.ui.base.compose.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme

/**
 * Shows a remark under a text field. The email field always gets one, and either phone number gets
 * one only when showBloctel is true. Any other code draws nothing.
 */
@Composable
fun PassengerInputTextFieldAdditionalInformationComposable(
    fieldCode: String,
    showBloctel: Boolean,
    isCurrentInputTextValid: Boolean,
    automationTag: String
) {
    //We apply a PaddingTop depending if the errorMessage is shown or not
    var paddingTop = AeroPaddings.padding8
    // A valid input means no error message sits above, so the gap shrinks from padding8 to
    // padding4.
    if (isCurrentInputTextValid) {
        paddingTop = AeroPaddings.padding4
    }

    //The value of the info string depends if the fieldCode refer to the email
    //If the fieldCode refer to the phone numbers and if showBloctel is true
    val infoTextResId: Int? = when (fieldCode) {
        "emailAddress" -> R.string.pax_details_email_remark
        "phoneNumberFirst", "phoneNumberSecond"-> if (showBloctel) R.string.pax_details_bloctel_remark else null
        else -> null
    }

    // A null id skips the text entirely, so no empty row or extra spacing is added.
    infoTextResId?.let { resId ->
        AppText(
            modifier = Modifier
                .padding(
                    top = paddingTop,
                    start = AeroPaddings.padding16,
                    end = AeroPaddings.padding16
                )
                .automationTag("${automationTag}_remark"),
            textType = AeroTextType.Body.SM.Regular,
            text = stringResource(resId),
            color = TrinityTheme.aeroColors.text.secondary,
        )
    }
}

/*
 * Renders the email entry form, with a title chosen by document type, an email text field and a
 * send button. The typed address lives in a local MutableState that starts from loggedInUserEmail.
 * A derived boolean re-checks that text with ValidationType.Email on every edit to enable or
 * disable the button. A click hands the current text, exactly as typed, to onSendButtonClick.
 */
package com.garneren.mobile.android.checkin_ui.compose.boardingpass

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.ConfirmationDocumentType
import com.garneren.mobile.android.checkin_ui.R
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.model.ValidationType

@Composable
fun CheckinEmailScreenContent(
    loggedInUserEmail: String,
    documentType: ConfirmationDocumentType,
    onSendButtonClick: (String) -> Unit
) {
    // Keyed on loggedInUserEmail, so if the caller passes a different email the state is recreated
    // and any typed text is replaced by the new value.
    val emailState = remember(loggedInUserEmail) { mutableStateOf(loggedInUserEmail) }
    // derivedStateOf reads emailState.value, so each keystroke re-runs the email check. For
    // example, editing the text into a form ValidationType.Email rejects turns the button off
    // until the text matches again.
    val buttonEnabled = remember(emailState) {
        derivedStateOf {
            emailState.isValidEmail()
        }
    }

    Column(
        modifier = Modifier
            .padding(AeroPaddings.padding16),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(
            space = AeroPaddings.padding16
        ),
        horizontalAlignment = Alignment.CenterHorizontally

    ) {
        AppText(
            modifier = Modifier.automationTag("email_content_${documentType.type}_title"),
            type = AeroTextType.Headline.MD,
            text = stringResource(
                when (documentType) {
                    ConfirmationDocumentType.BOARDING_PASS -> R.string.T
                    // As in the header, only these two document types have their own title, and
                    // all others use the else string.
                    ConfirmationDocumentType.TRAIN_BOARDING_DOCUMENT -> R.string.j0
                    else -> R.string.W
                }
            )
        )
        // onValueChange ignores its second argument and stores only the new text.
        AppTextField(
            automationTag = "email_content_${documentType.type}_text_field",
            text = emailState.getEmail(),
            label = stringResource(R.string.P),
            keyboardType = KeyboardType.Email,
            onValueChange = { newText, _ ->
                emailState.setEmail(newText)
            }
        )
        // The button's enabled flag comes from the derived validation state, so sending is
        // possible only while the current text passes the email check.
        AppButton(
            modifier = Modifier.automationTag("email_content_${documentType.type}_button"),
            text = stringResource(R.string.Q),
            style = AppButtonStyle.PRIMARY,
            enabled = buttonEnabled.isButtonEnabled(),
            onClick = { emailState.onSendClicked(onSendButtonClick) }
        )
    }

}

private fun MutableState<String>.getEmail(): String {
    return this.value
}

private fun MutableState<String>.setEmail(value: String) {
    this.value = value
}

private fun MutableState<String>.onSendClicked(onSendButtonClick: (String) -> Unit) {
    // Inside run, this is the current email string, which is forwarded untrimmed.
    this.getEmail().run { onSendButtonClick.invoke(this) }
}

private fun MutableState<String>.isValidEmail(): Boolean {
    // Validity is decided entirely by ValidationType.Email; this form applies no other rule.
    return ValidationType.Email.matches(this.getEmail())
}

private fun State<Boolean>.isButtonEnabled(): Boolean {
    return this.value
}

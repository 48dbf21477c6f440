/*
 * Renders the assistant's chat input: a vertically scrolling text field capped at 2000 characters
 * beside a send button, both driven by one remembered ChatInputState. Keystrokes go through
 * onTextChanged into the state, focus changes are copied into state.enabled and reported through
 * onFocused, and the send button reads the current text only when clicked. Sending stores the
 * trimmed message in errorMessage, which AnnouncementHandler turns into a polite live-region
 * announcement before clearing focus and resetting it to null. Reaching the cap scrolls the field
 * to its end and logs once through the optional callback.
 */
package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.input.TextFieldValue
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppChatTextField
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroBorders
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroRadius
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.ai_assistant.ui.interface_.AiAssistantCallback
import com.dynatrace.agent.compose.userinteraction.sensor.DTFunctionNameModifier
import kotlinx.coroutines.delay

@Composable
fun AiAssistantChatInputField(
    enabled: Boolean,
    callback: AiAssistantCallback? = null,
    onMessageSent: (String) -> Unit,
    onFocused: (isFocused: Boolean) -> Unit
) {
    val editTextInstruction = stringResource(id = R.string.contact_chatbot_textfield_instruction_cap_reached)

    // One instance per composition lifetime, shared by every helper below, so they all read and
    // write the same text, flags and message.
    val state = rememberChatInputState()
    // Shared by the scrolling Box and the max-length effect, so the effect can jump the visible
    // text to its end.
    val scrollState = rememberScrollState()
    val focusManager = LocalFocusManager.current

    val hasText = state.text.isNotNullOrEmpty()
    // Read here so the LaunchedEffect below is keyed on it and restarts whenever the flag flips.
    val isMaxLength = state.maxLengthReached
    val errorMessage = state.errorMessage

    // Scroll to max when the limit is reached
    LaunchedEffect(isMaxLength) {
        // Rereads the state instead of trusting the key; resetting the flag to false afterwards
        // lets a later false-to-true change restart this effect.
        if (state.maxLengthReached) {
            scrollState.animateScrollTo(scrollState.maxValue)
            state.maxLengthReached = false
        }
    }

    // True once the text is 2000 characters or longer; remembered once, so the same derived state
    // object survives recompositions.
    val isMsgError = remember {
        derivedStateOf {
            isMaxLengthReached(state)
        }
    }

    // Call on max length reached
    LaunchedEffect(isMsgError.isTrue()) {
        // The effect is keyed on the boolean, so it runs only when the limit is crossed and logs
        // once, not on every keystroke made while at the limit.
        if (isMsgError.isTrue()) {
            callback?.logError("limit of 2000 characters reached")
        }
    }

    // Accessibility announcement
    AnnouncementHandler(
        message = errorMessage,
        focusManager = focusManager,
        onClear = { clearInput(state) }
    )

    // Clip, background and border all use the same rounded shape so the fill and outline line up
    // at the corners.
    Row(
        modifier = Modifier
            .then(DTFunctionNameModifier("AiAssistantChatInputField"))
            .fillMaxWidth()
            .wrapContentHeight()
            .clip(RoundedCornerShape(AeroRadius.radius8Alt))
            .background(
                TrinityTheme.aeroColors.background.primary,
                shape = RoundedCornerShape(AeroRadius.radius8Alt)
            )
            .border(
                width = AeroBorders.borderThin,
                color = TrinityTheme.aeroColors.border.borderDefault,
                shape = RoundedCornerShape(AeroRadius.radius8Alt)
            )
            .padding(AeroPaddings.padding8),
        horizontalArrangement = Arrangement.spacedBy(AeroSpacings.spacing8),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Weight 1f gives the text all width left after the send button; the height cap of
        // dimension120 makes longer text scroll inside this Box.
        Box(
            modifier = Modifier
                .then(DTFunctionNameModifier("AiAssistantChatInputField"))
                .weight(1f)
                .wrapContentHeight()
                .heightIn(max = AeroDimensions.dimension120)
                .padding(horizontal = AeroPaddings.padding4)
                .verticalScroll(scrollState),
            contentAlignment = Alignment.CenterStart
        ) {
            val maxLengthInstruction = stringResource(id = R.string.contact_chatbot_textfield_instruction_empty)

            // isFocused is fed from state.enabled, which onFocusChanged keeps equal to the field's
            // real focus.
            AppChatTextField(
                fieldValue = state.fieldValue,
                onValueChange = { onTextChanged(state, it) },
                isFocused = state.enabled,
                onFocusChanged = { onFocusChanged(state, onFocused, it) },
                messageText = state.text,
                isMaxLengthReached = isMsgError.isTrue(),
                placeholderText = maxLengthInstruction,
                warningText = editTextInstruction,
                maxCharactersLimitIcon = R.drawable.icon_exclamation,
                automationTagPrefix = "chatbot_input_field_"
            )
        }
        // ----------  SEND BUTTON ----------
        SendButton(
            modifier = Modifier
                .then(DTFunctionNameModifier("AiAssistantChatInputField"))
                .align(Alignment.Bottom),
            enabled = enabled,
            hasText = hasText,
            onSend = { message -> sendMessage(state, onMessageSent, message) },
            getText = { getInputText(state) } // Pass a lambda to get the text
        )
    }
}

// ---------- Helper functions ----------
private fun isMaxLengthReached(state: ChatInputState): Boolean {
    // Inclusive limit: 2000 characters counts as reached, 1999 does not.
    return state.text.length >= 2000
}

private fun State<Boolean>.isTrue(): Boolean = value

private fun clearInput(state: ChatInputState) {
    // Nulling the message makes AnnouncementHandler stop emitting its announcement node on the
    // next recomposition.
    state.errorMessage = null
}

private fun onTextChanged(state: ChatInputState, newValue: TextFieldValue) {
    // All typed input passes through here, so the 2000 cap is handed to the state for every
    // change.
    state.updateWithMaxLength(newValue, maxLength = 2000)
}

private fun onFocusChanged(
    state: ChatInputState,
    onFocused: (Boolean) -> Unit,
    it: FocusState
) {
    // Focus is copied into state first, then reported to the caller with the same value.
    state.enabled = it.isFocused
    onFocused(it.isFocused)
}

private fun sendMessage(state: ChatInputState, onMessageSent: (String) -> Unit, message: String) {
    // Stored before the blank check; a blank message trims to an empty string, which
    // AnnouncementHandler ignores, so nothing is announced.
    state.errorMessage = message.trim()
    if (message.isNotBlank()) {
        onMessageSent(message.trim())
    }
    // The input is cleared whether or not anything was sent.
    state.clear()
}

private fun getInputText(state: ChatInputState): String {
    return state.text
}

@Composable
private fun AnnouncementHandler(
    message: String?,
    focusManager: FocusManager,
    onClear: () -> Unit
) {
    // Emits nothing while there is no sent message to announce.
    if (message.isNotNullOrEmpty()) {
        // The announcement text is the formatted confirmation string with the sent message
        // inserted.
        val description = stringResource(id = R.string.a11y_contact_chatbot_send_button_sent_confirmation, message)

        AppText(
            modifier = Modifier
                .then(DTFunctionNameModifier("AnnouncementHandler"))
                .automationTag("chatbot_input_field_announcement", true)
                .semantics {
                    liveRegion = LiveRegionMode.Polite
                    // The node shows empty text; screen readers get only this description,
                    // announced politely without interrupting current speech.
                    contentDescription = description
                },
            text = ""
        )

        // Keyed on the message, so a new message restarts the timer; after 100 ms focus is
        // forcibly cleared and onClear nulls the message, removing this node.
        LaunchedEffect(message) {
            delay(100L)
            focusManager.clearFocus(force = true)
            onClear()
        }
    }
}

@Composable
private fun SendButton(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    hasText: Boolean,
    onSend: (String) -> Unit,
    getText: () -> String
) {
    // Clickable and accented only when there is text and the passed enabled flag is false; for
    // example hasText=true, enabled=false gives accent colours and a working click, while
    // enabled=true gives disabled colours.
    val isColored = hasText && !enabled

    val backgroundColor = if (isColored) {
        TrinityTheme.aeroColors.background.accent
    } else {
        TrinityTheme.aeroColors.background.disabled
    }

    val iconTint = if (isColored) {
        TrinityTheme.aeroColors.content.onAccent
    } else {
        TrinityTheme.aeroColors.content.inactive
    }

    // The automation tag suffix follows the enabled parameter: true yields "disabled", false
    // yields "enabled".
    IconButton(
        modifier = modifier
            .then(DTFunctionNameModifier("SendButton"))
            .background(
                shape = RoundedCornerShape(AeroRadius.radius8Alt),
                color = backgroundColor
            )
            .automationTag("chatbot_input_field_send_icon_${if (enabled) "disabled" else "enabled"}"),
        enabled = isColored,
        onClick = {
            if (!enabled) {
                // Read at click time through the lambda, so the text sent is the state's latest
                // value rather than one captured at composition.
                val text = getText() // Get the current text from the state
                onSend(text)
            }
        }
    ) {
        AppIconSquare(
            resId = R.drawable.icon_arrow_up,
            color = iconTint
        )
    }
}

/**
 * remember without keys keeps one ChatInputState for as long as this call stays in composition; it
 * is not saved across activity recreation.
 */
@Composable
private fun rememberChatInputState() = remember { ChatInputState() }

/*
 * Shows an AI assistant disclaimer cut to two lines, with a toggle button that appears only after
 * the text's layout reports it was cut off. AiAssistantDisclaimer holds the expanded and button
 * state and passes expanded down to AppTextWithShowMore and ShowMoreButton. The text sends the
 * overflow signal back up through a lambda. Expanding also notifies the optional callback.
 */
package com.tornetec.android.totoro.ai_assistant.ui.composable

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics

import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.tornetec.android.totoro.ai_assistant.ui.interface_.AiAssistantCallback

@Composable
fun AiAssistantDisclaimer(disclaimer: String, callback: AiAssistantCallback? = null) {
    // Starts collapsed, so the first layout uses the two-line limit and can detect overflow.
    var expanded by remember { mutableStateOf(false) }
    // Despite its name, the button is shown while this is false. It starts true and is only ever
    // set to false, so once shown the button stays for the life of this composition.
    var showButton by remember { mutableStateOf(true) }
    AnimatedVisibility(
        visible = true,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AeroPaddings.padding16)
            .padding(top = AeroPaddings.padding12),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The text reports an overflow once it is cut off, which makes the button appear
            AppTextWithShowMore(text = disclaimer, expanded = expanded, onOverflow = {
                showButton = false
            })

            // For example, a three-line disclaimer overflows two lines, which sets showButton to
            // false and shows the button. A one-line disclaimer never overflows, so no button
            // appears.
            if (!showButton) {
                ShowMoreButton(
                    modifier = Modifier
                        .padding(top = AeroSpacings.spacing4)
                        .align(Alignment.End),
                    expanded = expanded,
                    onClick = {
                        expanded = !expanded
                        if (expanded) {
                            // Called only on the change to expanded; collapsing again calls
                            // nothing, and with no callback the toggle still works.
                            callback?.onClose()
                        }
                    }
                )
            }
        }
    }
}

/**
 * Renders the disclaimer at two lines while collapsed and with no line limit while expanded,
 * animating the height change with a spring.
 */
@Composable
private fun AppTextWithShowMore(text: String, expanded: Boolean, onOverflow: () -> Unit) {
    AppText(
        modifier = Modifier
            .animateContentSize(animationSpec = spring(stiffness = 200f, dampingRatio = 0.75f))
            .graphicsLayer {
                // Collapsed text is drawn slightly faded at 90% opacity.
                alpha = if (expanded) 1f else .9f
            }
            .automationTag("ai_assistant_disclaimer_text")
            .semantics(mergeDescendants = true) {
                // Gives accessibility services the full disclaimer even while the visible text is
                // cut to two lines.
                contentDescription = text
            },
        text = text,
        type = AeroTextType.Label.MD.Regular,
        color = TrinityTheme.aeroColors.text.primary,
        maxLines = if (expanded) Int.MAX_VALUE else 2,
        onTextLayout = { textLayoutResultEvent ->
            if (textLayoutResultEvent.hasVisualOverflow) {
                // Fires on every layout that overflows, not just once; setting the same false
                // value again causes no further state change.
                onOverflow.invoke()
            }
        }
    )
}

/**
 * Picks the show-more label and down chevron while collapsed, and the show-less label and up
 * chevron while expanded; the click handling comes from the caller.
 */
@Composable
private fun ShowMoreButton(modifier: Modifier = Modifier, expanded: Boolean, onClick: () -> Unit) {
    AiAssistantShowMoreButton(
        modifier = modifier,
        buttonText = stringResource(
            if (!expanded) R.string.contact_chatbot_legal_annotation_show_more else R.string.contact_chatbot_legal_annotation_show_less),
        icon = if (!expanded) R.drawable.icon_chevron_down else R.drawable.icon_chevron_up,
        automationTag = "ai_assistant_disclaimer_show_more_button",
        enabled = true,
        onClick = onClick
    )
}

/*
 * Renders one screen of a PWDFlow form in Compose by splitting the screen's components into a
 * scrolling content list and a fixed footer of navigation buttons, then passing each component by
 * subtype to a small private renderer. Input and radio renderers write user edits straight into
 * the component's own `value` or `selectedItem` holder, so the model objects are the state that
 * everything shares. isScreenComplete reads those same holders to check mandatory fields, and
 * shouldEnableContinue combines that result with the next-flow and radio-action checks and a
 * one-shot click flag. Back taps and link taps go up to the caller through callbacks without
 * changes.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlow
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent
import com.garneren.mobile.android.profileui.accessibilityservices.repositories.findRadioBtnAction
import com.garneren.mobile.android.profileui.accessibilityservices.repositories.isNavigationDefault
import com.garneren.mobile.android.ui.base.R
import com.garneren.mobile.android.ui.base.compose.components.analytics.ComposeAnalytics
import com.garneren.mobile.android.ui.base.compose.components.button.AppButton
import com.garneren.mobile.android.ui.base.compose.components.button.AppRadioButtonVariant
import com.garneren.mobile.android.ui.base.compose.components.button.RadioButtonData
import com.garneren.mobile.android.ui.base.compose.components.button.RadioGroup
import com.garneren.mobile.android.ui.base.compose.components.button.RadioGroupArrangement
import com.garneren.mobile.android.ui.base.compose.components.button.enums.AppButtonStyle
import com.garneren.mobile.android.ui.base.compose.components.dividers.AppDivider
import com.garneren.mobile.android.ui.base.compose.components.icon.AppIconSquare
import com.garneren.mobile.android.ui.base.compose.components.text.AeroTextType
import com.garneren.mobile.android.ui.base.compose.components.text.AppText
import com.garneren.mobile.android.ui.base.compose.components.textfields.AppTextField
import com.garneren.mobile.android.ui.base.compose.components.widget.notificationCard
import com.garneren.mobile.android.ui.base.compose.extension.automationTag
import com.garneren.mobile.android.ui.base.compose.theme.AeroDimensions
import com.garneren.mobile.android.ui.base.compose.theme.AeroPaddings
import com.garneren.mobile.android.ui.base.compose.theme.AeroSpacings
import com.garneren.mobile.android.ui.base.compose.theme.TrinityTheme
import com.garneren.mobile.android.ui.base.compose.util.clickableDebounce

/**
 * Sends one component to its renderer by checking its subtype in order, and forwards only the
 * callbacks that renderer needs.
 */
@Composable
private fun AccessibilityServicesAddFormComponent(
    automationPrefix: String,
    screen: PWDFlow.Screen,
    component: PWDFlowScreenComponent,
    onFlowContinue: (PWDFlow.Screen) -> Unit,
    onFlowBack: () -> Unit,
    openLink: (String) -> Unit
) {
    // The RadioBtn branch is checked first and is empty, so a radio button that appears on its own
    // in the screen's component list draws nothing; only its RadioBtnGroup shows it.
    when (component) {
        is PWDFlowScreenComponent.RadioBtnGroup.RadioBtn -> {
            // Radio buttons are rendered by their group
        }

        is PWDFlowScreenComponent.RadioBtnGroup -> {
            RadioButtonGroupComponent(
                automationPrefix = automationPrefix,
                component = component
            )
        }

        is PWDFlowScreenComponent.InputNumber -> {
            InputNumberComponent(
                automationPrefix = automationPrefix,
                component = component
            )
        }

        is PWDFlowScreenComponent.InputText -> {
            InputTextComponent(
                automationPrefix = automationPrefix,
                component = component
            )
        }

        is PWDFlowScreenComponent.Divider -> {
            DividerComponent()
        }

        is PWDFlowScreenComponent.Text -> {
            TextComponent(
                automationPrefix = automationPrefix,
                component = component
            )
        }

        is PWDFlowScreenComponent.NavigationButton.BackButton -> {
            BackButtonComponent(
                automationPrefix = automationPrefix,
                component = component,
                onFlowBack = onFlowBack
            )
        }

        is PWDFlowScreenComponent.NavigationButton.ContinueButton -> {
            ContinueButtonComponent(
                automationPrefix = automationPrefix,
                screen = screen,
                component = component,
                onFlowContinue = onFlowContinue
            )
        }

        is PWDFlowScreenComponent.Title -> {
            TitleComponent(
                automationPrefix = automationPrefix,
                component = component
            )
        }

        is PWDFlowScreenComponent.TextLink -> {
            TextLinkComponent(
                automationPrefix = automationPrefix,
                component = component,
                openLink = openLink
            )
        }
    }
}

/**
 * Always enabled, with its label taken from the component's textId; the tag is the prefix plus
 * "_back_button".
 */
@Composable
private fun BackButtonComponent(
    automationPrefix: String,
    component: PWDFlowScreenComponent.NavigationButton.BackButton,
    onFlowBack: () -> Unit,
) {
    AppButton(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag(
                tag = automationPrefix + "_back_button"
            ),
        text = stringResource(id = component.textId),
        style = AppButtonStyle.SECONDARY,
        enabled = true,
        onClick = onFlowBack
    )
}

/**
 * The label comes from continueLabelResId(screen) and not from the component. After the first tap
 * the button disables itself, so a quick double tap cannot call onFlowContinue twice while this
 * screen is shown.
 */
@Composable
private fun ContinueButtonComponent(
    automationPrefix: String,
    screen: PWDFlow.Screen,
    component: PWDFlowScreenComponent.NavigationButton.ContinueButton,
    onFlowContinue: (PWDFlow.Screen) -> Unit,
) {
    // Keyed on the button's uuid and the screen, so showing another screen or button instance
    // starts again with an enabled, unclicked button.
    var hasClickedOnce by remember(component.uuid, screen) { mutableStateOf(false) }
    // Uses the same keys as the flag, so the derivation always captures the current screen and
    // component, and it recomputes when the snapshot state it reads changes, such as
    // hasClickedOnce.
    val shouldEnableContinue by remember(component.uuid, screen) {
        derivedStateOf {
            shouldEnableContinue(
                flowScreen = screen,
                component = component,
                hasClickedOnce = hasClickedOnce
            )
        }
    }

    AppButton(
        modifier = Modifier
            .fillMaxWidth()
            .automationTag(
                tag = automationPrefix + "_continue_button"
            ),
        text = stringResource(
            id = continueLabelResId(screen)
        ),
        enabled = shouldEnableContinue,
        onClick = {
            hasClickedOnce = true
            onFlowContinue(screen)
        }
    )
}

@Composable
private fun DividerComponent() {
    AppDivider(
        modifier = Modifier.fillMaxWidth(),
        color = TrinityTheme.aeroColors.border.divider
    )
}

/**
 * Shared by the text and number inputs. It keeps only the "edited once" flag and reports the raw
 * text plus whether that text is longer than maxLength, and the caller decides what to store.
 */
@Composable
private fun InputFieldComponent(
    automationTag: String,
    label: String,
    value: String,
    keyboardType: KeyboardType,
    maxLength: Int,
    mandatory: Boolean,
    onValueChanged: (String, Boolean) -> Unit
) {
    // Remembered with no keys, so an untouched mandatory field that starts empty shows no error
    // until the user first types into it.
    var hasEditedOnce by remember { mutableStateOf(false) }
    // Resolved here and not inside derivedStateOf, because stringResource is composable and cannot
    // be called from the derivation lambda.
    val errorLabel = stringResource(id = R.string.a)
    // value and mandatory are plain parameters and not snapshot state, so they must be remember
    // keys; otherwise the derivation would keep its first result.
    val errorLabelReturned by remember(
        mandatory,
        value,
        hasEditedOnce
    ) {
        derivedStateOf {
            if (hasEditedOnce &&
                mandatory &&
                value.isEmpty()
            ) {
                errorLabel
            } else {
                null
            }
        }
    }

    AppTextField(
        automationTag = automationTag,
        text = value,
        error = errorLabelReturned,
        label = label,
        maxCharLength = maxLength,
        keyboardType = keyboardType,
        onValueChange = { text, _ ->
            hasEditedOnce = true
            onValueChanged(text, text.length > maxLength)
        }
    )
}

/**
 * Stores an Int? and shows its decimal text, or an empty field when it is null.
 */
@Composable
private fun InputNumberComponent(
    automationPrefix: String,
    component: PWDFlowScreenComponent.InputNumber
) {
    InputFieldComponent(
        automationTag = automationPrefix + "_input_number",
        label = component.placeholder,
        value = component.value.value?.toString() ?: "",
        keyboardType = KeyboardType.Number,
        maxLength = component.maxLength,
        mandatory = component.mandatory,
        onValueChanged = { text, isMaxLengthExceeded ->
            component.value.value = if (isMaxLengthExceeded) {
                null
            } else {
                // toIntOrNull stores null for "", "12a" or a number outside the Int range, and
                // typing "007" stores 7, which is then shown as "7".
                text.toIntOrNull()
            }
        }
    )
}

/**
 * A null maxLength becomes Int.MAX_VALUE, so the over-length check never reports true for such a
 * field.
 */
@Composable
private fun InputTextComponent(
    automationPrefix: String,
    component: PWDFlowScreenComponent.InputText
) {
    InputFieldComponent(
        automationTag = automationPrefix + "_input_text",
        label = component.placeholder,
        value = component.value.value ?: "",
        keyboardType = KeyboardType.Text,
        maxLength = component.maxLength ?: Int.MAX_VALUE,
        mandatory = component.mandatory,
        onValueChanged = { text, isMaxLengthExceeded ->
            component.value.value = if (isMaxLengthExceeded) {
                null
            } else {
                text
            }
        }
    )
}

/**
 * Draws the group's optional label, its radio options and any notification cards tied to the
 * option that is currently selected.
 */
@Composable
private fun RadioButtonGroupComponent(
    automationPrefix: String,
    component: PWDFlowScreenComponent.RadioBtnGroup,
) {
    Column {
        // The non-empty check runs first, which is what makes the `!!` below hold.
        if (component.text.isNotNullOrEmpty()) {
            AppText(
                modifier = Modifier
                    .padding(
                        bottom = AeroSpacings.spacing12
                    )
                    .automationTag(
                        tag = automationPrefix + "options_list_label"
                    ),
                type = AeroTextType.Body.MD.Bold,
                text = component.text!!,
            )
        }

        RadioGroup(
            modifier = Modifier.automationTag(
                tag = automationPrefix + "option_selection"
            ),
            data = component.items.map { item ->
                RadioButtonData(
                    text = item.textRes?.let {
                        // A string resource wins over literal text, and an item with neither gets
                        // an empty label.
                        stringResource(
                            id = it
                        )
                    } ?: (item.text ?: ""),
                    selected = component.selectedItem.value == item,
                    enabled = item.enabled
                )
            },
            size = AeroDimensions.dimension32,
            variant = AppRadioButtonVariant.RADIO_BUTTON_END_SPREAD,
            arrangement = if (component.displayInColumn) {
                RadioGroupArrangement.VERTICAL
            } else {
                RadioGroupArrangement.HORIZONTAL
            },
            onRadioButtonSelected = { selectedIndex ->
                component.selectedItem.value = component.items.getOrNull(selectedIndex)
            }
        )

        // Each card whose visibleOnRadioBtn equals the current selection is drawn, in list order,
        // so several cards can show for one option; a null card list draws none.
        component.notificationCards?.forEach { card ->
            if (component.selectedItem.value == card.visibleOnRadioBtn) {
                notificationCard(
                    severity = card.severity,
                    modifier = Modifier
                        .padding(
                            bottom = AeroPaddings.padding12
                        )
                        .automationTag(
                            tag = automationPrefix + "_" + card.severity + "_card"
                        ),
                    text = card.text,
                    title = card.title,
                )
            }
        }
    }
}

/**
 * The bold flag chooses between the Bold and Regular body styles.
 */
@Composable
private fun TextComponent(
    automationPrefix: String,
    component: PWDFlowScreenComponent.Text
) {
    AppText(
        modifier = Modifier
            .automationTag(
                tag = automationPrefix + "_label_text"
            ),
        type = if (component.bold) {
            AeroTextType.Body.MD.Bold
        } else {
            AeroTextType.Body.MD.Regular
        },
        text = component.text
    )
}

/**
 * The whole row is the tap target; the debounced click limits repeated openLink calls and draws no
 * ripple.
 */
@Composable
private fun TextLinkComponent(
    automationPrefix: String,
    component: PWDFlowScreenComponent.TextLink,
    openLink: (String) -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickableDebounce(showIndication = false) {
                openLink(component.href)
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A weight with fill = false lets long text take only the space left and wrap, so the
        // arrow icon is still drawn; short text keeps the icon right beside it.
        AppText(
            modifier = Modifier
                .weight(
                    weight = 1f,
                    fill = false
                )
                .automationTag(
                    tag = automationPrefix + "_text_link"
                ),
            text = component.text,
            color = TrinityTheme.aeroColors.content.link
        )
        AppIconSquare(
            resId = R.drawable.u1,
            modifier = Modifier
                .automationTag(
                    tag = automationPrefix + "_text_link_arrow"
                )
                .padding(start = AeroSpacings.spacing12),
            color = TrinityTheme.aeroColors.content.link
        )
    }
}

/**
 * A null title is drawn as empty text, so the slot stays in the list.
 */
@Composable
private fun TitleComponent(
    automationPrefix: String,
    component: PWDFlowScreenComponent.Title
) {
    AppText(
        modifier = Modifier
            .automationTag(
                tag = automationPrefix + "subtitle"
            ),
        type = AeroTextType.Headline.MD,
        text = component.text ?: ""
    )
}

/**
 * Every component must pass: a mandatory number needs a non-null value, mandatory text needs a
 * non-null, non-empty value, a mandatory radio group needs a selection, and any other component
 * passes. An empty component list is complete. Example: a mandatory InputText holding "" makes the
 * result false until text is typed.
 */
fun isScreenComplete(
    flowScreen: PWDFlow.Screen
): Boolean {
    return flowScreen.components.all {
        when (it) {
            is PWDFlowScreenComponent.InputNumber -> {
                if (it.mandatory) it.value.value != null else true
            }

            is PWDFlowScreenComponent.InputText -> {
                if (it.mandatory) it.value.value.isNotNullOrEmpty() else true
            }

            is PWDFlowScreenComponent.RadioBtnGroup -> {
                if (it.mandatory) {
                    it.selectedItem.value != null
                } else {
                    true
                }
            }

            else -> {
                true
            }
        }
    }
}

/**
 * Picks one of two label resources, depending on whether the screen's navigation is the default
 * one.
 */
fun continueLabelResId(flowScreen: PWDFlow.Screen): Int {
    return if (flowScreen.isNavigationDefault()) {
        R.string.U1
    } else {
        R.string.M1
    }
}

/**
 * Enabled when (a radio-button action exists) or (a next flow exists and the screen is complete),
 * and the button has not been tapped yet. Example: nextFlow is set and there is no radio action,
 * but a mandatory field is empty, so the result is false; filling the field makes it true, and
 * tapping once makes it false again. When a radio action is found, the button is enabled even
 * while mandatory fields are empty.
 */
fun shouldEnableContinue(
    flowScreen: PWDFlow.Screen,
    component: PWDFlowScreenComponent.NavigationButton.ContinueButton,
    hasClickedOnce: Boolean
): Boolean {
    val screenIsComplete = isScreenComplete(flowScreen = flowScreen)
    val hasNextFlow = component.nextFlow != null
    val hasRadioBtnActions = flowScreen.findRadioBtnAction() != null

    return (hasRadioBtnActions || (hasNextFlow && screenIsComplete)) &&
            !hasClickedOnce
}

/**
 * Reports the screen landing, then lays out the screen's non-navigation components in a scrolling
 * list above a fixed footer of navigation buttons.
 */
@Composable
fun AccessibilityServicesAddForm(
    automationPrefix: String,
    pwdFlow: PWDFlow.Screen,
    landOnScreenCallback: () -> Unit,
    onFlowContinue: (PWDFlow.Screen) -> Unit,
    onFlowBack: () -> Unit,
    openLink: (String) -> Unit,
) {
    ComposeAnalytics.userLandsOnScreen(landOnScreenCallback = landOnScreenCallback)

    // partition keeps the original order inside each list, so components and buttons keep the
    // order the flow defined.
    val (navigationButtons, components) = pwdFlow.components.partition { component ->
        component is PWDFlowScreenComponent.NavigationButton
    }

    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // weight(1f) gives the list all the height the footer does not use, so the buttons stay at
        // the bottom while the content scrolls.
        LazyColumn(
            modifier = Modifier
                .weight(
                    weight = 1f
                )
                .padding(horizontal = AeroPaddings.padding16)
                .padding(top = AeroPaddings.padding16),
            verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing16),
        ) {
            // Items are keyed by uuid, so uuids must be unique within a screen, because LazyColumn
            // rejects duplicate keys.
            items(
                items = components,
                key = { it.uuid }
            ) { component ->
                AccessibilityServicesAddFormComponent(
                    automationPrefix = automationPrefix,
                    screen = pwdFlow,
                    component = component,
                    onFlowContinue = onFlowContinue,
                    onFlowBack = onFlowBack,
                    openLink = openLink
                )
            }
        }
        // The footer column, with its padding, is left out completely when the screen has no
        // navigation buttons.
        if (navigationButtons.isNotEmpty()) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(AeroPaddings.padding16),
                verticalArrangement = Arrangement.spacedBy(AeroSpacings.spacing12),
                horizontalAlignment = Alignment.Start
            ) {
                navigationButtons.forEach { component ->
                    AccessibilityServicesAddFormComponent(
                        automationPrefix = automationPrefix,
                        screen = pwdFlow,
                        component = component,
                        onFlowContinue = onFlowContinue,
                        onFlowBack = onFlowBack,
                        openLink = openLink
                    )
                }
            }
        }
    }
}

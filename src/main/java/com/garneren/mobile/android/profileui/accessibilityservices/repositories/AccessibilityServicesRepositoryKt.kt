package com.garneren.mobile.android.profileui.accessibilityservices.repositories

import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapWarning
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlow
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent

/**
 * Finds the navigation action for the "Continue" button, if any.
 *
 */
fun PWDFlow.Screen.findContinueAction(): (() -> PWDFlow)? {
    // Null when the screen has no continue button or its nextFlow is null; only the first continue
    // button counts.
    return components.filterIsInstance<PWDFlowScreenComponent.NavigationButton.ContinueButton>()
        .firstOrNull()?.nextFlow
}

/**
 * Finds the navigation action of the first radio button that is currently selected.
 *
 */
fun PWDFlow.Screen.findRadioBtnAction(): (() -> PWDFlow)? {
    // Uses the first group with a selection; later groups are ignored.
    return components.filterIsInstance<PWDFlowScreenComponent.RadioBtnGroup>()
        .firstNotNullOfOrNull { it.selectedItem.value }?.nextFlow
}

/**
 * Determines if the screen's navigation should follow the default behavior.
 *
 */
fun PWDFlow.Screen.isNavigationDefault(): Boolean {
    val nextAction = getNextAction()
    val defaultAction = AccessibilityServicesRepository.defaultEndFlow
    // Equality of function values; defaultEndFlow is one shared lambda, so it matches only that
    // lambda.
    val isNavDefault = nextAction == defaultAction
    // If some radio button has an action, the selected radio button must provide one.
    val radioBtnActionIsNotDefault = if (hasRadioBtnAction()) {
        // Holds only if the first selected item itself carries a nextFlow.
        findRadioBtnAction() != null
    } else {
        // No radio button with an action, so this condition is not applicable (considered true).
        true
    }
    return isNavDefault && radioBtnActionIsNotDefault
}

/**
 * Checks if the screen contains any radio button group with a next flow action.
 *
 */
fun PWDFlow.Screen.hasRadioBtnAction(): Boolean {
    // True when any item in any group has a nextFlow, selected or not.
    return components.filterIsInstance<PWDFlowScreenComponent.RadioBtnGroup>()
        .flatMap { it.items }
        .any { it.nextFlow != null }
}

/**
 * Never null: actions equal to the default fall through, e.g. a radio to the end flow plus a
 * continue flow X gives X.
 */
fun PWDFlow.Screen.getNextAction(): () -> PWDFlow {
    // Priority: Radio button action > Continue button action > End of Flow
    return findRadioBtnAction()?.takeIf { it != AccessibilityServicesRepository.defaultEndFlow }
        ?: findContinueAction()?.takeIf { it != AccessibilityServicesRepository.defaultEndFlow }
        ?: AccessibilityServicesRepository.defaultEndFlow
}


/**
 * Creates a [PWDFlowScreenComponent.RadioBtnGroup.NotificationCard] from a [HandicapWarning].
 *
 * @param handicapWarning The warning data.
 * @param associatedButton The [RadioBtn] this warning is attached to.
 * @return An instance of [PWDFlowScreenComponent.RadioBtnGroup.NotificationCard].
 */
internal fun createNotificationCard(
    handicapWarning: HandicapWarning,
    associatedButton: PWDFlowScreenComponent.RadioBtnGroup.RadioBtn
) = PWDFlowScreenComponent.RadioBtnGroup.NotificationCard(
    severity = handicapWarning.severity,
    title = handicapWarning.title,
    text = handicapWarning.message,
    visibleOnRadioBtn = associatedButton
)

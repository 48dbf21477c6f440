/*
 * Builds the save input for the accessibility flow from the screens the user passed through.
 * toCategoryInput scans the screens in order: a selected category option sets the category code, a
 * selected SSR option starts a new SSR entry, and each screen's answers, converted by
 * toSsrValueInput, are attached to the most recently started SSR. The result is null unless a
 * category with a code was selected.
 */
package com.garneren.mobile.android.profileui.accessibilityservices.helpers

import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapCategoryInput
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapFormCategory
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapFormSSR
import com.garneren.mobile.android.apolloclient.model.customersettings.HandicapSSRInput
import com.garneren.mobile.android.apolloclient.model.customersettings.SSRValueInput
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlow
import com.garneren.mobile.android.profileui.accessibilityservices.model.PWDFlowScreenComponent
import com.garneren.mobile.android.profileui.accessibilityservices.repositories.AccessibilityServicesRepository

fun List<PWDFlow.Screen>.toCategoryInput(): HandicapCategoryInput? {
    data class VisibleHandicapSSR(
        val code: String,
        val parameters: MutableList<SSRValueInput> = mutableListOf()
    )

    // ---- extractions ----
    var category: String? = null
    // Entries stay in selection order; answers on screens before the first SSR selection are
    // discarded because lastOrNull is then null.
    val handicapSSRList = mutableListOf<VisibleHandicapSSR>()

    // Keeps the latest non-empty additionalHandicapCode seen so far, including on the current
    // screen, and is used only to tell repeated SSR codes apart.
    var partialSSRCode : String? = null

    forEach { screen ->
        screen.additionalHandicapCode.takeIf { it.isNotNullOrEmpty() }?.let { partialSSRCode = it }

        // ---- get category or SSR from the form ----
        val dataClass = screen.components
            .filterIsInstance<PWDFlowScreenComponent.RadioBtnGroup>()
            .firstNotNullOfOrNull { it.selectedItem.value }
            ?.dataClass

        // Only the first radio group with a selection decides; a later category selection
        // overwrites an earlier one.
        when (dataClass) {
            is HandicapFormCategory -> {
                dataClass.code?.let { category = it }
            }

            is HandicapFormSSR -> {
                dataClass.code
                    ?.let {
                        // Check if the code is already in handicapSSRList, if so, append partialSSRCode to it
                        if (handicapSSRList.any { visibleSSR -> visibleSSR.code == it } ) {
                            // A repeated code gets the partial code appended, so "ABC" seen twice
                            // with partial code "X" becomes "ABC-X"; without a partial code the
                            // repeat keeps the bare code.
                            listOfNotNull(it, partialSSRCode).joinToString("-")
                        } else {it}
                    }
                    ?.let { code ->
                        handicapSSRList.add(VisibleHandicapSSR(code = code))
                    }
            }

            else -> Unit
        }

        // ---- get parameters from the visible components ----
        handicapSSRList.lastOrNull()?.parameters?.addAll(
            screen.components.mapNotNull { it.toSsrValueInput() }
        )
    }

    // A category with no SSRs is still returned, with an empty values list.
    return category?.let {
        HandicapCategoryInput(
            code = it,
            values = handicapSSRList.map {
                HandicapSSRInput(
                    code = it.code,
                    data = it.parameters
                )
            }
        )
    }
}

/**
 * Maps one component to a question code and answer pair, or null when the component has no code or
 * no usable answer.
 */
fun PWDFlowScreenComponent.toSsrValueInput(): SSRValueInput? {
    return when (this) {
        is PWDFlowScreenComponent.RadioBtnGroup -> {
            this.code?.let { questionCode ->
                val answerCode = when (this.selectedItem.value?.textRes) {
                    AccessibilityServicesRepository.yesLabelRes -> "true"
                    AccessibilityServicesRepository.noLabelRes -> "false"
                    else -> null
                }?.let { "$it" }
                answerCode?.let { value -> SSRValueInput(questionCode, value) }
            }
        }
        is PWDFlowScreenComponent.InputText -> {
            // Empty text is dropped, while numbers are sent through toString without such a check.
            this.code?.let { questionCode ->
                value.value
                    ?.takeIf { it.isNotNullOrEmpty() }
                    ?.let { text -> SSRValueInput(questionCode, text) }
            }
        }
        is PWDFlowScreenComponent.InputNumber -> {
            this.code?.let { questionCode ->
                value.value
                    ?.let { number -> SSRValueInput(questionCode, number.toString()) }
            }
        }
        else -> {
            // Other component types never carry an answer.
            null
        }
    }
}

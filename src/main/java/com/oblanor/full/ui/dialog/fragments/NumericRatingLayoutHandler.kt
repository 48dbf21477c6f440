/*
 * Builds or refreshes the numeric rating question of the main form dialog from one layout
 * definition. On first render it constructs a NumericRatingComponent, routes its answers to the
 * view model through NumericRatingInteractionHandler, stores it in the shared viewComponentList
 * and registers the layout's block rules. On a re-render it restyles the component it is given and
 * adds that component's root view to parentLinearLayout again.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.numericrating.NumericRatingComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

/**
 * Everything one render needs is captured here, so the handler can later be invoked with just the
 * two flags and a component. Both branches cast layout to NumericRating, so any other layout kind
 * throws.
 */
class NumericRatingLayoutHandler(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: FormNomenclatureStandardization.Layouts,
    private val fragment: MainFormDialogFragment,
    private val index: Int
) : (Boolean, Boolean, ViewComponent?) -> Unit {
    override fun invoke(
        checkIfAlreadyRendered: Boolean,
        resetComponents: Boolean,
        component: ViewComponent?
    ) {
        // An existing component is restyled and re-attached; otherwise a new one is built and registered
        if (checkIfAlreadyRendered) {
            // A null component or one of another type makes this cast throw, so this path needs
            // the instance that the else branch created earlier.
            val component = (component as NumericRatingComponent).apply {
                setTheme(fragment.lightTheme)
                setTitle(
                    title = (layout as FormNomenclatureStandardization.Layouts.NumericRating).title,
                    isRequired = layout.properties.required
                )
                setTooltip(layout.tooltip)

                // Here isNumericRating follows resetComponents, while a newly built component
                // always gets true.
                setAttributes(
                    properties = layout.properties,
                    errors = fragment.vm.getFormParameters()?.text?.errors,
                    reset = resetComponents
                )
            }
            // The list entry, hidden count and block rules from the first render are not touched,
            // so repeating this path never registers or counts the layout twice.
            binding.parentLinearLayout.addView(component.binding.root)
        } else {
            // The entry's key and the component's id both come from layout.id, and the entry also
            // keeps the current language value.
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    layoutKey = (layout as FormNomenclatureStandardization.Layouts.NumericRating).id,
                    viewComponent = NumericRatingComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        onClicked = NumericRatingInteractionHandler(fragment.vm),
                        isVisible = layout.properties.hideOnInit ?: false,
                        type = layout.typeName,
                        componentIndex = index
                    ).apply {
                        setTheme(fragment.lightTheme)
                        setTitle(
                            title = layout.title,
                            isRequired = layout.properties.required
                        )
                        setTooltip(layout.tooltip)

                        setAttributes(
                            properties = layout.properties,
                            errors = fragment.vm.getFormParameters()?.text?.errors,
                            reset = true
                        )
                        // Count layouts that start out hidden
                        if (!checkComponentVisibility()) {
                            // The visibility check runs only after theme, title, tooltip and
                            // attributes are set, and a missing hideOnInit was passed as false.
                            fragment.vm.setHiddenComponentsCount(fragment.vm.getHiddenComponentsCount() + 1)
                        }
                    },
                    lastValue = fragment.vm.getLanguageVariableName()
                )
            )

            // Block rules are registered once, right after the entry is added.
            fragment.vm.addBlockRules(layout.blockRules)
        }
    }
}

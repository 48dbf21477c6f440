/*
 * Builds or refreshes the bar rating question of the main form dialog from one layout definition.
 * The first render constructs a BarRatingComponent wired to the view model through
 * BarRatingInteractionHandler. It then appends that component to the shared viewComponentList
 * keyed by layout id and hands the layout's block rules to the view model. Later renders restyle
 * the supplied component and add its root view to parentLinearLayout once more.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.BarRatingComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

/**
 * The handler keeps the layout, fragment and index, so it can be re-invoked with just the flags
 * and a component. The layout must be the BarRating kind, since each branch casts it.
 */
class BarRatingLayoutHandler(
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
            // A null or non-bar component makes this cast throw, so callers must pass back the
            // component built earlier.
            val component = (component as BarRatingComponent).apply {
                setTheme(fragment.lightTheme)
                setTitle(
                    title = (layout as FormNomenclatureStandardization.Layouts.BarRating).title,
                    required = layout.properties.required
                )
                showTooltip(layout.tooltip)

                // On this path isNumericRating mirrors resetComponents, whereas new components
                // always receive true.
                setAttributes(
                    layoutPropertiesAttr = layout.properties,
                    errorsAttr = fragment.vm.getFormParameters()?.text?.errors,
                    shouldReset = resetComponents
                )
            }
            // Only the view is re-attached; the list, hidden count and block rules keep the values
            // set on first render.
            binding.parentLinearLayout.addView(component.binding.root)
        } else {
            // The key and the component id are both layout.id, and the entry also records the
            // current language value.
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    layoutKey = (layout as FormNomenclatureStandardization.Layouts.BarRating).id,
                    viewComponent = BarRatingComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        onClicked = BarRatingInteractionHandler(fragment.vm),
                        visibilityEnabled = layout.properties.hideOnInit ?: false,
                        type = layout.typeName,
                        index = index
                    ).apply {
                        setTheme(fragment.lightTheme)
                        setTitle(
                            title = layout.title,
                            required = layout.properties.required
                        )
                        showTooltip(layout.tooltip)

                        setAttributes(
                            layoutPropertiesAttr = layout.properties,
                            errorsAttr = fragment.vm.getFormParameters()?.text?.errors,
                            shouldReset = true
                        )
                        // Count layouts that start out hidden
                        if (!checkComponentVisibility()) {
                            // Incremented after all setup calls when the new component is not
                            // visible, with a missing hideOnInit counted as false.
                            fragment.vm.setHiddenComponentsCount(fragment.vm.getHiddenComponentsCount() + 1)
                        }
                    },
                    lastValue = fragment.vm.getLanguageVariableName()
                )
            )

            // Block rules are added once per first render, after the entry is stored.
            fragment.vm.addBlockRules(layout.blockRules)
        }
    }
}

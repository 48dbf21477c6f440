/*
 * Builds or refreshes the smiley rating question of the main form dialog from one layout
 * definition. On first render it creates a SmileyRatingComponent whose answers go to the view
 * model through SmileyRatingInteractionHandler. It then adds the component to the shared
 * viewComponentList under the layout id and records the layout's block rules. On a re-render it
 * reapplies theme, title, tooltip and attributes to the given component and adds its root view to
 * parentLinearLayout again.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.SmileyRatingComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

/**
 * The handler holds the layout, fragment and index, so it can be invoked again later with only the
 * flags and a component. The layout must be the SmileyRating kind, because every branch casts it.
 */
class SmileyRatingLayoutHandler(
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
            // This cast throws for a null component or one that is not a SmileyRatingComponent, so
            // this path depends on the instance built earlier by the else branch.
            val component = (component as SmileyRatingComponent).apply {
                setTheme(fragment.lightTheme)
                setTitle(
                    title = (layout as FormNomenclatureStandardization.Layouts.SmileyRating).title,
                    required = layout.properties.required
                )
                setTooltip(layout.tooltip)

                // isNumericRating takes resetComponents on this path but is fixed to true for a
                // fresh component.
                setAttributes(
                    layoutProperties = layout.properties,
                    errors = fragment.vm.getFormParameters()?.text?.errors,
                    visibleOnly = resetComponents
                )
            }
            // Nothing is added to viewComponentList and no block rules or hidden counts change
            // here, so re-rendering the same layout stays idempotent for that state.
            binding.parentLinearLayout.addView(component.binding.root)
        } else {
            // layout.id serves as both the entry key and the component id, and the entry also
            // stores the current language value.
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    layoutKey = (layout as FormNomenclatureStandardization.Layouts.SmileyRating).id,
                    viewComponent = SmileyRatingComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        onClicked = SmileyRatingInteractionHandler(fragment.vm),
                        visibleOnly = layout.properties.hideOnInit ?: false,
                        type = layout.typeName,
                        clickIndex = index
                    ).apply {
                        setTheme(fragment.lightTheme)
                        setTitle(
                            title = layout.title,
                            required = layout.properties.required
                        )
                        setTooltip(layout.tooltip)

                        setAttributes(
                            layoutProperties = layout.properties,
                            errors = fragment.vm.getFormParameters()?.text?.errors,
                            visibleOnly = true
                        )
                        // Count layouts that start out hidden
                        if (!checkComponentVisibility()) {
                            // This counter only moves when a new component reports itself not
                            // visible after all setup calls, with a missing hideOnInit treated as
                            // false.
                            fragment.vm.setHiddenComponentsCount(fragment.vm.getHiddenComponentsCount() + 1)
                        }
                    },
                    lastValue = fragment.vm.getLanguageVariableName()
                )
            )

            // This branch alone registers block rules, and it does so after the entry exists.
            fragment.vm.addBlockRules(layout.blockRules)
        }
    }
}

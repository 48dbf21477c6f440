/*
 * Puts one customer effort score layout from the form definition into the main form dialog. The
 * fragment invokes it with a first-page flag, a moved flag and an optional existing component. On
 * the first page it attaches the supplied component's root view to the parent linear layout and
 * then fills it from the layout. Otherwise it builds a component tied to the view model's shared
 * componentStateList, stores it under the layout id and registers the layout's block rules. Taps
 * on built components reach the view model through CustomerEffortScoreInteraction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.ces.CustomerEffortScoreComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

/**
 * The layout must be the CustomerEffortScore subtype, because every branch casts it and would
 * throw ClassCastException for any other layout.
 */
internal class CustomerEffortScoreViewCallback(
    val binding: MainFormDialogFragmentBinding,
    val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    val layout: FormNomenclatureStandardization.Layouts,
    val fragment: MainFormDialogFragment,
    private val index: Int,
) : (Boolean, Boolean, ViewComponent?) -> Unit {
    override fun invoke(isFirstPage: Boolean, isViewMoved: Boolean, viewComponent: ViewComponent?) {
        // Either attaches the given component or builds a new one and registers it in the list
        if (isFirstPage) {
            (viewComponent as CustomerEffortScoreComponent).also { component ->
                binding.parentLinearLayout.addView(
                    component.binding.root,
                )
                with(layout as FormNomenclatureStandardization.Layouts.CustomerEffortScore) {
                    // Errors are null when the view model has no formParameters or no text, and
                    // setAttributes then receives null.
                    val errors = fragment.vm.getFormParameters()?.text?.errors
                    component.setAttributes(
                        this.properties,
                        errors,
                        this.title,
                        fragment.lightTheme,
                    )
                    component.showTooltip(this.tooltip)
                }
            }
        } else {
            // A null hideOnInit counts as false, so the new component starts shown unless the
            // layout says otherwise.
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    (layout as FormNomenclatureStandardization.Layouts.CustomerEffortScore).id,
                    CustomerEffortScoreComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        onClicked = CustomerEffortScoreInteraction(fragment.vm),
                        visibilityEnabled = layout
                            .properties.hideOnInit ?: false,
                        type = layout
                            .typeName,
                        position = index,
                    ).also { component ->
                        with(layout) {
                            val errors = fragment.vm.getFormParameters()?.text?.errors
                            component.setAttributes(
                                this.properties,
                                errors,
                                this.title,
                                fragment.lightTheme,
                            )
                            component.showTooltip(this.tooltip)
                        }
                        // After setup, a component that reports itself not visible increments the
                        // view model's hiddenLayoutsList, once per hidden layout built here.
                        with(fragment.vm) { if (!component.checkComponentVisibility()) setHiddenComponentsCount(getHiddenComponentsCount() + 1) }
                    },
                    lastValue = fragment.vm.getLanguageVariableName(),
                ),
            )
            // Block rules are registered only for newly built components, never for the component
            // attached on the first page.
            fragment.vm.addBlockRules(
                layout.blockRules,
            )
        }
    }
}

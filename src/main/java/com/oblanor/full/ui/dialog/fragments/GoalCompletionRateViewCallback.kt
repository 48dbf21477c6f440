/*
 * Puts one goal completion rate layout into the main form dialog as the callback the fragment
 * invokes per layout. On the first page it styles the caller's component and attaches it last. The
 * styling order is theme, then title with its required flag, then tooltip, then attributes with
 * form error texts. On other pages it builds a component with the fragment's context,
 * fontAwesomeProvider and the view model's shared componentStateList, applies the same setup, and
 * appends it with the layout id and languageValue to viewComponentList. Its block rules go to the
 * view model. Interactions return through GoalCompletionRateInteraction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.gcr.GoalCompletionRateComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class GoalCompletionRateViewCallback(
    val binding: MainFormDialogFragmentBinding,
    val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    val layout: FormNomenclatureStandardization.Layouts,
    val fragment: MainFormDialogFragment,
    private val index: Int,
) : (Boolean, Boolean, ViewComponent?) -> Unit {
    /**
     * On the first page viewComponent must be a non-null GoalCompletionRateComponent, and layout
     * must be the GoalCompletionRate subtype, or the casts throw.
     */
    override fun invoke(isFirstPage: Boolean, isViewMoved: Boolean, viewComponent: ViewComponent?) {
        // Either attaches the given component or builds a new one and registers it in the list
        if (isFirstPage) {
            (viewComponent as GoalCompletionRateComponent).also { component ->
                component.setTheme(fragment.lightTheme)
                with(layout as FormNomenclatureStandardization.Layouts.GoalCompletionRate) {
                    // The required flag from the layout properties is handed to setTitle together
                    // with the title text.
                    component.setTitle(this.title, this.properties.required)
                    component.setTooltip(this.tooltip)

                    val errors = fragment.vm.getFormParameters()?.text?.errors
                    // The caller's isViewMoved is forwarded on the first page, while a newly built
                    // component always receives true.
                    component.setAttributes(
                        this.properties,
                        errors,
                        isViewMoved,
                    )
                }

                // The root view joins the parent layout only after theme, title, tooltip and
                // attributes are applied.
                binding.parentLinearLayout.addView(
                    component.binding.root,
                )
            }
        } else {
            // A null hideOnInit is treated as false, and index is passed as formPages.
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    (layout as FormNomenclatureStandardization.Layouts.GoalCompletionRate).id,
                    GoalCompletionRateComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        onClicked = GoalCompletionRateInteraction(fragment.vm),
                        isActive = layout
                            .properties.hideOnInit ?: false,
                        type = layout
                            .typeName,
                        index = index,
                        fontAwesomeProvider = fragment.fontAwesomeProvider,
                    ).also { component ->
                        component.setTheme(fragment.lightTheme)
                        with(layout) {
                            component.setTitle(this.title, this.properties.required)
                            component.setTooltip(this.tooltip)

                            val errors = fragment.vm.getFormParameters()?.text?.errors
                            component.setAttributes(
                                this.properties,
                                errors,
                                true,
                            )
                        }

                        // A component that is not visible after setup adds one to the view model's
                        // hiddenLayoutsList.
                        with(fragment.vm) { if (!component.checkComponentVisibility()) setHiddenComponentsCount(getHiddenComponentsCount() + 1) }
                    },
                    lastValue = fragment.vm.getLanguageVariableName(),
                ),
            )
            // Only newly built components register block rules; the first-page branch does not.
            fragment.vm.addBlockRules(
                layout.blockRules,
            )
        }
    }
}

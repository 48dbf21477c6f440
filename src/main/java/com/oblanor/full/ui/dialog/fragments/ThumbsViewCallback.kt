/*
 * Puts one thumbs layout into the main form dialog as the callback the fragment invokes per
 * layout. On the first page it sets the caller's component theme, title with required flag,
 * tooltip and attributes, and only then adds its root view to the parent linear layout. Otherwise
 * it builds a ThumbsComponent bound to the view model's componentStateList and
 * fontAwesomeProvider, runs the same setup, and stores it in viewComponentList under the layout
 * id. It then registers the layout's block rules. User actions reach the view model through
 * ThumbsInteraction.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.ThumbsComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class ThumbsViewCallback(
    val binding: MainFormDialogFragmentBinding,
    val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    val layout: FormNomenclatureStandardization.Layouts,
    val fragment: MainFormDialogFragment,
    private val index: Int,
) : (Boolean, Boolean, ViewComponent?) -> Unit {
    /**
     * Requires layout to be the Thumbs subtype, and on the first page a non-null ThumbsComponent;
     * a mismatch throws ClassCastException.
     */
    override fun invoke(isFirstPage: Boolean, isViewMoved: Boolean, viewComponent: ViewComponent?) {
        // Either attaches the given component or builds a new one and registers it in the list
        if (isFirstPage) {
            (viewComponent as ThumbsComponent).also { component ->
                component.setTheme(fragment.lightTheme)
                with(layout as FormNomenclatureStandardization.Layouts.Thumbs) {
                    component.setTitle(this.title, this.properties.required)
                    component.initTooltipLogic(this.tooltip)

                    // Errors come from the view model's form parameter texts and are null when
                    // formParameters or text is missing.
                    val errors = fragment.vm.getFormParameters()?.text?.errors
                    component.setAttributes(
                        this.properties,
                        errors,
                    )
                }

                // Attaching last means the view is added already themed and filled.
                binding.parentLinearLayout.addView(
                    component.binding.root,
                )
            }
        } else {
            // The component starts hidden only when hideOnInit is true, since null falls back to
            // false.
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    (layout as FormNomenclatureStandardization.Layouts.Thumbs).id,
                    ThumbsComponent(
                        context = fragment.requireContext(),
                        viewGroup = fragment.binding.parentLinearLayout,
                        layoutID = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        onClicked = ThumbsInteraction(fragment.vm),
                        visibleFlag = layout
                            .properties.hideOnInit ?: false,
                        type = layout
                            .typeName,
                        index = index,
                        fontAwesomeProvider = fragment.fontAwesomeProvider,
                    ).also { component ->
                        component.setTheme(fragment.lightTheme)
                        with(layout) {
                            component.setTitle(this.title, this.properties.required)
                            component.initTooltipLogic(this.tooltip)

                            val errors = fragment.vm.getFormParameters()?.text?.errors
                            component.setAttributes(
                                this.properties,
                                errors,
                            )
                        }

                        // Each built component left not visible after setup increments
                        // hiddenLayoutsList by one.
                        with(fragment.vm) { if (!component.checkComponentVisibility()) setHiddenComponentsCount(getHiddenComponentsCount() + 1) }
                    },
                    lastValue = fragment.vm.getLanguageVariableName(),
                ),
            )
            // Block rules are added only here, for built components, not in the first-page branch.
            fragment.vm.addBlockRules(
                layout.blockRules,
            )
        }
    }
}

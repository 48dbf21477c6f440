/*
 * Creates or reattaches one star rating question, depending on the first flag, and passes the
 * element's index into newly built components. Both paths apply the title, theme, tooltip and
 * attributes, including any error texts from the form parameters. The build path then appends the
 * component to the shared list, counts it if hidden and registers its block rules. Submitted
 * ratings flow back to the view model.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.starrating.StarRatingComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class StarRatingComponentLambda(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: FormNomenclatureStandardization.Layouts,
    private val fragment: MainFormDialogFragment,
    private val index: Int,
) : (Boolean, Boolean, ViewComponent?) -> Unit {
    override fun invoke(checkIfAlreadyRendered: Boolean, isDifferentThanLast: Boolean, component: ViewComponent?) {
        // Reuse path: component must be a StarRatingComponent and layout a StarsRating, or the casts
        // throw; isDifferentThanLast is passed straight through as the last attribute argument.
        if (checkIfAlreadyRendered) {
            (component as StarRatingComponent).apply {
                (layout as FormNomenclatureStandardization.Layouts.StarsRating).apply {
                    setTitle(title, properties.required)
                    setTheme(fragment.lightTheme)
                    initTooltipLogic(tooltip)
                    // The errors argument is null whenever formParameters or its text is null.
                    setAttributes(
                        properties,
                        fragment.vm.getFormParameters()?.text?.errors,
                        isDifferentThanLast
                    )

                }
                // The label picks this class's container; an unqualified binding would resolve
                // against the component receiver.
                this@StarRatingComponentLambda.binding.parentLinearLayout.addView(binding.root)
            }
        } else {
            // Ratings submitted by the new component go through StarRatingInteractionFunction to
            // the view model's onComponentInteraction.
            viewComponentList.add(
                LayoutIDAndViewComponent(
                    (layout as FormNomenclatureStandardization.Layouts.StarsRating).id,
                    StarRatingComponent(
                        context = fragment.requireContext(),
                        parentLinearLayout = fragment.binding.parentLinearLayout,
                        componentId = layout.id,
                        componentStateList = fragment.vm.getVisibilityStates(),
                        onSubmit = StarRatingInteractionFunction(fragment.vm),
                        initialVisibility = layout.properties.hideOnInit
                            ?: false,
                        type = layout.typeName,
                        index = index
                    ).apply {
                        layout.apply {
                            setTitle(title, properties.required)
                            setTheme(fragment.lightTheme)
                            initTooltipLogic(tooltip)
                            // A fresh component always receives true in the place where the reuse
                            // path passes isDifferentThanLast.
                            setAttributes(
                                properties,
                                fragment.vm.getFormParameters()?.text?.errors,
                                true
                            )

                        }
                        // This is evaluated after the attributes are applied, so each hidden
                        // component adds one to the view model's counter.
                        if (!checkComponentVisibility()) {
                            fragment.vm.apply {
                                setHiddenComponentsCount(getHiddenComponentsCount() + 1)
                            }
                        }
                    }, fragment.vm.getLanguageVariableName()
                )
            )
            // Only the build path registers rules, so reattaching never adds them again.
            fragment.vm.addBlockRules(layout.blockRules)
        }
    }
}

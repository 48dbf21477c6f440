/*
 * Builds or refreshes a checkbox row of the form dialog, using the same reuse-or-create split as
 * the screenshot handler. An existing CheckboxComponent is themed, titled and attached again,
 * while a new one is built, configured, appended to viewComponentList under the layout id, and has
 * its block rules registered. The layout must be a Layouts.CheckBox.
 */
package com.oblanor.full.ui.dialog.fragments

import com.oblanor.core.presentation.ui.viewcomponents.CheckboxComponent
import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

internal class CheckboxLayoutHandler(
    private val binding: MainFormDialogFragmentBinding,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: FormNomenclatureStandardization.Layouts,
    private val fragment: MainFormDialogFragment

) : (Boolean, Boolean, ViewComponent?) -> Unit {

	override fun invoke(hasViewComponent: Boolean, isStarCapTheme: Boolean, viewComponent: ViewComponent?) {
		if (hasViewComponent) {
			(viewComponent as CheckboxComponent).apply {
				setTheme(fragment.lightTheme)
				setTitle(
					(layout as FormNomenclatureStandardization.Layouts.CheckBox).title,
					layout.properties.required
				)
				initTooltipLogic(layout.tooltip)
				setAttributes(
					layout.properties,
					fragment.vm.getFormParameters()?.text?.errors,
					isStarCapTheme
				)
				// Attachment comes after configuration here, so the row joins the parent layout
				// already themed and titled.
				this@CheckboxLayoutHandler.binding.parentLinearLayout.addView(binding.root)
			}
		} else {
			viewComponentList.add(
				LayoutIDAndViewComponent(
				(layout as FormNomenclatureStandardization.Layouts.CheckBox).id,
				CheckboxComponent(
					context = fragment.requireContext(),
					parentWrapper = fragment.binding.parentLinearLayout,
					layoutId = layout.id,
					componentStateList = fragment.vm.getVisibilityStates(),
					onRatingInteraction = OnComponentInteractionReference(fragment.vm),
					isCheckboxHidden = layout.properties.hideOnInit ?: false,
					rowType = layout.typeName,
					fontAwesomeProvider = fragment.fontAwesomeProvider
				).apply {
					setTheme(fragment.lightTheme)
					setTitle(
						layout.title,
						layout.properties.required
					)
					initTooltipLogic(layout.tooltip)
					// New rows always get true as the third argument, while the reuse path passes
					// isStarCapTheme through.
					setAttributes(layout.properties, fragment.vm.getFormParameters()?.text?.errors, true)
					// Only an explicit false counts toward the view model's hidden layouts; a null
					// result leaves the count unchanged.
					if (checkComponentVisibility() == false) {
						fragment.vm.setHiddenComponentsCount(fragment.vm.getHiddenComponentsCount() + 1)
					}
			}, lastValue = fragment.vm.getLanguageVariableName()))
			fragment.vm.addBlockRules(
				layout.blockRules
			)
		}
	}
}

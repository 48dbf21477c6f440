/*
 * Builds or refreshes the screenshot row of the form dialog, and is invoked as a function of
 * (hasViewComponent, isStarCapTheme, viewComponent). An existing component is attached to the
 * fragment's parent layout and given the view model's screenshots, theme, title, tooltip and texts
 * again. Otherwise a new component is built with the same settings, appended to viewComponentList
 * under the layout id, observed for state changes, and its block rules are registered. Both paths
 * require the layout to be a Layouts.ScreenShot, or the casts throw.
 */
package com.oblanor.full.ui.dialog.fragments

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.LayoutIDAndViewComponent
import com.oblanor.core.presentation.ui.viewcomponents.screenshot.ScreenShotComponent
import com.oblanor.domain.formdefinitions.FormNomenclatureStandardization
import com.oblanor.full.databinding.MainFormDialogFragmentBinding

import kotlinx.coroutines.launch

internal class ScreenShotLayoutHandler(
    private val binding: MainFormDialogFragmentBinding,
    private val fragment: MainFormDialogFragment,
    private val viewComponentList: MutableList<LayoutIDAndViewComponent>,
    private val layout: FormNomenclatureStandardization.Layouts
) : (Boolean, Boolean, ViewComponent?) -> Unit {

	/**
	 * hasViewComponent picks the path; when it is true, viewComponent must be a non-null
	 * ScreenShotComponent or the cast below throws.
	 */
	override fun invoke(hasViewComponent: Boolean, isStarCapTheme: Boolean, viewComponent: ViewComponent?) {
		if (hasViewComponent) {
			// Configure the existing screenshot component
			(viewComponent as ScreenShotComponent).apply {
				this@ScreenShotLayoutHandler.binding.parentLinearLayout.addView(binding.root)
				setSelectedScreenShot(fragment.vm.selectedScreenShot)
				setTheme(fragment.lightTheme)
				setTitle(
					(layout as FormNomenclatureStandardization.Layouts.ScreenShot).title,
					layout.properties.required
				)
				initTooltipLogic(layout.tooltip)
				setAttributes(
					defaultScreenShotBitmap = fragment.vm.defaultScreenShot,
					selectedScreenShotBitmap = fragment.vm.selectedScreenShot,
					layoutProperties = layout.properties,
					errorMessages = fragment.vm.getFormParameters()?.text?.errors,
					additionalVerbatim = fragment.vm.getFormParameters()?.text?.screenshotCheckboxLabel
				)
			}
		} else {
			// The component is fully configured inside apply before it is wrapped and appended, so
			// the list never receives an unconfigured entry.
			viewComponentList.add(
				LayoutIDAndViewComponent(
				(layout as FormNomenclatureStandardization.Layouts.ScreenShot).id,
				ScreenShotComponent(
					context = fragment.requireContext(),
					parentWrapper = fragment.binding.parentLinearLayout,
					fragment = fragment,
					layoutId = layout.id,
					componentStateList = fragment.vm.getVisibilityStates(),
					displayHeight = fragment.vm.displayHeight,
					isScreenShotHidden = layout.properties.hideOnInit ?: false,
					rowType = layout.typeName
				).apply screenShotComponent@{
					fragment.apply {
						setTheme(lightTheme)
						setTitle(layout.title, layout.properties.required)
						initTooltipLogic(layout.tooltip)
						setAttributes(
							defaultScreenShotBitmap = vm.defaultScreenShot,
							selectedScreenShotBitmap = vm.selectedScreenShot,
							layoutProperties = layout.properties,
							errorMessages = vm.getFormParameters()?.text?.errors,
							additionalVerbatim = vm.getFormParameters()?.text?.screenshotCheckboxLabel
						)

						// Observe any screenShot state changes
						lifecycleScope.launch {
							// Relaunches observeScreenShotState each time the fragment's lifecycle
							// reaches CREATED and cancels it when the lifecycle falls below that
							// state, so the observer's lifetime follows the fragment.
							repeatOnLifecycle(Lifecycle.State.CREATED) {
								launch {
									observeScreenShotState(this@screenShotComponent, this@ScreenShotLayoutHandler.fragment)
								}
							}
						}
						// Only an explicit false adds one to the view model's hidden layout count;
						// a null result leaves it unchanged.
						if (checkComponentVisibility() == false) {
							vm.hiddenLayoutsList ++
						}
					}
				}, languageValue = fragment.vm.getLanguageVariableName()
			))
			// Runs once for each newly built screenshot row, after the component has been
			// appended; the reuse path registers nothing.
			fragment.vm.addBlockRules(
				blockRules = (layout as FormNomenclatureStandardization.Layouts.ScreenShot).blockRules
			)
		}
	}
}

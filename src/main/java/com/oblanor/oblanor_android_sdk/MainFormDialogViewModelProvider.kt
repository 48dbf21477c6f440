/*
 * Builds a MainFormDialogViewModel on demand by resolving its survey repository and component
 * builder from Sword. Each is looked up first among registered instances and then through a
 * registered provider, and an IllegalStateException is thrown when neither yields the right type.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.repos.components.ComponentBuilder
import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.full.ui.dialog.viewmodel.MainFormDialogViewModel
import com.oblanor.sword.Sword

internal object MainFormDialogViewModelProvider : () -> MainFormDialogViewModel {
    override fun invoke(): MainFormDialogViewModel {
        // Registered instance first, then a registered provider
        val repository = Sword.instances[OblanorSurveyRepository::class.java] as? OblanorSurveyRepository
            ?: Sword.providers[OblanorSurveyRepository::class.java]?.invoke() as? OblanorSurveyRepository
            ?: throw IllegalStateException("No provider found for " + OblanorSurveyRepository::class.java.simpleName)
        // The builder is resolved the same way, but only after the repository succeeds, so a
        // missing repository throws first. A provider whose result is not a ComponentBuilder also
        // falls through to the exception.
        val builder = Sword.instances[ComponentBuilder::class.java] as? ComponentBuilder
            ?: Sword.providers[ComponentBuilder::class.java]?.invoke() as? ComponentBuilder
            ?: throw IllegalStateException("No provider found for " + ComponentBuilder::class.java.simpleName)
        return MainFormDialogViewModel(
            repository,
            builder,
        )
    }
}

/*
 * Creates a WebViewViewModel on demand with the survey repository from Sword. It takes a
 * registered instance before a registered provider and throws an IllegalStateException when
 * neither yields an OblanorSurveyRepository.
 */
package com.oblanor.oblanor_android_sdk

import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.lite.ui.WebViewViewModel
import com.oblanor.sword.Sword

internal object WebViewViewModelProvider : () -> WebViewViewModel {
    override fun invoke(): WebViewViewModel {
        // Registered instance first, then a registered provider
        val repository = Sword.instances[OblanorSurveyRepository::class.java] as? OblanorSurveyRepository
            ?: Sword.providers[OblanorSurveyRepository::class.java]?.invoke() as? OblanorSurveyRepository
            ?: throw IllegalStateException("No provider found for " + OblanorSurveyRepository::class.java.simpleName)
        return WebViewViewModel(
            repository,
        )
    }
}

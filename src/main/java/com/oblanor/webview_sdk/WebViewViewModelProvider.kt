/*
 * Supplies a WebViewViewModel built on the OblanorSurveyRepository registered in Sword, preferring
 * a stored instance to a provider; each invoke resolves the repository again and throws
 * IllegalStateException when neither source yields one.
 */
package com.oblanor.webview_sdk

import com.oblanor.domain.repos.network.OblanorSurveyRepository
import com.oblanor.lite.ui.WebViewViewModel
import com.oblanor.sword.Sword

internal object WebViewViewModelProvider : () -> WebViewViewModel {
    override fun invoke(): WebViewViewModel {
        val surveyRepository =
            Sword.instances[OblanorSurveyRepository::class.java] as? OblanorSurveyRepository
                ?: Sword.providers[OblanorSurveyRepository::class.java]?.invoke() as? OblanorSurveyRepository
                ?: throw IllegalStateException("No provider found for " + OblanorSurveyRepository::class.java.simpleName)
        return WebViewViewModel(surveyRepository)
    }
}

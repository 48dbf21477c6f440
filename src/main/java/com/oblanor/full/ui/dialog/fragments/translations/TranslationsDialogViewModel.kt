package com.oblanor.full.ui.dialog.fragments.translations

import androidx.lifecycle.ViewModel
import com.oblanor.domain.models.form.submodels.Language
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The languages the translations dialog offers: the form's translations after a "default language"
 * entry, or a notice when the form has none.
 */
class TranslationsDialogViewModel : ViewModel() {
    private val languages = mutableListOf<Language>()
    private val noTranslations = MutableStateFlow(false)
    private val hasTranslations = MutableStateFlow(false)

    val languageList: List<Language> get() = languages

    fun isNoTranslationsAvailableTextVisible(): Flow<Boolean> = noTranslations
    fun isRecyclerViewVisible(): Flow<Boolean> = hasTranslations

    fun checkIfThereAreTranslationsAvailable(list: List<Language>) {
        languages.clear()
        languages.addAll(list)
        noTranslations.value = list.isEmpty()
        hasTranslations.value = list.isNotEmpty()
    }

    /** Puts the default language (no translation) first, once. */
    fun addDefaultPlaceHolderLanguage(placeHolder: String) {
        if (languages.none { it.value.isEmpty() }) languages.add(0, Language("", placeHolder))
    }

    /** Runs [onDifferent] only when [selected] is another language than [current]. */
    fun isLanguageTheSame(current: String, selected: String, onDifferent: () -> Unit) {
        if (current != selected) onDifferent()
    }
}

package com.tornetec.android.totoro.homepage.composable.component

/**
 * Gestionnaire de changement de texte sans effet.
 */
class TextChangeHandler59 : (String) -> Unit {
    override fun invoke(text: String) {
        // Every text, including empty, is passed on and discarded here.
        onTextChange(text)
    }

    private fun onTextChange(text: String) {
    }
}

package com.tornetec.android.totoro.homepage.composable.component

/**
 * Gestionnaire de changement de valeur sans effet.
 */
class ValueChangeHandler6 : (Int) -> Unit {
    override fun invoke(value: Int) {
        // Every value is passed on and discarded; no state changes here.
        onValueChange(value)
    }

    private fun onValueChange(value: Int) {
    }
}

package com.tornetec.android.totoro.homepage.composable.component

/**
 * Gestionnaire de basculement (toggle) sans effet.
 */
class ToggleChangeHandler69 : (Boolean) -> Unit {
    override fun invoke(isSelected: Boolean) {
        // Both true and false are passed on and discarded here.
        onToggleChange(isSelected)
    }

    private fun onToggleChange(isSelected: Boolean) {
    }
}

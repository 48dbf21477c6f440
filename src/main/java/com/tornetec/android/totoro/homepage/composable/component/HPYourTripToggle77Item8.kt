/*
 * Boolean callback with no effect: invoke forwards the value to onToggle, whose body is empty;
 * instance is shared.
 */
package com.tornetec.android.totoro.homepage.composable.component

class HPYourTripToggle77Item8 : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = onToggle(enabled)

    fun onToggle(enabled: Boolean) {
    }

    companion object {
        val instance = HPYourTripToggle77Item8()
    }
}

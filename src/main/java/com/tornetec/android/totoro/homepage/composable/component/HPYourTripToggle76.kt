/*
 * Boolean callback with no effect: invoke forwards the value to onToggle, whose body is empty, and
 * instance holds one shared object.
 */
package com.tornetec.android.totoro.homepage.composable.component

/**
 * No-op toggle callback.
 */
class HPYourTripToggle76 : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) = onToggle(enabled)

    fun onToggle(enabled: Boolean) {
        // No-op
    }

    companion object {
        val instance = HPYourTripToggle76()
    }
}

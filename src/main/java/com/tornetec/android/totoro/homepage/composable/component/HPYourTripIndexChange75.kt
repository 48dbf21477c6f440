/*
 * Int callback with no effect: invoke forwards the index to onIndexChange, whose body is empty,
 * and instance holds one shared object.
 */
package com.tornetec.android.totoro.homepage.composable.component

/**
 * No-op index callback.
 */
class HPYourTripIndexChange75 : (Int) -> Unit {
    override fun invoke(index: Int) = onIndexChange(index)

    fun onIndexChange(index: Int) {
        // No-op
    }

    companion object {
        val instance = HPYourTripIndexChange75()
    }
}

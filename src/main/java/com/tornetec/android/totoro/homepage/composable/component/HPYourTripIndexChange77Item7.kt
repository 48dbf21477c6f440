/*
 * Int callback with no effect: invoke forwards the index to onIndexChange, whose body is empty;
 * instance is shared.
 */
package com.tornetec.android.totoro.homepage.composable.component

class HPYourTripIndexChange77Item7 : (Int) -> Unit {
    override fun invoke(index: Int) = onIndexChange(index)

    fun onIndexChange(index: Int) {
    }

    companion object {
        val instance = HPYourTripIndexChange77Item7()
    }
}

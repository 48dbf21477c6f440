/*
 * String callback with no effect: invoke forwards the text to onTextChange, whose body is empty;
 * instance is shared.
 */
package com.tornetec.android.totoro.homepage.composable.component

class HPYourTripTextChange77Item6 : (String) -> Unit {
    override fun invoke(text: String) = onTextChange(text)

    fun onTextChange(text: String) {
    }

    companion object {
        val instance = HPYourTripTextChange77Item6()
    }
}

/*
 * Wraps a string callback and forwards each selected code to it unchanged.
 */
package com.tornetec.android.totoro.mytrips.triplist

internal class CodeSelectedAction(
    private val action: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(code: String) {
        action(code)
    }
}

/*
 * Ignores the Boolean it receives; usable wherever a (Boolean) -> Unit is required.
 */
package com.tornetec.android.totoro.homepage.component

internal object NoOpBooleanCallback48 : (Boolean) -> Unit {
    override fun invoke(nullableIsNewscard: Boolean) {
    }
}

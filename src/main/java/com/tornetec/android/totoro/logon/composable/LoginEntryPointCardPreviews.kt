/*
 * Previews the login card with an empty click callback, so tapping it does nothing.
 */
package com.tornetec.android.totoro.logon.composable

import androidx.compose.runtime.Composable

@Composable
private fun loginCardPreview() {
    LoginCardComposable {}
}

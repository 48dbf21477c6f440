/*
 * Supplies the before-flight section title as a callable. It reads the loading State on every
 * invoke, so each call gets the title for the current value.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.runtime.State
import com.tornetec.android.totoro.homepage.util.getBeforeSectionTitle

class BeforeFlightTitleProvider(private val context: Context, private val loadingState: State<Boolean>) : () -> String {
    override fun invoke(): String {
        val isLoading = loadingState.value

        return getBeforeSectionTitle(context = context, isKidsMode = isLoading)
    }
}

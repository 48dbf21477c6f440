/*
 * Supplies the destination section title as a callable. It reads the loading State on each invoke
 * and passes it with the context to getDestinationSectionTitle.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import androidx.compose.runtime.State
import com.tornetec.android.totoro.homepage.util.getDestinationSectionTitle

class DestinationTitleProvider(private val context: Context, private val loadingState: State<Boolean>) : () -> String {
    override fun invoke(): String {
        val isLoading = loadingState.value

        return getDestinationSectionTitle(context, isLoading)
    }
}

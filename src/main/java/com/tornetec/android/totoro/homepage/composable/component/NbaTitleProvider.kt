/*
 * Supplies the NBA section title as a callable that needs only the context.
 */
package com.tornetec.android.totoro.homepage.composable.component

import android.content.Context
import com.tornetec.android.totoro.homepage.util.getNbaSectionTitle

class NbaTitleProvider(private val context: Context) : () -> String {
    override fun invoke(): String = getNbaSectionTitle(context)
}

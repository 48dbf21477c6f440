package com.garneren.mobile.android.common.util.provider

import android.content.Context

import androidx.annotation.StringRes

class StringProvider(private val context: Context) {

    /**
     * Without format arguments the string is returned as written, so a literal '%' stays as it is.
     */
    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String =
        if (formatArgs.isEmpty()) context.getString(id) else context.getString(id, *formatArgs)

    fun getFormattedString(@StringRes id: Int, vararg formatArgs: Any?): String = getString(id, *formatArgs)

    fun get(@StringRes id: Int): String = getString(id)

    fun restoreString(@StringRes id: Int): String = getString(id)
}

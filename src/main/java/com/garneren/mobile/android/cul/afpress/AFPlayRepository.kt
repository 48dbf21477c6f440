package com.garneren.mobile.android.cul.afpress

import android.content.Context
import android.content.Intent

import androidx.annotation.VisibleForTesting

/**
 * This class is responsible to check whether the AFPlay app is installed or not.
 */
class AFPlayRepository(
    context: Context,
    private val packageName: String,
    private val componentName: String,
) : IAFPlayRepository {

    /**
     * Set at construction or by checkService; later installs stay unseen until rechecked.
     */
    private var serviceResolved: Boolean = false

    override val isAvailable: Boolean
        get() = serviceResolved

    init {
        // Check if AFPlay is installed or not.
        checkService(context)
    }

    @VisibleForTesting
    fun checkService(context: Context) {
        // Explicit component intent: true only if that exact service exists.
        serviceResolved = context.packageManager.resolveService(
            Intent().apply {
                setClassName(packageName, componentName)
            },
            0
        ) != null
    }
}

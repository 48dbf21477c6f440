/*
 * Turns a string-keyed map into an Android Bundle.
 */
package com.garneren.mobile.android.common.util.provider

import android.os.Bundle

import androidx.core.os.bundleOf

class BundleProvider {

    /**
     * Unsupported value types make bundleOf throw.
     */
    @Suppress("NewApi")
    fun toBundle(map: Map<String, Any>): Bundle = bundleOf(*map.toList().toTypedArray())
}

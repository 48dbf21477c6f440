/*
 * Loads a language's reference data from a raw resource: getRawResourceId picks the resource, and
 * readLanguageFile reads all of it as text, closing the stream afterwards.
 */
package com.garneren.mobile.android.feature.referencedata.data.util

import com.garneren.mobile.android.common.util.provider.AssetProvider
import com.garneren.mobile.android.feature.referencedata.R

class ReferenceDataAssetsUtil(
    private val assetProvider: AssetProvider
) {
    fun readLanguageFile(language: String): String {
        return assetProvider.openRawResource(getRawResourceId(language))
            .bufferedReader()
            .use { it.readText() }
    }

    fun getRawResourceId(language: String): Int {
        // The code is upper-cased first, so "fr" and "Fr" both pick the French file; any other
        // value, including an empty one, gets the default resource.
        return when (language.uppercase()) {
            "FR" -> R.raw.reference_data_fr
            "NL" -> R.raw.reference_data_nl
            else -> R.raw.reference_data_default
        }
    }
}

package com.garneren.mobile.android.travelapi.ancillaryoffer.model.request.bundlereseat

/**
 * Data class representing a bundle reseat request.
 *
 * @property productClass The product class associated with the reseat bundle.
 * @property rowNumber The row number of the reseat.
 * @property columnCode The column code of the reseat.
 */
data class BundleReseat(val productClass: String, val rowNumber: Int, val columnCode: String)

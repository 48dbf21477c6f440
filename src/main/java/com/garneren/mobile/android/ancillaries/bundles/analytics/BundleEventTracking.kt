/*
 * Builds parameter maps for trip bundle screens and buttons and sends each as one event through
 * the injected Firebase repository. Each public method sanitizes bundle names, builds its own maps
 * and merges them with +, so a later map overrides a duplicate key from an earlier one. Four
 * methods append the shared commonParams; the menu view and bundle selection spell those keys out
 * inline with a menu "ti" value instead. Product class lists are shortened to codes joined by "+".
 * No mutable state is shared, so calls can come in any order.
 */
package com.garneren.mobile.android.ancillaries.bundles.analytics

import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.ProductClass

class BundleEventTracking internal constructor(
    private val firebaseRepository: IFirebaseRepository
) {

    /**
     * Single event name used by all six tracking methods; the screen or action is told apart only
     * by the parameters.
     */
    private val eventName = "ancillaries_action"

    /**
     * Merged after each method's first map in four of the events, so its "ti" value would win if a
     * first map held the same key.
     */
    private val commonParams = mapOf(
        "ti" to "trip_bundle",
        "z_application" to "ancillaries",
        "z_flow_name" to "trip"
    )

    /**
     * Collapses each run of whitespace into a single underscore, e.g. "Comfort  Plus" becomes
     * "Comfort_Plus"; leading or trailing whitespace becomes a leading or trailing underscore
     * rather than being trimmed.
     */
    private fun replaceSpaces(input: String): String {
        return input.replace("\\s+".toRegex(), "_")
    }


    /**
     * Maps each class name to its short code and joins with "+", e.g. the seat and wifi class
     * names give "SEA+WIFI"; an empty list gives an empty string.
     */
    private fun formatProductClasses(productClasses: List<String>): String {
        return productClasses.joinToString("+") { formatProductClassItem(it) }
    }

    /**
     * Compares against each ProductClass entry's className; an unmatched name passes through
     * unchanged, so the result can mix codes and raw names.
     */
    private fun formatProductClassItem(productClass: String): String {
        return when (productClass) {
            ProductClass.SEAT.className -> "SEA"
            ProductClass.LUGGAGE.className -> "BAG"
            ProductClass.ENVIRONMENTAL.className -> "ENV"
            ProductClass.INSURANCE.className -> "INS"
            ProductClass.LOUNGE.className -> "LOU"
            ProductClass.MEAL.className -> "MEA"
            ProductClass.WIFI.className -> "WIFI"
            ProductClass.CONCIERGERIE.className -> "SCS"
            else -> productClass
        }
    }


    @Deprecated("Deprecated")
    fun trackBundleScreenView(
        bundleName: String,
        productClassList: List<String>,
        price: Double,
        priceCurrency: String,
    ) {
        // The sanitized name is embedded in z_support, e.g. "Comfort Plus" gives
        // "ancillaries_bundle_Comfort_Plus".
        val sanitizedBundleName = replaceSpaces(bundleName)

        val firstParams = mapOf(
            "dl" to "screenview",
            "z_support" to "ancillaries_bundle_${sanitizedBundleName}"
        )

        // Status "O" for a screen view; the price is written with Double.toString(), so 10.0
        // becomes "10.0" and 12.5 becomes "12.5".
        val middleParams = mapOf(
            "z_impression" to formatProductClasses(productClassList),
            "z_impr_status" to "O",
            "z_impr_price" to price.toString(),
            "z_currency" to priceCurrency
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = firstParams + commonParams + middleParams
        )
    }

    /**
     * Ancillaries Bundle screen view for the bundle menu
     */
    @Deprecated("Deprecated")
    fun trackBundleMenuView(
        bundleNames: List<String>,
        bundlePrices: List<Double>,
        priceCurrency: String
    ) {
        // Names and prices are joined separately with ";", so the n-th entry of each string refers
        // to the same bundle only when callers pass both lists in matching order.
        val sanitizedBundleNames = bundleNames.joinToString(";") { replaceSpaces(it) }

        // Holds the common keys inline, with "ti" set to the menu page instead of "trip_bundle".
        val firstParams = mapOf(
            "z_support" to "ancillaries_bundle_menu",
            "ti" to "trip_bundle_menu",
            "dl" to "screenview",
            "z_application" to "ancillaries",
            "z_flow_name" to "trip"
        )

        val secondParams = mapOf(
            "z_impression" to sanitizedBundleNames,
            "z_impr_status" to "O",
            "z_impr_price" to bundlePrices.joinToString(";"),
            "z_currency" to priceCurrency
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = firstParams + secondParams
        )
    }

    /**
     * Ancillaries related click action within a bundle
     */
    fun trackBundleChange(
        bundleName: String,
        productName: String,
        productClassList: List<String>,
        price: Double,
        priceCurrency: String,
    ) {
        val sanitizedBundleName = replaceSpaces(bundleName)

        // The bundle name is sanitized for z_support, while productName goes into z_eventtype
        // exactly as passed.
        val firstParams = mapOf(
            "dl" to "button",
            "z_support" to "ancillaries_bundle_${sanitizedBundleName}_change",
            "z_eventplace" to "ancillaries_bundle",
            "z_eventtype" to productName,
            "z_eventvalue" to "change"
        )

        // Status "S" marks a click, unlike "O" used by the screen views.
        val secondParams = mapOf(
            "z_impression" to formatProductClasses(productClassList),
            "z_impr_status" to "S",
            "z_impr_price" to price.toString(),
            "z_currency" to priceCurrency
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = firstParams + commonParams + secondParams
        )
    }

    /**
     * Ancillaries moreInfo tapped within a bundle
     */
    fun trackBundleMoreInfo(
        bundleName: String,
        productName: String,
        productClassList: List<String>,
        price: Double,
        priceCurrency: String,
    ) {
        // Same parameter layout as trackBundleChange; only the z_support suffix and z_eventvalue
        // "more_info" differ.
        val sanitizedBundleName = replaceSpaces(bundleName)

        val firstParams = mapOf(
            "dl" to "button",
            "z_support" to "ancillaries_bundle_${sanitizedBundleName}_more_info",
            "z_eventplace" to "ancillaries_bundle",
            "z_eventtype" to productName,
            "z_eventvalue" to "more_info"
        )

        val secondParams = mapOf(
            "z_impression" to formatProductClasses(productClassList),
            "z_impr_status" to "S",
            "z_impr_price" to price.toString(),
            "z_currency" to priceCurrency
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = firstParams + commonParams + secondParams
        )
    }

    /**
     * Bundle selected in the bundle menu
     */
    fun trackBundleSelection(
        bundleName: String,
        price: Double,
        priceCurrency: String
    ) {
        val sanitizedBundleName = replaceSpaces(bundleName)

        // The sanitized bundle name fills both z_eventvalue and z_impression, so no product class
        // list is taken.
        val firstParams = mapOf(
            "z_support" to "ancillaries_bundle_selection",
            "ti" to "trip_bundle_menu",
            "dl" to "button",
            "z_application" to "ancillaries",
            "z_flow_name" to "trip",
            "z_eventplace" to "ancillaries_bundle",
            "z_eventtype" to "bundle_selection",
            "z_eventvalue" to sanitizedBundleName
        )

        val secondParams = mapOf(
            "z_impression" to sanitizedBundleName,
            "z_impr_status" to "S",
            "z_impr_price" to price.toString(),
            "z_currency" to priceCurrency
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = firstParams + secondParams
        )
    }

    /**
     * Continue click action within a bundle
     */
    fun trackBundleContinue(
        bundleName: String,
        productClassList: List<String>,
        price: Double,
        priceCurrency: String,
    ) {
        val sanitizedBundleName = replaceSpaces(bundleName)

        // Unlike the change and more-info events, z_eventtype carries the sanitized bundle name
        // rather than a product name.
        val firstParams = mapOf(
            "dl" to "button",
            "z_support" to "ancillaries_bundle_${sanitizedBundleName}_continue",
            "z_eventplace" to "ancillaries_bundle",
            "z_eventtype" to sanitizedBundleName,
            "z_eventvalue" to "continue"
        )

        // Uses transaction keys instead of impression keys: pn_sku carries the product codes, tx_s
        // the price string and tx_u a fixed quantity of "1".
        val secondParams = mapOf(
            "pn_sku" to formatProductClasses(productClassList),
            "tx_e" to "a",
            "tx_s" to price.toString(),
            "tx_u" to "1",
            "z_currency" to priceCurrency
        )

        firebaseRepository.sendEvent(
            eventName = eventName,
            params = firstParams + commonParams + secondParams
        )
    }
}

package com.garneren.mobile.android.cul.config.model

import java.util.Locale

/**
 * Configuration object containing the locale setup.
 * Combines application locale settings with point of sales country configuration.
 *
 * @property applicationLocale The application locale
 * @property country The point of sales country information with code and identifiers
 * @property market Market identifier (POS code) taken from the country
 */
data class LocaleConfig(
    val applicationLocale: Locale,
    val country: Country
) {
    /**
     * Set once at construction from the country's pointOfSaleCode. Because country is a val,
     * market always matches it.
     */
    val market = country.pointOfSaleCode

    override fun toString(): String {
        return "LocaleConfig(applicationLocale=$applicationLocale, country=$country)"
    }
}

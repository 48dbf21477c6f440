package com.garneren.mobile.android.ancillaries.ancillaries.seatmap.util.helpers

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StrikethroughSpan
import android.text.style.TextAppearanceSpan
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.common.util.helper.RoundedPriceFormatter
import com.garneren.mobile.android.ui.base.R

/**
 * Helper for formatting price information in the seat map footer.
 *
 * **Price formatting combinations:**
 * - default: price (paid or free)
 * - Promo: strikethrough original + new price
 * - Exponify: exponify templates around the price
 * - Miles: price together with miles
 */
object SeatMapFooterPriceHelper {

    /**
     * Both are set at the start of every buildFooterPrice call, and the private formatters read
     * them. Calling a formatter before that throws UninitializedPropertyAccessException. Strings
     * built earlier keep the span objects they were given.
     */
    private lateinit var defaultStyleSpan: TextAppearanceSpan
    private lateinit var mainPriceStyleSpan: TextAppearanceSpan

    /**
     * Formats price with strikethrough for promotional prices.
     *
     * @param strikethroughPriceText The original price text (will be struck through)
     * @param newPriceText The promotional price text
     * @param isExponifyIncluded True if exponify is included
     * @param context Android context
     * @return SpannableString with strikethrough styling
     */
    private fun formatStrikethroughPrice(
        strikethroughPriceText: String,
        newPriceText: String,
        isExponifyIncluded: Boolean,
        context: Context
    ): SpannableString {
        // Without exponify, the two prices are just joined by a space, the original first.
        val template = if (isExponifyIncluded) {
            context.getString(R.string.seatmap_footer_price_strikethrough_exponify, strikethroughPriceText, newPriceText)
        } else {
            "$strikethroughPriceText $newPriceText"
        }

        val spannable = SpannableString(template)
        // The default style covers the whole text first. The later spans sit on top of it within
        // their own ranges.
        spannable.setSpan(defaultStyleSpan, 0, template.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Each span goes on the first occurrence of its text, so each text must appear in the
        // template. If it does not, indexOf returns -1 and setSpan rejects the negative start. If
        // both prices format to the same text, both spans land on the first one.
        spannable.setSpan(
            StrikethroughSpan(),
            template.indexOf(strikethroughPriceText),
            template.indexOf(strikethroughPriceText) + strikethroughPriceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            mainPriceStyleSpan,
            template.indexOf(newPriceText),
            template.indexOf(newPriceText) + newPriceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Formats a money price together with a miles price.
     *
     * @param moneyText The money price text
     * @param milesText The miles amount text
     * @param isExponifyIncluded True if exponify is included
     * @param context Android context
     * @return SpannableString with miles formatting
     */
    private fun formatMilesPrice(
        moneyText: String,
        milesText: String,
        isExponifyIncluded: Boolean,
        context: Context
    ): SpannableString {
        val template = if (isExponifyIncluded) {
            context.getString(R.string.seatmap_footer_price_miles_exponify, moneyText, milesText)
        } else {
            context.getString(R.string.seatmap_footer_price_miles, moneyText, milesText)
        }
        val spannable = SpannableString(template)
        spannable.setSpan(defaultStyleSpan, 0, template.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        // Only the money text gets the main style. The miles text keeps the default style.
        spannable.setSpan(
            mainPriceStyleSpan,
            template.indexOf(moneyText),
            template.indexOf(moneyText) + moneyText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Formats strikethrough price together with money and miles prices.
     *
     * @param strikethroughMiles The original price (will be struck through)
     * @param moneyText The money price text
     * @param milesText The miles amount text
     * @param isExponifyIncluded True if exponify is included
     * @param context Android context
     * @return SpannableString with strikethrough miles formatting
     */
    private fun formatStrikethroughMilesPrice(
        strikethroughMiles: String,
        moneyText: String,
        milesText: String,
        isExponifyIncluded: Boolean,
        context: Context
    ): SpannableString {
        // All three values are arguments of the string resource, and each one given a span is
        // located in the result by indexOf.
        val template = if (isExponifyIncluded) {
            context.getString(R.string.seatmap_footer_price_strikethrough_miles_exponify, strikethroughMiles, moneyText, milesText)
        } else {
            context.getString(R.string.seatmap_footer_price_strikethrough_miles, strikethroughMiles, moneyText, milesText)
        }

        val spannable = SpannableString(template)
        spannable.setSpan(defaultStyleSpan, 0, template.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            mainPriceStyleSpan,
            template.indexOf(moneyText),
            template.indexOf(moneyText) + moneyText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannable.setSpan(
            StrikethroughSpan(),
            template.indexOf(strikethroughMiles),
            template.indexOf(strikethroughMiles) + strikethroughMiles.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * This is used only with exponify, for a positive price with no promo and no miles.
     */
    private fun formatSinglePrice(
        priceText : String,
        context: Context
    ): SpannableString {
        val template = context.getString(R.string.seatmap_footer_price_exponify, priceText)

        val spannable = SpannableString(template)
        spannable.setSpan(defaultStyleSpan, 0, template.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            mainPriceStyleSpan,
            template.indexOf(priceText),
            template.indexOf(priceText) + priceText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return spannable
    }

    /**
     * Unlike the other formatters, no default style is applied here. The main style covers the
     * whole text.
     */
    private fun applyMainPriceStyle(priceText : String): SpannableString {
        val template = priceText

        val spannable = SpannableString(template)
        spannable.setSpan(mainPriceStyleSpan, 0, template.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        return spannable
    }

    /**
     * Builds the complete formatted price for the footer.
     *
     * @param currency Currency code
     * @param currencyPrice Price in currency
     * @param strikeThroughPrice Strikethrough price in currency (null if no promo)
     * @param milesPrice Price in miles (0 if currency only)
     * @param isExponifyIncluded True if exponify is applied
     * @param context Android context
     * @return SpannableString with complete formatted price
     */
    fun buildFooterPrice(
        currency: String,
        currencyPrice: Double,
        strikeThroughPrice: Double?,
        milesPrice: Long,
        isExponifyIncluded: Boolean = false,
        context: Context
    ): SpannableString {
        // Initialize styles
        defaultStyleSpan = TextAppearanceSpan(context, R.style.SeatMapFooterPriceText)
        // If creating the span with the main price color throws, the plain footer style is used so
        // a footer is still built.
        mainPriceStyleSpan = try {
            TextAppearanceSpan(
                defaultStyleSpan.family,
                defaultStyleSpan.textStyle,
                defaultStyleSpan.textSize,
                context.getColorStateList(R.color.seatmap_footer_main_price),
                defaultStyleSpan.linkTextColor
            )
        } catch (_: Exception) {
            TextAppearanceSpan(context, R.style.SeatMapFooterPriceText)
        }

        // This is the text for a free seat. It also replaces the new price when a promo brings the
        // price to 0.0.
        val unknownPrice = context.getString(R.string.seatmap_footer_price_free)
        // This is formatted even for 0 miles, but only the miles branches use it.
        val miles = MilesFormatter().formatMilesPlain(milesPrice)

        val currencyPriceFormatted =
            if (currencyPrice == 0.0) unknownPrice else RoundedPriceFormatter().formatPrice(
                currencyPrice,
                currency
            )
        // This is empty when there is no promo. The else branches can still be reached without a
        // promo, for example with a negative price. The empty text then matches index 0 and gives
        // an empty strikethrough span.
        val strikeThroughPriceFormatted = strikeThroughPrice?.let {
            RoundedPriceFormatter().formatPrice(it, currency)
        }.orEmpty()

        // Branches are tried top to bottom, and a 0.0 price with a promo skips the free branch.
        // Both paths use the same conditions, and the flag only picks the templates.
        return if (isExponifyIncluded) {
            when {
                //free
                (currencyPrice == 0.0 && strikeThroughPrice == null ) -> applyMainPriceStyle(priceText = unknownPrice)
                //single price, exponified
                (currencyPrice > 0.0 && strikeThroughPrice == null && milesPrice == 0.toLong() ) -> formatSinglePrice(priceText = currencyPriceFormatted, context = context)

                //strike-through no miles
                (strikeThroughPrice != null && milesPrice == 0.toLong() ) -> formatStrikethroughPrice(
                    strikethroughPriceText = strikeThroughPriceFormatted,
                    newPriceText = currencyPriceFormatted,
                    isExponifyIncluded = true,
                    context = context
                )
                //price with miles
                (currencyPrice > 0.0 && strikeThroughPrice == null && milesPrice > 0.toLong() ) -> formatMilesPrice(
                    moneyText = currencyPriceFormatted,
                    milesText = miles,
                    isExponifyIncluded = true,
                    context = context
                )
                //strikeThrough & Miles
                else -> {
                    formatStrikethroughMilesPrice(
                        strikethroughMiles = strikeThroughPriceFormatted,
                        moneyText = currencyPriceFormatted,
                        milesText = miles,
                        isExponifyIncluded = true,
                        context = context
                    )
                }
            }
        } else {
            // Here a single paid price is shown without any template.
            when {
                //free
                (currencyPrice == 0.0 && strikeThroughPrice == null) -> applyMainPriceStyle(priceText = unknownPrice)

                // strikethrough no miles
                (strikeThroughPrice != null && milesPrice == 0.toLong()) -> formatStrikethroughPrice(
                    strikethroughPriceText = strikeThroughPriceFormatted,
                    newPriceText = currencyPriceFormatted,
                    isExponifyIncluded = false,
                    context = context
                )
                // Price only (no miles)
                (currencyPrice > 0.0 && strikeThroughPrice == null && milesPrice == 0.toLong()) -> applyMainPriceStyle(currencyPriceFormatted)

                // Price with miles
                (currencyPrice > 0.0 && strikeThroughPrice == null && milesPrice > 0.toLong()) -> formatMilesPrice(
                    moneyText = currencyPriceFormatted,
                    milesText = miles,
                    isExponifyIncluded = false,
                    context = context
                )
                // strikethrough & miles
                else -> formatStrikethroughMilesPrice(
                    strikethroughMiles = strikeThroughPriceFormatted,
                    moneyText = currencyPriceFormatted,
                    milesText = miles,
                    isExponifyIncluded = false,
                    context = context
                )
            }
        }
    }
}

// Stand-in for the card-payment SDK's card helpers (the SDK's core is not in the tree and no
// registry serves it): card type by number prefix, Luhn check, lengths, expiry and CVV checks.
package com.jalvenex.mobilesdk.core

import java.time.YearMonth

object CreditCardUtils {
    enum class CardType(val cvvLength: Int, val lengths: IntRange, private val brands: List<String>) {
        VISA(3, 13..19, listOf("visa")),
        MASTERCARD(3, 16..16, listOf("mastercard", "master card", "mc")),
        AMEX(4, 15..15, listOf("amex", "american express")),
        DISCOVER(3, 16..19, listOf("discover")),
        DINERS(3, 14..19, listOf("diners", "diners club")),
        JCB(3, 16..19, listOf("jcb"));

        companion object {
            fun fromBrand(brand: String): CardType? =
                brand.trim().lowercase().let { b -> entries.firstOrNull { b in it.brands } }

            fun fromNumber(digits: String): CardType? = when {
                digits.startsWith("34") || digits.startsWith("37") -> AMEX
                digits.startsWith("4") -> VISA
                digits.take(2).toIntOrNull() in 51..55 || digits.take(4).toIntOrNull() in 2221..2720 -> MASTERCARD
                digits.startsWith("6011") || digits.startsWith("65") || digits.take(3).toIntOrNull() in 644..649 -> DISCOVER
                digits.take(4).toIntOrNull() in 3528..3589 -> JCB
                digits.startsWith("36") || digits.startsWith("38") || digits.take(3).toIntOrNull() in 300..305 -> DINERS
                else -> null
            }
        }
    }

    class ParsedCard(val number: String, val type: CardType)

    /** A known card type, a length that type allows and a passing Luhn check; spaces are ignored. */
    fun parseCardNumber(cardNumber: String): ParsedCard? {
        val digits = cardNumber.replace(" ", "")
        if (digits.isEmpty() || !digits.all { it.isDigit() }) return null
        val type = CardType.fromNumber(digits) ?: return null
        if (digits.length !in type.lengths || !luhn(digits)) return null
        return ParsedCard(digits, type)
    }

    fun cardMaxLength(parsedCard: ParsedCard?): Int = parsedCard?.type?.lengths?.last ?: 19

    /** "MM/YY" (or "MMYY") for the current month or later; null otherwise. */
    fun parseExpiry(expiry: String): YearMonth? {
        val digits = expiry.replace("/", "")
        if (digits.length != 4 || !digits.all { it.isDigit() }) return null
        val month = digits.take(2).toInt()
        if (month !in 1..12) return null
        val date = YearMonth.of(2000 + digits.takeLast(2).toInt(), month)
        return date.takeIf { !it.isBefore(YearMonth.now()) }
    }

    fun parseExpiryDate(expiryDate: String): YearMonth? = parseExpiry(expiryDate)

    private fun luhn(digits: String): Boolean {
        var sum = 0
        digits.reversed().forEachIndexed { i, c ->
            var d = c.digitToInt()
            if (i % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }
}

/** Digits only, as many as the card type asks for; 3 or 4 when the type is unknown. */
fun isValidCvv(cvv: String, cardType: CreditCardUtils.CardType?): Boolean =
    cvv.all { it.isDigit() } && if (cardType == null) cvv.length in 3..4 else cvv.length == cardType.cvvLength

fun String.isCvvValid(cardType: CreditCardUtils.CardType?): Boolean = isValidCvv(this, cardType)

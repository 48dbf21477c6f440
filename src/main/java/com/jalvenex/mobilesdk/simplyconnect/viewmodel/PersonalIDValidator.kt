package com.jalvenex.mobilesdk.simplyconnect.viewmodel

object PersonalIDValidator {

    //region Private methods

    private fun isAlphanumeric(input: String): Boolean = Regex("^[a-zA-Z0-9]+$").matches(input)

    private fun isDigitsOnly(input: String): Boolean = input.all { it.isDigit() }

    private fun testBrazilPassportId(input: String): Boolean {
        val invalidNumbers = arrayOf(
            "11111111111",
            "22222222222",
            "33333333333",
            "44444444444",
            "55555555555",
            "66666666666",
            "77777777777",
            "88888888888",
            "99999999999",
            "00000000000"
        )

        val digitsString = buildString {
            input.forEach {
                if (it.isDigit()) this.append(it)
            }
        }
        // Only the digits are kept, so a formatted 14-character value such as "111.444.777-35" is
        // checked as 11 digits. Sequences of one repeated digit are rejected up front because they
        // would otherwise pass the checksum.
        if (digitsString.length != 11 || digitsString in invalidNumbers) {
            return false
        }

        val firstNumbers = digitsString.take(9).map { it.digitToInt() }.toMutableList()
        // Weights run from the last of the nine digits: 2..10 for the first check digit, 3..11 for the second
        var current = 1
        val current10 = firstNumbers.reversed()
            .sumOf {
                current++
                it * current
            }
        current = 2
        val current11 = firstNumbers.reversed()
            .sumOf {
                current++
                it * current
            }

        // Example with 111444777: the first sum is 162, 162 % 11 = 8, so the first check digit is
        // 3.
        val mod1 = current10 % 11
        // A remainder of 0 or 1 gives a check digit of 0.
        val count1 = if (mod1 < 2) 0 else 11 - mod1

        // The first check digit takes weight 2 in the second sum. For the example: (198 + 6) % 11
        // = 6, so the second check digit is 5, giving 35.
        val mod2 = (current11 + (count1 * 2)) % 11
        val count2 = if (mod2 >= 2) 11 - mod2 else 0

        firstNumbers.add(count1)
        firstNumbers.add(count2)

        val finalNumbers = firstNumbers.joinToString(separator = "") { it.toString() }
        return finalNumbers == digitsString
    }

    //endregion

    //region Public methods

    /**
     * This method validates the Payment Method user Id
     *
     * @param number String with the payment method user id to be validated
     * @param countryCode String with the payment method country code
     *
     * @return true if the user id is legit, false otherwise
     *
     */
    fun isValid(number: String, countryCode: String?): Boolean {
        val length = number.length

        // A null or unlisted country code always fails.
        return when (countryCode) {
            "AR" -> isDigitsOnly(number) &&
                (length == 11  /* cuit */ || length in 7..9 /* dni */)
            "CO" -> isDigitsOnly(number) &&
                length in 6..10
            "MX" -> isAlphanumeric(number) &&
                length in 10..18
            "CL", "PE" -> isDigitsOnly(number) &&
                (length == 8 /* dni */ || length == 9 /* rut */)
            "BR" -> (length == 11 /* CPF */ || length == 14) &&
                testBrazilPassportId(number)
            "PY", "UY" -> isDigitsOnly(number) &&
                length in 6..8
            "IL" -> isDigitsOnly(number) &&
                length == 9
            else -> false
        }
    }

    //endregion
}

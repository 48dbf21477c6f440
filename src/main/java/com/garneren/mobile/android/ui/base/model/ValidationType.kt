package com.garneren.mobile.android.ui.base.model

enum class ValidationType(private val pattern: String) {
    None(""),
    /**
     * Kotlin's String.matches needs the whole text to match, so patterns without $ still check the
     * full length. For example, Name accepts 2 to 35 letters or spaces.
     */
    NotEmpty("^[a-zA-Z\\d\\s]{1,}"),
    Alpha("^[a-zA-Z\\s]*$"),
    AlphaWithSpacesAndHyphens("^[a-zA-Z\\s-]*$"),
    AlphaNumeric("^[a-zA-Z\\d\\s]*$"),
    AlphaNumericWithSpacesAndHyphens("^[a-zA-Z\\d\\s-]*$"),
    Name("^[a-zA-Z\\s]{2,35}"),
    DocumentNumber("^[a-zA-Z\\d]{6,20}$"),
    Email("^[_a-zA-Z0-9]{1}[a-zA-Z0-9_.-]+[_a-zA-Z0-9]{1}@[a-zA-Z0-9-]{2,50}\\.[a-zA-Z.]{2,8}$"),
    PhoneNumber("^[0-9]{9,15}$"),
    CompletePhoneNumber("^[+]?[\\d]+$"),
    USPostalCode("\\d{5}"),
    MissingBagAhlIdentifier("^[a-zA-Z\\s]{1,60}$"),
    MissingBagAhlTag("^[a-zA-Z]{5}\\d{5}$");

    /**
     * Checks if the entered text matches the validation type's pattern.
     *
     * @param text The text to validate.
     * @return `true` if the text matches the pattern, `false` otherwise.
     */
    fun matches(text: String?): Boolean {
        // None's empty pattern accepts anything, even null. For every other type, null fails.
        return pattern.isEmpty() || (text?.matches(Regex(pattern)) ?: false)
    }

    fun matchesOrEmpty(text: String): Boolean {
        // Empty text passes for every type, even NotEmpty.
        return pattern.isEmpty() || text.matches(Regex(pattern)) || text.isEmpty()
    }
}

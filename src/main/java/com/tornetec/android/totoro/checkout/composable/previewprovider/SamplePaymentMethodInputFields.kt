/*
 * Supplies a single fixed list of checkout input fields to Compose previews through
 * PreviewParameterProvider, which reads the values sequence and renders one preview per element.
 * The six fields are built once as properties and gathered in display order: five text fields plus
 * one country drop-down. All text fields share one validation pattern and are required and
 * non-empty.
 */
package com.tornetec.android.totoro.checkout.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.checkout.models.CheckoutDropDownValue
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

class SamplePaymentMethodInputFields : PreviewParameterProvider<List<PaymentMethodInputField>> {
    /**
     * Regex matched by every text field: the whole value must contain at least one ASCII letter
     * somewhere. For example "A1" matches and "123" does not.
     */
    private val validationPattern: String = "^.*[a-zA-Z].*$"

    /**
     * The only text field besides the postal code with a non-zero minimum length, so previews can
     * show a two-character lower bound.
     */
    private val firstNameField: PaymentMethodInputField.TextField = PaymentMethodInputField.TextField(
        key = "firstName",
        labelText = "First name",
        placeHolder = null,
        maxLength = 100,
        minLength = 2,
        isRequired = true,
        canBeEmpty = false,
        validationPattern = validationPattern,
    )

    private val lastNameField: PaymentMethodInputField.TextField = PaymentMethodInputField.TextField(
        key = "lastName",
        labelText = "Last name",
        placeHolder = null,
        maxLength = 100,
        minLength = 0,
        isRequired = true,
        canBeEmpty = false,
        validationPattern = validationPattern,
    )

    private val addressField: PaymentMethodInputField.TextField = PaymentMethodInputField.TextField(
        key = "address",
        labelText = "Address",
        placeHolder = null,
        maxLength = 100,
        minLength = 0,
        isRequired = true,
        canBeEmpty = false,
        validationPattern = validationPattern,
    )

    private val cityField: PaymentMethodInputField.TextField = PaymentMethodInputField.TextField(
        key = "city",
        labelText = "City",
        placeHolder = null,
        maxLength = 100,
        minLength = 0,
        isRequired = true,
        canBeEmpty = false,
        validationPattern = validationPattern,
    )

    /**
     * Holds a single option, so the drop-down always has exactly one selectable country in
     * previews.
     */
    private val countryField: PaymentMethodInputField.DropDownField = PaymentMethodInputField.DropDownField(
        key = "country",
        labelText = "Country",
        helpText = null,
        values = listOf(
            CheckoutDropDownValue(value = "NL", display = "Netherlands"),
        ),
        isRequired = true,
        canBeEmpty = false,
    )

    /**
     * Minimum length 5 combined with the letter-requiring pattern means a value needs at least
     * five characters, one of them a letter.
     */
    private val zipCodeField: PaymentMethodInputField.TextField = PaymentMethodInputField.TextField(
        key = "zipCode",
        labelText = "Postal Code",
        placeHolder = null,
        maxLength = 100,
        minLength = 5,
        isRequired = true,
        canBeEmpty = false,
        validationPattern = validationPattern,
    )

    /**
     * A sequence with one element, so each preview using this provider is rendered exactly once
     * with all six fields.
     */
    private val fieldGroups = sequenceOf(
        listOf(
            firstNameField,
            lastNameField,
            addressField,
            cityField,
            countryField,
            zipCodeField,
        ),
    )

    override val values: Sequence<List<PaymentMethodInputField>> = fieldGroups
}

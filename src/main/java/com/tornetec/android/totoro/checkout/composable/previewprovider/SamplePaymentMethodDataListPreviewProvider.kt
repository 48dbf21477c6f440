/*
 * Supplies Compose previews with one list of six payment methods that share identical fields. Page
 * one holds first name, last name and a country drop-down with a single Netherlands entry, and
 * page two holds a masked card number. Every method has a preselected save-as-preference toggle
 * and one image link shown as a webview. Only code, label and labelKey vary, and each ends with
 * the method's index, 0 to 5.
 */
package com.tornetec.android.totoro.checkout.composable.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.checkout.models.CheckoutDropDownValue
import com.tornetec.android.totoro.checkout.models.CheckoutLink
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

class SamplePaymentMethodDataListPreviewProvider : PreviewParameterProvider<List<PaymentMethodData>> {

    override val values: Sequence<List<PaymentMethodData>> = run {
            // validationPattern accepts any value that contains at least one ASCII letter, and all
            // three text fields use the same pattern.
            val creditCardNumber = PaymentMethodInputField.TextField(
                name = "creditCardNumber",
                labelKey = "Credit Card Number",
                value = "************1111",
                maxLength = 100,
                pos = 2,
                isMandatory = true,
                isPrefilledByApc = false,
                validationPattern = "^.*[a-zA-Z].*$"
            )
            // firstName and creditCardNumber both have pos 2 while lastName has pos 0. The value
            // here is null, unlike the prefilled card number.
            val firstNameField = PaymentMethodInputField.TextField(
                name = "firstName",
                labelKey = "First name",
                value = null,
                maxLength = 100,
                pos = 2,
                isMandatory = true,
                isPrefilledByApc = false,
                validationPattern = "^.*[a-zA-Z].*$"
            )
            val lastNameField = PaymentMethodInputField.TextField(
                name = "lastName",
                labelKey = "Last name",
                value = null,
                maxLength = 100,
                pos = 0,
                isMandatory = true,
                isPrefilledByApc = false,
                validationPattern = "^.*[a-zA-Z].*$"
            )
            // selectedValue is null, so no country starts selected even though one value is
            // available.
            val countryFields = PaymentMethodInputField.DropDownField(
                name = "country",
                labelKey = "Country",
                selectedValue = null,
                values = listOf(CheckoutDropDownValue(key = "NL", value = "Netherlands")),
                isMandatory = true,
                isPrefilledByApc = false
            )
            val toggledField = PaymentMethodInputField.SaveAsPreferenceField(
                name = "saveAsPreference",
                isSelected = true
            )
            // Holds the three page-one fields, while creditCardNumber sits alone on page two.
            val inputFields = listOf(
                firstNameField,
                lastNameField,
                countryFields
            )
            // List(6) calls the builder with indexes 0 to 5, so codes run from XXX0 to XXX5 and
            // labels from label0 to label5.
            val paymentMethods = List(6) {
                PaymentMethodData(
                    code = "XXX$it",
                    category = "CA",
                    class1 = "CR",
                    label = "label$it",
                    labelKey = "labelKey$it",
                    inputFieldsPage1 = inputFields,
                    inputFieldsPage2 = listOf(creditCardNumber),
                    toggledField = toggledField,
                    image = mapOf(
                        "image" to CheckoutLink(
                            target = "https://img.static.example/transform/5a639664-ab01-40dd-aeb8-7c2f6eeb01bb/",
                            displayAsWebview = true
                        )
                    ),
                    allowedCurrencies = mapOf("EURO" to "Euros"),
                    description = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Phasellus a sem nec dolor sollicitudin"
                )
            }
            // The sequence holds one list, which gives a single preview parameter containing all
            // six methods.
            sequenceOf(paymentMethods)
        }
}

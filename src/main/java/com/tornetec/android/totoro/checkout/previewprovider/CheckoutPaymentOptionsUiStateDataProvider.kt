/*
 * Gives Compose previews two payment-details UI states: loading, and a success state filled with
 * sample payment groups, saved cards, a voucher, a discount code and a total price. The success
 * state is built bottom-up from private fields. Shared input fields feed a PayPal method, which
 * other groups reuse through copy. A base EUR price seeds the fee amounts. The two group lists
 * become the payment options and the stored preferences. Properties initialize in declaration
 * order, so each field must stay declared after every field it references.
 */
package com.tornetec.android.totoro.checkout.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.tornetec.android.totoro.checkout.models.CheckoutDiscountCodeDetails
import com.tornetec.android.totoro.checkout.models.CheckoutDropDownValue
import com.tornetec.android.totoro.checkout.models.CheckoutLink
import com.tornetec.android.totoro.checkout.models.CheckoutPaymentOptionsDetails
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutVoucherDetails
import com.tornetec.android.totoro.checkout.state.CheckoutPaymentDetailsUiState
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField

class CheckoutPaymentOptionsUiStateDataProvider : PreviewParameterProvider<CheckoutPaymentDetailsUiState> {
    /**
     * Matches any value with at least one ASCII letter anywhere. For example, "O'Neil" passes,
     * while "12345" and an empty string fail.
     */
    private val nameValidationPattern = "^.*[a-zA-Z].*$"
    /**
     * Shares the letter pattern with the other text fields but is the only one with a minimum
     * length of 2. The last-name and bank-city fields allow 0.
     */
    private val firstNameField = PaymentMethodInputField.TextField(
        code = "firstName",
        label = "First name",
        displayableValue = null,
        regexp = nameValidationPattern,
        maxLength = 100,
        minLength = 2,
        mandatory = true,
        disabled = false
    )
    private val lastNameField = PaymentMethodInputField.TextField(
        code = "lastName",
        label = "Last name",
        displayableValue = null,
        regexp = nameValidationPattern,
        maxLength = 100,
        minLength = 0,
        mandatory = true,
        disabled = false
    )
    /**
     * Is listed among the displayable fields rather than the beneficiary fields, so previews show
     * it apart from the name inputs.
     */
    private val bankCityField = PaymentMethodInputField.TextField(
        code = "bankCity",
        label = "Bank City",
        displayableValue = null,
        regexp = nameValidationPattern,
        maxLength = 100,
        minLength = 0,
        mandatory = true,
        disabled = false
    )
    /**
     * Offers a single country entry, so a preview dropdown has exactly one choice, with "NL" as
     * the value and "Netherlands" as the shown name.
     */
    private val countryField = PaymentMethodInputField.DropDownField(
        code = "country",
        label = "Country",
        displayableValue = null,
        values = listOf(CheckoutDropDownValue(value = "NL", name = "Netherlands")),
        mandatory = true,
        disabled = false
    )
    /**
     * Is the base method that the open-banking and ticket-office entries copy. It carries two
     * beneficiary fields, two displayable fields, thirteen currency codes mapped to display names,
     * an HTML description and an unchecked save-as-preference checkbox.
     */
    private val paypalPaymentMethod = PaymentMethodData(
        code = "PAYPAL",
        label = "Paypal",
        beneficiaryInputFields = listOf(firstNameField, lastNameField),
        displayableInputFields = listOf(bankCityField, countryField),
        additionalInfo = mapOf("image" to CheckoutLink(href = "https://img.airline.example/transform/4ed799ae-9ac4-46e3-94c7-0493db8252a3/")),
        availableCurrencies = mapOf(
            "NOK" to "Norwegian Krone (NOK)",
            "AUD" to "Australian Dollar (AUD)",
            "CAD" to "Canadian Dollar (CAD)",
            "CHF" to "Swiss Franc (CHF)",
            "DKK" to "Danish Krone (DKK)",
            "EUR" to "Euro (EUR)",
            "GBP" to "Pound Sterling (GBP)",
            "JPY" to "Japanese Yen (JPY)",
            "RON" to "Romanian new Leu (RON)",
            "SEK" to "Swedish Krona (SEK)",
            "SGD" to "Singapore Dollar (SGD)",
            "USD" to "US Dollar (USD)",
            "ZAR" to "South African Rand (ZAR)"
        ),
        description = "<b>Please note:</b> it is not possible to use an American Express account as a funding source with your PayPal payment (restriction by American Express).",
        saveAsPreferenceMethod = PaymentMethodInputField.SaveAsPreferenceField(code = "saveAsPreference", checked = false)
    )

    /**
     * Data-class copy keeps the EUR currency code, so every price derived here differs only in
     * amount.
     */
    private val basePrice = CheckoutPrice(amount = 10.0, currencyCode = "EUR")
    /**
     * Is used for both the fee and the maximum fee of the open-banking group, so that group shows
     * zero charges.
     */
    private val zeroPrice = basePrice.copy(amount = 0.0)

    /**
     * Lists five groups covering different sample shapes. In the online-banking group, only one
     * method has a total amount. The e-wallet group holds the full PayPal method. The credit-card
     * group has a 20 EUR fee and an empty method list. The open-banking group has zero fees. The
     * ticket-office group has a long HTML description.
     */
    private val paymentGroups = listOf(
        PaymentGroupData(
            code = "OLB",
            label = "Online banking",
            additionalInfo = mapOf("image" to CheckoutLink(href = "https://img.airline.example/transform/277368bb-5f30-4c4e-828c-06e34194ae71/")),
            paymentMethods = listOf(
                PaymentMethodData(
                    code = "TRUSTLY",
                    label = "Pay by Bank",
                    additionalInfo = mapOf("image" to CheckoutLink(href = "https://img.airline.example/transform/5ce864be-a53d-47b7-904b-336c68aa15dc/")),
                    totalAmount = CheckoutPrice(amount = 10.0, currencyCode = "EUR")
                ),
                PaymentMethodData(
                    code = "IDEAL",
                    label = "iDEAL Online banking",
                    additionalInfo = mapOf("image" to CheckoutLink(href = "https://img.airline.example/transform/277368bb-5f30-4c4e-828c-06e34194ae71/"))
                )
            )
        ),
        PaymentGroupData(
            code = "EWALLET",
            label = "E-Wallet",
            description = "<b>Please note:</b> it is not possible to use an American Express account as a funding source with your PayPal payment (restriction by American Express).",
            additionalInfo = mapOf("image" to CheckoutLink(href = "https://img.airline.example/transform/4ed799ae-9ac4-46e3-94c7-0493db8252a3/")),
            paymentMethods = listOf(paypalPaymentMethod)
        ),
        PaymentGroupData(
            code = "CC",
            label = "Credit cards",
            paymentFee = basePrice.copy(amount = 20.0),
            paymentMethods = listOf()
        ),
        PaymentGroupData(
            code = "OB",
            label = "Open banking",
            maximumPaymentFee = zeroPrice,
            paymentFee = zeroPrice,
            paymentMethods = listOf(
                paypalPaymentMethod.copy(
                    code = "VOLT",
                    label = "Pay with your bank",
                    additionalInfo = mapOf(
                        "image" to CheckoutLink(href ="https://img.airline.example/transform/cba06f87-d5f7-46d0-ab62-b075fa18437a/")
                    )
                )
            )
        ),
        PaymentGroupData(
            code = "PAO",
            label = "Pay at the ticket office",
            paymentMethods = listOf(
                paypalPaymentMethod.copy(
                    code = "PAY_OFFICE-CC-CASH",
                    label = "Pay at Example Air office",
                    description = "The ticket(s) need(s) to be paid for at the ticket office <b>at Amsterdam Schiphol Airport within 48 hours</b>.<br> " +
                            "If you do not pay for and collect your ticket(s) in time, your reservation will be cancelled.<br> " +
                            "Details of how to make the payment, a link to the ticket office at Amsterdam Schiphol Airport and its opening hours can be found below (and on the confirmation page). <br> " +
                            "Please note that our ticket office at Amsterdam Schiphol Airport supports credit card, cash and debit card payments.<br>" +
                            "If you are paying by credit card, a surcharge may apply depending on your card type. Regulated cards are exempted from surcharge. The maximum amount of a surcharge is EUR 45 per ticket.<br>" +
                            "<a href=\"https://www.airline.example/en/contact/booking/ticket-offices\" target=\"_blank\">https://www.airline.example/en/contact/booking/ticket-offices</a>",
                    additionalInfo = mapOf(
                        "additionalInfoUrl" to CheckoutLink(href = "https://www.airline.example/exchange/deeplink?country=nl&language=en&target=/contact/booking/ticket-offices")
                    )
                )
            )
        )
    )

    /**
     * Becomes the paymentPreferences of the success state. Both groups share the code "CC" and
     * label, each holding one stored card. Each card has an id and two text fields with no label,
     * only display values. Only the Visa entry carries a total amount (10 EUR).
     */
    private val creditCardGroups = listOf(
        PaymentGroupData(
            code = "CC",
            label = "Credit cards",
            paymentMethods = listOf(
                PaymentMethodData(
                    code = "VISA",
                    label = "Visa",
                    id = "cc-1234",
                    additionalInfo = mapOf("image" to CheckoutLink(href = "https://img.airline.example/transform/8e2f3f1c-2b1e-4f0a-8f3a-5f6d0d1c1e5e/")),
                    displayableInputFields = listOf(
                        PaymentMethodInputField.TextField(code = "creditCardNumber", label = null, displayableValue = "************1111"),
                        PaymentMethodInputField.TextField(code = "expiryDate", label = null, displayableValue = "0330")
                    ),
                    totalAmount = basePrice.copy(amount = 10.0)
                )
            )
        ),
        PaymentGroupData(
            code = "CC",
            label = "Credit cards",
            paymentMethods = listOf(
                PaymentMethodData(
                    code = "MASTERCARD",
                    label = "Mastercard",
                    id = "cc-5678",
                    additionalInfo = mapOf("image" to CheckoutLink(href = "https://img.airline.example/transform/7c3b8f1a-1a2b-4c3d-9e4f-6g7h8i9j0k1l/")),
                    displayableInputFields = listOf(
                        PaymentMethodInputField.TextField(code = "creditCardNumber", label = null, displayableValue = "************0006"),
                        PaymentMethodInputField.TextField(code = "expiryDate", label = null, displayableValue = "0222")
                    )
                )
            )
        )
    )

    /**
     * Is shown as the first preview, before the success state.
     */
    private val loadingState = CheckoutPaymentDetailsUiState.Loading

    /**
     * Puts the five payment groups and the two saved-card groups side by side. It adds one voucher
     * entry whose label wraps a nested list with a single 50 EUR voucher. It also adds a 20 EUR
     * discount code and a 35 EUR price, so one preview shows every section filled.
     */
    private val successState = CheckoutPaymentDetailsUiState.Success(
        details = CheckoutPaymentOptionsDetails(
            paymentGroups = paymentGroups,
            paymentPreferences = creditCardGroups,
            vouchersList = listOf(
                CheckoutVoucherDetails(
                    label = "Voucher 1",
                    availableVouchers = listOf(
                        CheckoutVoucherDetails(
                            number = "123456789",
                            value = CheckoutPrice(amount = 50.0, currencyCode = "EUR"),
                            expiryDate = "31-12-2025"
                        )
                    )
                )
            ),
            discountCodeDetails = CheckoutDiscountCodeDetails(
                code = "HOLIDAYS20",
                label = "Discount Code 1",
                value = CheckoutPrice(amount = 20.0, currencyCode = "EUR")
            ),
            price = CheckoutPrice(amount = 35.0, currencyCode = "EUR")
        )
    )

    /**
     * Returns the same two-element sequence on every read, so previews always render loading and
     * then success.
     */
    private val states = sequenceOf(loadingState, successState)
    override val values: Sequence<CheckoutPaymentDetailsUiState>
        get() = states
}

/*
 * Converts travel API order responses into checkout view data, and formats prices, miles and
 * surcharge labels for display. Payment groups are filtered by inactive method codes and label
 * keys. Each remaining method becomes PaymentMethodData, whose billing, payment and
 * response-detail sections come from each section's schema properties. Those properties are joined
 * with the values flattened out by toFieldMap, and drop-down options are looked up by field key in
 * the supplied input field values. The surcharge label functions read the CheckoutPrice fees
 * produced by that mapping. Passengers, discount codes and vouchers are projected into ancillaries
 * and checkout models, with schema limits turned into a CouponCodeValidator.
 */
package com.tornetec.android.totoro.checkout.helper

import android.content.Context
import com.garneren.mobile.android.common.util.extension.isNotEmptyCollection
import com.garneren.mobile.android.common.util.extension.isNotNullOrEmpty
import com.garneren.mobile.android.common.util.helper.AccuratePriceFormatter
import com.garneren.mobile.android.common.util.helper.AccuratePriceWithPlusSignFormatter
import com.garneren.mobile.android.common.util.helper.MilesFormatter
import com.garneren.mobile.android.cul.ancillaries.model.AncillariesInput
import com.garneren.mobile.android.cul.order.tools.CouponCodeValidator
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.order.model.response.ConditionalRequired
import com.garneren.mobile.android.travelapi.order.model.response.Details
import com.garneren.mobile.android.travelapi.order.model.response.DiscountCode
import com.garneren.mobile.android.travelapi.order.model.response.InputFieldValue
import com.garneren.mobile.android.travelapi.order.model.response.PassengersItem
import com.garneren.mobile.android.travelapi.order.model.response.PaymentGroup
import com.garneren.mobile.android.travelapi.order.model.response.PaymentMethod
import com.garneren.mobile.android.travelapi.order.model.response.PaymentStatusResponse
import com.garneren.mobile.android.travelapi.order.model.response.PersonalDetails
import com.garneren.mobile.android.travelapi.order.model.response.Value
import com.garneren.mobile.android.travelapi.order.model.response.Voucher
import com.tornetec.android.totoro.checkout.extension.toCheckoutLinks
import com.tornetec.android.totoro.checkout.extension.toCheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutDiscountCodeDetails
import com.tornetec.android.totoro.checkout.models.CheckoutDropDownValue
import com.tornetec.android.totoro.checkout.models.CheckoutLink
import com.tornetec.android.totoro.checkout.models.CheckoutPrice
import com.tornetec.android.totoro.checkout.models.CheckoutVoucherDetails
import com.tornetec.android.totoro.checkout.viewmodel.data.ConditionalRequiredData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentGroupData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodData
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentMethodInputField
import com.tornetec.android.totoro.checkout.viewmodel.data.PaymentStatusData

/**
 * Flatten [Details] into a field-key → value map, one entry per known API field.
 *
 * Only non-null fields are included.
 */
internal fun Details.toFieldMap(): Map<String, String> = buildMap {
    // These keys are looked up by schema property name in buildPaymentInputFields. A schema
    // property whose key has no entry here, or whose value is null, yields a field with a null
    // value.
    firstName?.let { put("firstName", it) }
    lastName?.let { put("lastName", it) }
    address?.let { put("address", it) }
    addressExtraInfo?.let { put("addressExtraInfo", it) }
    city?.let { put("city", it) }
    country?.let { put("country", it) }
    county?.let { put("county", it) }
    houseNumber?.let { put("houseNumber", it) }
    zipCode?.let { put("zipCode", it) }
    phoneNumber?.let { put("phoneNumber", it) }
    emailAddress?.let { put("emailAddress", it) }
    binNumber?.let { put("binNumber", it) }
    bankCity?.let { put("bankCity", it) }
    creditCardNumber?.let { put("creditCardNumber", it) }
    bankAccountHolder?.let { put("bankAccountHolder", it) }
    bankAccountNumber?.let { put("bankAccountNumber", it) }
    bankName?.let { put("bankName", it) }
    bankCountry?.let { put("bankCountry", it) }
    paymentReference?.let { put("paymentReference", it) }
    bankSwift?.let { put("bankSwift", it) }
    bankIban?.let { put("bankIban", it) }
    expiryDate?.let { put("expiryDate", it) }
    fiscalNumber?.let { put("fiscalNumber", it) }
}

/**
 * Build the list of typed [PaymentMethodInputField]s for one section of a payment method.
 *
 * One input field per entry in the schema properties of [details], filled with the value
 * stored in [details] under the same key. A field with options in [inputFieldValues]
 * becomes a drop-down.
 *
 * Returns an empty list if the section's schema or properties block is null.
 */
private fun buildPaymentInputFields(
    details: Details?,
    inputFieldValues: List<InputFieldValue>,
): List<PaymentMethodInputField> {
    // A null section gives an empty map here, but the next line then returns an empty list anyway,
    // so no field is built without a schema.
    val fieldMap = details?.toFieldMap() ?: emptyMap()
    val propertyMap = details?.schema?.properties ?: return emptyList()
    // Details is known to be non-null at this point. When the schema has no required list, every
    // field is built with required set to false.
    val requiredSet = details.schema?.required
    // Builds one field per schema property, in the property map's iteration order, so the UI order
    // follows the schema rather than toFieldMap.
    return propertyMap.map { (key, property) ->
        val value = fieldMap[key]
        val conditionalRequired = property.conditionalRequired.toConditionalRequiredData()
        val isRequiredField = requiredSet?.contains(key) ?: false

        // The drop-down check wins over every key and type rule below. For example, a "binNumber"
        // or boolean property that has a non-empty options entry still becomes a DropDownField.
        // Only the first entry with a matching code is consulted. An entry whose values are null
        // or empty falls through to the when.
        if (inputFieldValues.firstOrNull { it.code == key }?.values.isNotEmptyCollection()) {
            PaymentMethodInputField.DropDownField(
                id = key,
                label = property.title,
                value = value,
                values = inputFieldValues.firstOrNull { it.code == key }?.values?.toDropDownValues() ?: listOf(),
                required = isRequiredField,
                readOnly = property.readOnly == true,
                additionalInfo = property.description,
                conditionalRequiredDataList = conditionalRequired,
            )
        } else when {
            // Length is chosen as maxLength, then minLength, then 6. For example, maxLength 8
            // gives 8; no maxLength with minLength 4 gives 4; neither gives 6.
            key == "binNumber" -> PaymentMethodInputField.BinNumberField(
                id = key,
                label = property.title,
                value = value,
                length = property.maxLength ?: property.minLength ?: 6,
                required = isRequiredField,
                readOnly = property.readOnly == true,
                regularExpression = property.pattern,
                additionalInfo = property.description,
                conditionalRequiredDataList = conditionalRequired,
            )

            // Keeps both length limits separately. Unlike the drop-down, BIN and boolean fields,
            // it passes no description as additional info.
            key == "expiryDate" -> PaymentMethodInputField.ExpiryDateField(
                id = key,
                label = property.title,
                value = value,
                maxLength = property.maxLength,
                minLength = property.minLength,
                required = isRequiredField,
                readOnly = property.readOnly == true,
                regularExpression = property.pattern,
                conditionalRequiredDataList = conditionalRequired,
            )

            // Kotlin's toBoolean is true only for "true", ignoring case. Any other stored text, or
            // a missing value, starts the field as false.
            property.type == "boolean" -> PaymentMethodInputField.BooleanField(
                id = key,
                label = property.title,
                booleanValue = value?.toBoolean() ?: false,
                required = isRequiredField,
                readOnly = property.readOnly == true,
                additionalInfo = property.description,
                conditionalRequiredDataList = conditionalRequired,
            )

            else -> PaymentMethodInputField.TextField(
                id = key,
                label = property.title,
                value = value,
                maxLength = property.maxLength,
                minLength = property.minLength,
                required = isRequiredField,
                readOnly = property.readOnly == true,
                regularExpression = property.pattern,
                conditionalRequiredDataList = conditionalRequired,
            )
        }
    }
}

/** Map parsed JSON conditional-required blocks to UI-layer view data. */
private fun List<ConditionalRequired>.toConditionalRequiredData(): List<ConditionalRequiredData> =
    map { block ->
        ConditionalRequiredData(
            fieldDomain = block.field,
            fieldKey = block.name,
            values = block.expectedValue.split(";").filter { it.isNotNullOrEmpty() },
        )
    }

/**
 * A method without a code gets an empty code. The three sections are built independently with the
 * same option list. Missing billing or payment details give empty lists, but missing response
 * details keep the field null.
 */
internal fun PaymentMethod.toPaymentMethodData(inputFieldValueList: List<InputFieldValue>): PaymentMethodData =
    PaymentMethodData(
        code = code.orEmpty(),
        vendorCode = vendorCode,
        typeCard = typeCard,
        label = label,
        labelKey = labelKey,
        preferenceId = preferenceId,
        billingFields = buildPaymentInputFields(billingDetails, inputFieldValueList),
        paymentFields  = buildPaymentInputFields(paymentDetails, inputFieldValueList),
        responseDetailsFields = responseDetails?.let { buildPaymentInputFields(it,inputFieldValueList) },
        saveAsPreferenceField = schema?.properties?.get("saveAsPreference")?.let {
            // The field exists only when the method's own schema declares a "saveAsPreference"
            // property. It always starts unchecked, whatever that property contains.
            PaymentMethodInputField.SaveAsPreferenceField(
                id = "saveAsPreference",
                saveAsPreference = false,
            )
        },
        links = links.toCheckoutLinks(),
        paymentFee = paymentFee?.toCheckoutPrice(),
        maximumPaymentFee = maximumPaymentFee?.toCheckoutPrice(),
        allowedCurrencies = allowedCurrencies,
        additionalInfo = additionalInfo,
        remainingAmount = remainingAmount?.toCheckoutPrice(),
        amount = amount?.toCheckoutPrice(),
        direct = direct == true,
        amadeusId = amadeusId,
        normalizedMethodCode = normalizedMethodCode
    )

/**
 * Case-sensitive exact match. Because toPaymentMethodData turns a null code into an empty one, a
 * method without a code is never treated as Google Pay.
 */
internal fun PaymentMethodData.isGooglePay(): Boolean {
    return this.code == "GOOGLEPAY"
}

/**
 * Builds the [PaymentGroupData] of the group's active payment methods, or null when none is active.
 */
internal fun PaymentGroup.toPaymentGroupData(inactivePaymentMethodCodes: List<String>, inactivePaymentMethodLabelKey: List<String>, inputFieldValueList: List<InputFieldValue>): PaymentGroupData? {
    // A method is kept only when its code is absent from the inactive code list and its label key
    // is absent from the inactive label key list. Matching either list drops it.
    val filteredPaymentMethods = paymentMethods.filter {
        !inactivePaymentMethodCodes.contains(it.code) && !inactivePaymentMethodLabelKey.contains(
            it.labelKey
        )
    }
    // Returning null lets callers drop a group whose methods are all inactive, instead of showing
    // an empty group.
    if (filteredPaymentMethods.isEmpty()) return null

    val groupCode = code.orEmpty()

    val finalMethods = paymentMethods.filter {
        !inactivePaymentMethodCodes.contains(it.code) && !inactivePaymentMethodLabelKey.contains(
            it.labelKey
        )
    }

    // Methods keep their API order and share the same input field values. The group's fees are
    // converted to CheckoutPrice so that groupSurchargeLabel can read them.
    return PaymentGroupData(
        code = groupCode,
        paymentMethods = finalMethods.map { it.toPaymentMethodData(inputFieldValueList) },
        label = label,
        additionalInfo = additionalInfo,
        links = links.toCheckoutLinks(),
        paymentFee = paymentFee?.toCheckoutPrice(),
        maximumPaymentFee = maximumPaymentFee?.toCheckoutPrice(),
        amadeusCheckoutId = amadeusCheckoutId,
        amadeusEnvironment = amadeusEnvironment
    )
}

/**
 * Each nullable status flag becomes false when absent. The method is mapped with no option list,
 * so none of its fields can become a drop-down. The choose argument is passed straight through as
 * isFlightProduct.
 */
internal fun PaymentStatusResponse.toPaymentStatusData(choose: Boolean): PaymentStatusData {
    return PaymentStatusData(
        confirmed = confirmed == true,
        partial = partial == true,
        inProgress = inProgress == true,
        unknown = unknown == true,
        paymentMethod = paymentMethod?.toPaymentMethodData(emptyList()),
        milesBalance = miles?.balance,
        isFlightProduct = choose
    )
}

/**
 * A null price or amount gives an empty string. The minus sign is joined in front of the currency
 * code with a space. For example, amount 12.5 with "EUR" and withMinusSign passes "- EUR" as the
 * currency. The plus-sign formatter is chosen whenever withPlusSign is set, even if the minus flag
 * is also set.
 */
internal fun formatPrice(price: CheckoutPrice?, withPlusSign: Boolean = false, withMinusSign: Boolean = false): String {
    return price?.amount?.let { amount ->
        val currency = listOfNotNull(if(withMinusSign) "-" else null, price.currencyCode).joinToString(" ")
        if (withPlusSign) AccuratePriceWithPlusSignFormatter().formatPrice(amount, currency) else
        AccuratePriceFormatter().formatPrice(amount, currency)
    }.orEmpty()
}

/**
 * A null amount gives an empty string. Otherwise the plain formatter is always used with the given
 * currency code, never a signed one.
 */
internal fun formatPriceAmount(amount: Double?, currencyCodeValue: String): String =
    amount?.let { AccuratePriceFormatter().formatPrice(it, currencyCodeValue) }.orEmpty()

/**
 * Zero or negative amounts give an empty string, so a zero-miles price shows nothing. Positive
 * amounts are formatted as a whole number inside the generic miles string.
 */
internal fun formatMilesPrice(
    price: CheckoutPrice?,
    context: Context,
): String = price?.amount
    ?.takeIf { it > 0 }
    ?.let { amount ->
        context.getString(
            R.string.generic_miles,
            MilesFormatter().formatWholeAmount(amount),
        )
    }
    .orEmpty()

/**
 * Unlike formatMilesPrice, only null is suppressed. Zero or negative mile counts are still
 * formatted.
 */
internal fun formatMiles(
    price: Long?,
    context: Context,
): String = price?.let { miles ->
        context.getString(R.string.generic_miles, MilesFormatter().formatMilesPlain(miles))
    }
    .orEmpty()

/**
 * Resolves the effective surcharge label for a payment group.
 * Priority: fixed fee → maximum fee → no fee.
 * Returns an empty string when the API supplies no applicable fee data.
 */
internal fun PaymentGroupData.groupSurchargeLabel(context: Context): String {
    // Each case returns early, so order decides the label. For example, paymentFee 0.0 with
    // maximumPaymentFee 15.0 yields the max label, because 0.0 fails the positive check here. The
    // fixed-fee label receives the raw amount and currency code as format arguments.
    paymentFee?.takeIf { it.hasPositiveAmount() }?.let { fee ->
        return context.getString(
            R.string.checkout_surcharge_fixed_fee_label,
            fee.amount,
            fee.currencyCode,
        )
    }
    // Only reached when there is no positive fixed fee. The max label takes no arguments, so the
    // maximum amount itself is not shown.
    maximumPaymentFee?.takeIf { it.hasPositiveAmount() }?.let {
        return context.getString(R.string.checkout_surcharge_max_label)
    }
    // Zero is matched by exact equality. A fee with a null or negative amount fails both this
    // check and the positive check, so it produces an empty string unless the other fee qualifies.
    paymentFee?.takeIf { it.amount == 0.0 }?.let {
        return context.getString(R.string.checkout_surcharge_no_fee_label)
    }
    maximumPaymentFee?.takeIf { it.amount == 0.0 }?.let {
        return context.getString(R.string.checkout_surcharge_no_fee_label)
    }
    return ""
}

/**
 * Resolves the effective surcharge label displayed on each payment-method row.
 * Priority: fixed fee → maximum fee → no fee.
 * Returns an empty string when the API supplies no applicable fee data.
 */
internal fun PaymentMethodData.methodSurchargeLabel(context: Context): String {
    // Case: fixed surcharge
    paymentFee?.takeIf { it.hasPositiveAmount() }?.let { fee ->
        return context.getString(
            R.string.checkout_surcharge_fixed_fee_label,
            fee.amount,
            fee.currencyCode,
        )
    }
    // Case: maximum surcharge
    maximumPaymentFee?.takeIf { it.hasPositiveAmount() }?.let {
        // Reached only when the fixed fee is absent, zero, null-valued or negative. In that case a
        // positive maximum fee takes precedence over any zero fee.
        return context.getString(R.string.checkout_surcharge_max_label)
    }
    // Case: no surcharge on this method
    paymentFee?.takeIf { it.amount == 0.0 }?.let {
        // Same order as groupSurchargeLabel. The difference is that the no-fee case here uses the
        // per-method checkout_payment_no_fee string instead of the group's no-fee label.
        return context.getString(R.string.checkout_payment_no_fee)
    }
    maximumPaymentFee?.takeIf { it.amount == 0.0 }?.let {
        return context.getString(R.string.checkout_payment_no_fee)
    }
    return ""
}

/** Returns true when the price object carries a positive amount. */
internal fun CheckoutPrice.hasPositiveAmount(): Boolean = (amount ?: 0.0) > 0.0

/** Maps the passengers that have an id, a first name and a last name to ancillaries passengers. */
internal fun List<PassengersItem>.toAncillariesPassengers(): List<AncillariesInput.Passenger> =
    mapNotNull { item ->
        val personalDetails = item.personalDetails
        // The passenger id, first name and last name must all be present, so the orEmpty calls on
        // them never substitute anything. Date of birth and title may still end up empty. The
        // membership list holds at most one entry.
        if (personalDetails != null && item.passengerId != null && personalDetails.firstName != null && personalDetails.lastName != null) {
            AncillariesInput.Passenger(
                item.passengerId.orEmpty(),
                personalDetails.firstName.orEmpty(),
                personalDetails.lastName.orEmpty(),
                item.personalDetails?.dateOfBirth.orEmpty(),
                item.personalDetails?.title.orEmpty(),
                item.passengerTypeCode(),
                listOfNotNull(personalDetails.toMembership()),
            )
        } else {
            // Passengers missing an id or either name are dropped by mapNotNull rather than sent
            // with blank values.
            null
        }
    }

/** AF and KL memberships are reported as the shared loyalty programme; null without a number. */
private fun PersonalDetails.toMembership(): AncillariesInput.Passenger.Membership? =
    AncillariesInput.Passenger.Membership(
        if (frequentFlyerProgram != "AF" && frequentFlyerProgram != "KL") frequentFlyerProgram else "Flying Blue",
        frequentFlyerNumber,
    ).takeIf { it.membershipNumber != null }

/** Short passenger type code; unknown types are returned unchanged. */
private fun PassengersItem.passengerTypeCode(): String? = when (passengerType) {
    "ADULT" -> "ADT"
    "CHILD" -> "CHD"
    "INFANT" -> "INF"
    else -> passengerType
}

/** Project [DiscountCode] into [CheckoutDiscountCodeDetails]. */
internal fun DiscountCode.toDiscountCodeDetails(): CheckoutDiscountCodeDetails {
    // The validator takes its limits from the schema's "code" property. Without that property the
    // validator is null.
    val codeProperty = schema?.properties?.get("code")
    val pattern = codeProperty?.let {
        CouponCodeValidator(
            minLength = it.minLength,
            maxLength = it.maxLength,
            regularExpression = it.pattern,
        )
    }

    return CheckoutDiscountCodeDetails(
        code = code,
        label = label,
        value = valueDto?.toCheckoutPrice(),
        validator = pattern,
        links = linkSchema.toCheckoutLinks(),
    )
}

/**
 * Produces one drop-down value per API value, keeping order and copying value and name as they
 * are.
 */
internal fun List<Value>.toDropDownValues(): List<CheckoutDropDownValue> =
    map {
        CheckoutDropDownValue(
            value = it.value,
            name = it.name
        )
    }

/**
 * Project [Voucher] into [CheckoutVoucherDetails].
 *
 * Mirrors [DiscountCode.toDiscountCodeDetails] - the `number` schema property carries the
 * validator limits. `availableVouchers` are recursively projected into the nested list,
 * each with this voucher's own links.
 */
internal fun Voucher.toVoucherDetails(
    links: Map<String, CheckoutLink>? = null
): CheckoutVoucherDetails {
    // Same validator construction as for discount codes, but read from the "number" property. A
    // missing property leaves the validator null.
    val codeProperty = schema?.properties?.get("number")
    val pattern = codeProperty?.let {
        CouponCodeValidator(
            minLength = it.minLength,
            maxLength = it.maxLength,
            regularExpression = it.pattern,
        )
    }

    // Passed links take precedence over the voucher's own. Each nested voucher receives its
    // parent's converted links, while that nested voucher's own children receive the nested
    // voucher's links in turn.
    return CheckoutVoucherDetails(
        label = label,
        number = number,
        identity = identity,
        value = value?.toCheckoutPrice(),
        expiryDate = expiryDate,
        validator = pattern,
        links = links ?: this.links.toCheckoutLinks(),
        availableVouchers = availableVouchers.map { it.toVoucherDetails(this.links.toCheckoutLinks()) }
    )
}

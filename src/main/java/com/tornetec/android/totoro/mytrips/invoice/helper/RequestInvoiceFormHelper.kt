/*
 * Builds the request invoice form's field definitions and turns a filled-in field list back into a
 * ResInvoiceRequest. buildFormFields returns nine fields in a fixed order: eight text fields and
 * one country dropdown whose choices come from the caller. Each optional field gets the optional
 * label appended after a space. toInvoiceRequest reads each value by id through getFieldValue, so
 * its ids must match those in buildFormFields, and an id that is not found yields null for that
 * property. Text values are trimmed, and the dropdown supplies the first element of its selected
 * pair.
 */
package com.tornetec.android.totoro.mytrips.invoice.helper

import com.garneren.mobile.android.common.util.provider.StringProvider
import com.garneren.mobile.android.gomobile.klm.R
import com.garneren.mobile.android.travelapi.reservation.entity.ResInvoiceRequest
import com.garneren.mobile.android.ui.base.compose.components.form.model.AppFormInputFieldState
import com.garneren.mobile.android.ui.base.compose.components.selectors.model.AppChoiceItem
import com.tornetec.android.totoro.mytrips.invoice.extension.getFieldValue

object RequestInvoiceFormHelper {
    
    /**
     * Build form fields for request invoice screen.
     * 
     * @param countryList The list of available countries for the dropdown field
     * @param stringProvider The string provider to get the strings from
     * @return The list of form fields
     */
    fun buildFormFields(
        countryList: List<AppChoiceItem>,
        stringProvider: StringProvider
    ): List<AppFormInputFieldState> = listOf(
        AppFormInputFieldState.TextField(
            id = "emailAddress",
            label = stringProvider.getString(R.string.mytrip_request_invoice_form_email_label),
            isMandatory = true,
            maxLength = 100,
            minLength = 1,
            regularExpression = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]+$"
        ),
        AppFormInputFieldState.TextField(
            id = "name",
            label = stringProvider.getString(R.string.mytrip_request_invoice_form_name_label),
            isMandatory = true,
            maxLength = 100,
            minLength = 1,
            regularExpression = "^[a-zA-Z0-9'\\s,-]+$"
        ),
        AppFormInputFieldState.TextField(
            id = "company",
            label = listOf(
                stringProvider.getString(R.string.mytrip_request_invoice_form_company_label),
                stringProvider.getString(R.string.mytrip_request_invoice_form_optional_label)
            ).joinToString(" "),
            isMandatory = false,
            maxLength = 50,
            minLength = 1,
            regularExpression = "^[a-zA-Z0-9'\\s,-]+$"
        ),
        AppFormInputFieldState.TextField(
            id = "streetAndHouseNumber",
            label = stringProvider.getString(R.string.mytrip_request_invoice_form_address_label),
            isMandatory = true,
            maxLength = 30,
            minLength = 1,
            regularExpression = "^[a-zA-Z0-9'\\s,-]+$"
        ),
        AppFormInputFieldState.TextField(
            id = "addressLine2",
            label = listOf(
                stringProvider.getString(R.string.mytrip_request_invoice_form_address2_label),
                stringProvider.getString(R.string.mytrip_request_invoice_form_optional_label)
            ).joinToString(" "),
            isMandatory = false,
            maxLength = 30,
            minLength = 1,
            regularExpression = "^[a-zA-Z0-9'\\s,-]+$"
        ),
        AppFormInputFieldState.TextField(
            id = "postalCode",
            label = stringProvider.getString(R.string.mytrip_request_invoice_form_postalcode_label),
            isMandatory = true,
            maxLength = 10,
            minLength = 1,
            regularExpression = "^[a-zA-Z0-9'\\s,-]+$"
        ),
        AppFormInputFieldState.TextField(
            id = "city",
            label = stringProvider.getString(R.string.mytrip_request_invoice_form_city_label),
            isMandatory = true,
            maxLength = 30,
            minLength = 1,
            regularExpression = "^[a-zA-Z0-9'\\s,-]+$"
        ),
        AppFormInputFieldState.DropDownField(
            id = "country",
            label = stringProvider.getString(R.string.mytrip_request_invoice_form_country_label),
            isMandatory = true,
            values = countryList
        ),
        AppFormInputFieldState.TextField(
            id = "VATNumber",
            label = listOf(
                stringProvider.getString(R.string.mytrip_request_invoice_form_vat_label),
                stringProvider.getString(R.string.mytrip_request_invoice_form_optional_label)
            ).joinToString(" "),
            isMandatory = false,
            maxLength = 30,
            minLength = 1,
            regularExpression = "^[a-zA-Z0-9'\\s,-]+$"
        ),
    )
    
    /**
     * Create [ResInvoiceRequest] from form fields.
     *
     * @param formFields The form fields to read the values from.
     * @return The [ResInvoiceRequest] object.
     */
    fun toInvoiceRequest(formFields: List<AppFormInputFieldState>) =
        ResInvoiceRequest(
            name = formFields.getFieldValue("name"),
            streetAndHouseNumber = formFields.getFieldValue("streetAndHouseNumber"),
            addressLine2 = formFields.getFieldValue("addressLine2"),
            city = formFields.getFieldValue("city"),
            postalCode = formFields.getFieldValue("postalCode"),
            emailAddress = formFields.getFieldValue("emailAddress"),
            countryCode = formFields.getFieldValue("country"),
            company = formFields.getFieldValue("company"),
            vatNumber = formFields.getFieldValue("VATNumber")
        )
}

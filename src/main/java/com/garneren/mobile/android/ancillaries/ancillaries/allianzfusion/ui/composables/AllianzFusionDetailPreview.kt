/*
 * Shows AllianzFusionDetail in a Compose preview, filled with one hand-built option and a fixed
 * terms-and-conditions text. The option includes a fiscal code spec, so the preview has input-rule
 * data to render. Every click handler is an empty lambda, so interactions in the preview have no
 * effect.
 */
package com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.ui.composables

import androidx.compose.runtime.Composable
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionFiscalCode
import com.garneren.mobile.android.ancillaries.ancillaries.allianzfusion.model.AllianzFusionViewDataOption
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.Price
import com.garneren.mobile.android.travelapi.ancillaryoffer.util.enums.PriceType

@DefaultPreview
@Composable
private fun AllianzFusionDetailPreview() {
    // Named and positional arguments are mixed here. The bare nulls bind by position to the
    // constructor parameters in declaration order, so reordering that constructor would change
    // what they fill. The description uses HTML character entities and blank lines to give
    // multi-paragraph text. The fiscal code rule is consistent with itself: length 10 matches the
    // pattern of ten uppercase letters or digits, such as "AB12CD34EF".
    val previewOption = AllianzFusionViewDataOption(
        productId = "1",
        title = "Cancellation",
        description = "&#x2713; Cancellation or Modification\n" +
                "\n" +
                "Reimbursement of cancellation or modification fees (including illness " +
                "or quarantine associated with epidemic)\n" +
                "\n" +
                "&#x2713; Flight delay at departure more than 2hours : 50 € /person (without filing a claim or providing receipts)",
        completeDescription = null,
        monetaryPrice = Price(
            priceType = PriceType.CURRENCY,
            amount = 200.0,
            currencyCode = "USD"
        ),
        null,
        null,
        fiscalCode = AllianzFusionFiscalCode(
            label = "Fiscal Code",
            length = 10,
            requestChk = 10,
            pattern = "[A-Z0-9]{10}"
            ),
        null,
        isSelected = false
    )
    // viewData is passed as null, so only option and termsAndCond carry sample content.
    AppTheme {
        AllianzFusionDetail(
            viewData = null,
            option = previewOption,
            termsAndCond = "By selecting this insurance product:\n\n" +
                    "I confirm that I have read and I accept the Insurance Product Information " +
                    "Document, the Terms & Conditions and the Privacy Statement, " +
                    "provided ina  digital format, I confirm I have verified the product chosen " +
                    "corresponds to my needs, France is my country of residence.",
            onAddClick = {},
            onRemoveClick = {},
            onTermsAndCondClick = {},
            onPrivacyClick = {},
            onInsuranceClick = {},
            onIncreaseClick = {}
        )
    }
}

/*
 * Provides one sample customer to Compose previews. It is built through the Customer factory from
 * a named user, a points dashboard and a default search context.
 */
package com.garneren.mobile.android.bookingflow_ui.brandedfares.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.booking.feature.model.search.Customer
import com.garneren.mobile.android.travelapi.customer.entity.response.personalinformation.PersonalInformation
import com.garneren.mobile.android.travelapi.flyingblue.entity.Dashboard
import com.garneren.mobile.android.travelapi.flyingblue.entity.TierLevel
import com.garneren.mobile.android.travelapi.offers.model.search_context.SearchContextResponse

class SampleFlyingBlueCustomerParameterProvider : PreviewParameterProvider<Customer> {
    /**
     * The dashboard's own name fields are empty strings while the user carries the name. The
     * dashboard holds 1000 points and a two-part tier level, and pnr is the string "1".
     */
    private val customer: Customer =  Customer.createFlyingBlueWithoutCompanions(
        pnr = "1",
        user = PersonalInformation(firstname = "Test", lastname = "User"),
        dashboard = Dashboard(
            firstName = "",
            lastName = "",
            flyingBluePoint = 1000L,
            tierLevel = TierLevel("FB_A","EXPLORER")
        ),
        searchContextResponse = SearchContextResponse()
    )

    /**
     * A single value yields a single preview.
     */
    override val values = sequenceOf(customer)
}

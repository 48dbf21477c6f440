/*
 * Stateless, and shared as one object by every test that uses it; it ignores all of its arguments,
 * including the shop id and booking code, so neither intent carries any extras.
 */
package com.garneren.mobile.android.ancillaries

import android.content.Context
import android.content.Intent
import com.garneren.mobile.android.ancillaries.common.util.interfaces.IAncillariesActionCallback
import com.garneren.mobile.android.common.data.feedback.FeedbackData
import com.garneren.mobile.android.cul.analytics.model.AnalyticsCheckoutFlow
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.availableancillaries.OfferedProductDetail
import com.garneren.mobile.android.travelapi.ancillaryoffer.model.response.cart.CartResponse

/** The app's action callback for a page opened alone: its default intent is empty, its checkout an intent named "checkout". */
object StandInCheckoutCallback : IAncillariesActionCallback {
    override fun getDefaultIntent(context: Context) = Intent()
    /**
     * Unlike the callback in the view-model test base, this one puts no shopId or bookingCode into
     * the checkout intent.
     */
    override fun buildCheckoutIntent(
        context: Context, shopId: String, bookingCode: String, lastName: String, entryPoint: AnalyticsCheckoutFlow,
        response: CartResponse?, feedbackList: List<FeedbackData>?, offeredProducts: List<OfferedProductDetail>?,
        searchId: String?, orderLinks: String?
    ) = Intent("checkout")
}

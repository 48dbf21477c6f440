/*
 * Collects the dependencies for checkout analytics events: a Firebase repository, two
 * event-parameter use cases and a context repository. It also holds one fixed parameter map; the
 * class declares no methods.
 */
package com.tornetec.android.totoro.checkout.analytics

import androidx.compose.runtime.internal.StabilityInferred
import com.garneren.mobile.android.cul.analytics.IFirebaseRepository
import com.garneren.mobile.android.cul.analytics.usecase.AncillariesCommonEventParamUseCase
import com.garneren.mobile.android.cul.config.IContextRepository
import com.tornetec.android.totoro.checkout.analytics.usecase.CheckoutEventParamUseCase

@StabilityInferred(parameters = 0)
class CheckoutEventTracking(
    private val firebaseRepository: IFirebaseRepository,
    private val checkoutEventParamUseCase: CheckoutEventParamUseCase,
    private val ancillariesCommonEventParamUseCase: AncillariesCommonEventParamUseCase,
    private val contextRepository: IContextRepository
) {

    /**
     * Built once per instance, this map holds a single entry naming checkout as the application.
     */
    private val commonParams = mapOf(
        "z_application" to "checkout"
    )

}

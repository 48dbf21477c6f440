/*
 * Public entry point for compensation and voucher operations. It owns one CompensationCallable,
 * built from the config and authorization providers, and every method passes its arguments on to
 * that callable in the same order, returning its result or letting its exceptions propagate. No
 * state is kept between calls here.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api

import com.garneren.mobile.android.travelapi.common.ITravelApiAuthorizationProvider
import com.garneren.mobile.android.travelapi.common.ITravelApiConfigProvider
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBIssueCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.VoucherResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.NotActivatedVoucher
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherEligibilityRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.service.CompensationCallable

class CompensationComponent(
    travelApiConfigProvider: ITravelApiConfigProvider,
    authorizationProvider: ITravelApiAuthorizationProvider,
) {
    /**
     * Created once with the component, so all four operations share the same callable and its
     * providers.
     */
    private val callable: CompensationCallable =
        CompensationCallable(travelApiConfigProvider, authorizationProvider)

    suspend fun issueCompensation(
        optOrVouchers: List<NotActivatedVoucher>,
        flow: String
    ): FNBIssueCompensationResponse {
        return callable.performIssueCompensation(
            optOrVouchers,
            flow
        )
    }

    /**
     * A null eligibility request is passed on as is, so how it is handled depends on the callable.
     */
    suspend fun checkSscoEligibility(
        tokenOrGin: String,
        voucherEligibilityRequest: VoucherEligibilityRequest?
    ): FNBEligibleCompensationResponse {
        return callable.performSSCOPEligibleCompensation(
            tokenOrGin,
            voucherEligibilityRequest
        )
    }

    /**
     * Both flags are passed through without being checked here, so their effect on the generated
     * voucher is decided by the callable.
     */
    suspend fun createVoucher(
        vouchers: List<VoucherUiData>,
        isDelayOrCancellationP: Boolean,
        useDynamicDeltaRules: Boolean
    ): VoucherResponse {
        return callable.generateVoucher(
            vouchers,
            isDelayOrCancellationP,
            useDynamicDeltaRules
        )
    }

    @Throws(Exception::class)
    suspend fun updateVoucherStatus(mimOptId: String, memVoucherIdsList: List<String>) {
        callable.performUpdateVoucherStatus(mimOptId, memVoucherIdsList)
    }

}

/*
 * Declares the Retrofit endpoints for compensation: issuing compensation, changing a voucher's
 * status, requesting or reading eligibility, and generating a voucher. Each call suspends and
 * returns Retrofit's Response wrapper. An HTTP error status therefore comes back as an
 * unsuccessful Response rather than an exception, while transport failures still throw.
 */
package com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.service

import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.EligibilityCompensationResponseDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.GenerateVoucherDtoRequest
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.GenerateVoucherResponseDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.IssueCompensationRequestDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.IssueCompensationResponseDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.UpdateVoucherStatusRequestDto
import com.garneren.mobile.android.travelapi.fnb_compensation_api.internal.model.VoucherEligibilityRequestDto
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Url

internal interface CompensationCallService {

    @POST
    suspend fun getIssueCompensation(
        @Url url: String,
        @Body body: IssueCompensationRequestDto
    ): Response<IssueCompensationResponseDto>

    @PATCH
    suspend fun updateVoucherStatus(
        @Url url: String,
        @Body body: UpdateVoucherStatusRequestDto
    ): Response<Unit>

    @POST
    suspend fun requestSSCOPEligibleCompensation(
        @Url url: String,
        @Body body: VoucherEligibilityRequestDto
    ): Response<EligibilityCompensationResponseDto>

    @GET
    suspend fun getSSCOPEligibleCompensation(
        @Url url: String
    ): Response<EligibilityCompensationResponseDto>

    /**
     * A path with a leading slash resolves from the host root, so any path segment in the base URL
     * is dropped for this call.
     */
    @POST("/travel/compensations/generate-voucher")
    suspend fun generateVoucher(@Body request: GenerateVoucherDtoRequest) : Response<GenerateVoucherResponseDto>
}

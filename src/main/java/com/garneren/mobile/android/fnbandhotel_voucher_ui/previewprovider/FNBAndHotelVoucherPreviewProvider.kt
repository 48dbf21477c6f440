/*
 * Supplies Compose preview tooling with 21 voucher-screen states, each a
 * FNBAndHotelVoucherPreviewData pairing a FNBAndHotelVoucherUiState with a starting tab index that
 * defaults to 0. The states vary the FNB and hotel list states (Success, Empty, Error), header
 * visibility, the loading flag, the FNB and hotel auto-scroll-on-error flags and the eligible
 * compensations. Each entry calls getSampleVouchers and getSampleHotelVouchers itself. When a
 * second VoucherUiData is passed by position right after fnbAndHotelVoucherList, it holds only
 * hotel items, and the first holds only FNB items or is null. Entries 4 and 8, and entries 5 and
 * 9, differ only in the leading positional boolean.
 */
package com.garneren.mobile.android.fnbandhotel_voucher_ui.previewprovider

import androidx.compose.ui.tooling.preview.PreviewParameterProvider
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.FNBAndHotelVoucherUiState
import com.garneren.mobile.android.fnbandhotel_voucher_ui.state.VoucherUiState
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBCompensation
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBEligibleCompensationResponse
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.entity.FNBProcess
import com.garneren.mobile.android.travelapi.fnb_compensation_api.foodandbeverage.model.VoucherUiData

/**
 * Preview provider for the FNB and hotel voucher screen.
 * Provides various UI state combinations for preview.
 *
 * Scenarios include:
 * - Loaded, empty and failed FNB and hotel voucher lists
 * - Shown and hidden headers
 * - Auto scroll on error enabled for the FNB or the hotel tab
 * - States with eligible compensations
 *
 * @see FNBAndHotelVoucherPreviewData
 */
class FNBAndHotelVoucherPreviewProvider : PreviewParameterProvider<FNBAndHotelVoucherPreviewData> {

    /**
     * Eligible-compensation response that entries 20 and 21 share. Its compensationList is empty,
     * so its single compensation (referential "C001", itemType "A", allowedChannels true) can be
     * reached only through the one FNBProcess in processes. The unnamed nulls fill constructor
     * parameters by position, so reordering or inserting parameters in FNBProcess, FNBCompensation
     * or FNBEligibleCompensationResponse moves them onto other parameters. values reads this
     * property while it is being initialized, and member initializers run in declaration order, so
     * this field must stay above values. Entry 16 builds its own response instead, with empty
     * lists and two more positional arguments.
     */
    private val response = FNBEligibleCompensationResponse(
        compensationList = emptyList(),
        processes = listOf(
            FNBProcess(
                null,
                null,
                null,
                compensations = listOf(
                    FNBCompensation(
                        referential = "C001",
                        null,
                        null,
                        null,
                        allowedChannels = true,
                        null,
                        null,
                        null,
                        itemType = "A",
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                )
            )
        ),
        null,
        null
    )

    /**
     * Sequence of preview data combinations.
     */
    override val values = sequenceOf(
        // --- 1. FNB and hotel loaded -- Headers shown ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Success,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = getSampleHotelVouchers()
                ),
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "10:10"
            )
        ),
        // --- 2. FNB and hotel loaded -- Headers hidden ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Success,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = getSampleHotelVouchers()
                ),
                isFnbHeaderVisible = false,
                isHotelHeaderVisible = false,
                fnbTitleDescription = "18:30"
            )
        ),
        // --- 3. Items loaded -- Voucher loading on ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Success,
                isVoucherLoading = true,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = getSampleHotelVouchers()
                ),
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "10:10"
            )
        ),
        // --- 4. FNB empty -- Hotel empty -- Headers shown ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                true,
                fnbVoucherListUiState = VoucherUiState.Empty,
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "10:10"
            )
        ),
        // --- 5. FNB empty -- Hotel empty -- Headers hidden ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                true,
                fnbVoucherListUiState = VoucherUiState.Empty,
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                isFnbHeaderVisible = false,
                isHotelHeaderVisible = false
            )
        ),
        // --- 6. FNB failed to load ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Error(Exception("Network error")),
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "10:10"
            )
        ),
        // --- 7. FNB failed to load -- Headers hidden ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Error(Exception("Network error")),
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                isFnbHeaderVisible = false,
                isHotelHeaderVisible = false
            )
        ),
        // --- 8. FNB empty -- Hotel empty -- Headers shown ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Empty,
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "10:10"
            )
        ),
        // --- 9. FNB empty -- Hotel empty -- Headers hidden ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Empty,
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                isFnbHeaderVisible = false,
                isHotelHeaderVisible = false
            )
        ),
        // --- 10. FNB loaded -- Hotel loaded -- Separate lists ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Success,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = emptyList()
                ),
                VoucherUiData(
                    fnbVoucherDataList = emptyList(),
                    hotelVoucherDataList = getSampleHotelVouchers()
                ),
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "14:30"
            ),
            selectedTabIndex = 1
        ),
        // --- 11. FNB loaded -- Hotel empty -- Headers shown ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = emptyList()
                ),
                null,
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "16:45"
            ),
            selectedTabIndex = 1
        ),
        // --- 12. FNB loaded -- Hotel loaded -- FNB auto scroll on error ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Success,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = emptyList()
                ),
                VoucherUiData(
                    fnbVoucherDataList = emptyList(),
                    hotelVoucherDataList = getSampleHotelVouchers()
                ),
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "12:00",
                isFnbTabOnErrorAutoScrollChildEnabled = true
            ),
            selectedTabIndex = 1
        ),
        // --- 13. FNB loaded -- Hotel empty -- FNB auto scroll on error ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = emptyList()
                ),
                null,
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "13:30",
                isFnbTabOnErrorAutoScrollChildEnabled = true
            ),
            selectedTabIndex = 1
        ),
        // --- 14. FNB empty -- Hotel loaded -- Hotel header hidden ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Empty,
                hotelVoucherListUiState = VoucherUiState.Success,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = null,
                VoucherUiData(
                    fnbVoucherDataList = emptyList(),
                    hotelVoucherDataList = getSampleHotelVouchers()
                ),
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = false,
                fnbTitleDescription = "15:00",
                isFnbTabOnErrorAutoScrollChildEnabled = true
            ),
            selectedTabIndex = 0
        ),
        // --- 15. FNB empty -- Hotel empty -- Hotel header hidden ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Empty,
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = null,
                null,
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = false,
                fnbTitleDescription = "16:30",
                isFnbTabOnErrorAutoScrollChildEnabled = true
            ),
            selectedTabIndex = 0
        ),

        // --- 16. FNB empty -- Hotel loading error --> First case with Eligible Compensation
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Empty,
                hotelVoucherListUiState = VoucherUiState.Error(Exception("Network error")),
                isVoucherLoading = false,
                fnbAndHotelVoucherList = null,
                null,
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = false,
                fnbTitleDescription = "17:00",
                eligibleCompensations = FNBEligibleCompensationResponse(
                    compensationList = emptyList(),
                    processes = emptyList(),
                    null,
                    null,
                    emptyList(),
                    0L
                )
            ),
            selectedTabIndex = 0
        ),
        // --- 17. FNB empty -- Hotel empty -- Hotel auto scroll on error ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Empty,
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = null,
                null,
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = false,
                fnbTitleDescription = "18:00",
                isHotelTabOnErrorAutoScrollChildEnabled = true
            ),
            selectedTabIndex = 0
        ),
        // --- 18. FNB loaded -- Hotel empty -- Hotel auto scroll on error ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Empty,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = emptyList()
                ),
                null,
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = false,
                fnbTitleDescription = "19:00",
                isHotelTabOnErrorAutoScrollChildEnabled = true
            ),
            selectedTabIndex = 0
        ),
        // --- 19. FNB loaded -- Hotel loaded -- Headers shown -- Hotel auto scroll on error ---
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Success,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = emptyList()
                ),
                VoucherUiData(
                    fnbVoucherDataList = emptyList(),
                    hotelVoucherDataList = getSampleHotelVouchers()
                ),
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "20:00",
                isHotelTabOnErrorAutoScrollChildEnabled = true
            ),
            selectedTabIndex = 0
        ),
        // --- 20. FNB loaded -- Hotel loaded -- Headers shown -- Eligible compensation --> Second case with Eligible Compensation
        FNBAndHotelVoucherPreviewData(
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Success,
                hotelVoucherListUiState = VoucherUiState.Success,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = VoucherUiData(
                    fnbVoucherDataList = getSampleVouchers(),
                    hotelVoucherDataList = emptyList()
                ),
                VoucherUiData(
                    fnbVoucherDataList = emptyList(),
                    hotelVoucherDataList = getSampleHotelVouchers()
                ),
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = true,
                fnbTitleDescription = "21:30",
                eligibleCompensations = response
            ),
            selectedTabIndex = 1
        ),
        FNBAndHotelVoucherPreviewData(
            // --- 21. FNB empty -- Hotel loaded -- Eligible compensation --> Third case with Eligible Compensation
            uiState = FNBAndHotelVoucherUiState(
                false,
                fnbVoucherListUiState = VoucherUiState.Empty,
                hotelVoucherListUiState = VoucherUiState.Success,
                isVoucherLoading = false,
                fnbAndHotelVoucherList = null,
                VoucherUiData(
                    fnbVoucherDataList = emptyList(),
                    hotelVoucherDataList = getSampleHotelVouchers()
                ),
                isFnbHeaderVisible = true,
                isHotelHeaderVisible = false,
                fnbTitleDescription = "22:00",
                eligibleCompensations = response,
                isFnbTabOnErrorAutoScrollChildEnabled = true,
            ),
            selectedTabIndex = 0
        )
    )
}

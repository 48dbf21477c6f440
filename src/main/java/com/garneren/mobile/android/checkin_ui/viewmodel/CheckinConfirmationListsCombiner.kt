/*
 * Bundles the regular boarding-pass images, the train boarding-pass images and the raw
 * boarding-pass data into one Triple, passing each list through unchanged.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData

class CheckinConfirmationListsCombiner {
    fun combine(
        boardingPassImageList: List<BoardingPassImage>,
        trainBoardingPassImageList: List<BoardingPassImage>,
        bpRawDataList: List<BoardingPassRawData>
    ): Triple<List<BoardingPassImage>, List<BoardingPassImage>, List<BoardingPassRawData>> {
        // The slot order is regular images, train images, then raw data, so callers that
        // destructure the result depend on this position.
        return Triple(
            boardingPassImageList,
            trainBoardingPassImageList,
            bpRawDataList
        )
    }
}

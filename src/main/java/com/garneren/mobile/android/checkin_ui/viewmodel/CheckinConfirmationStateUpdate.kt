/*
 * Writes one finished set of check-in confirmation results into the view model's state in a single
 * setState call, keeping every other field through copy. The pass counts come from the image-model
 * lists, while the stored image lists are the separately supplied decoded byte arrays.
 */
package com.garneren.mobile.android.checkin_ui.viewmodel

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData

class CheckinConfirmationStateUpdate(
    private val viewModel: CheckinConfirmationViewModel,
    private val boardingPassImageList: List<BoardingPassImage>,
    private val trainBoardingPassImageList: List<BoardingPassImage>,
    private val bpRawDataList: List<BoardingPassRawData>,
    private val decodeBpImageBoardingPassImageList: List<ByteArray>,
    private val decodeBpImageTrainBoardingPassImageList: List<ByteArray>
) {
    fun update() {
        viewModel.setState(
            viewModel.state.copy(
                numberOfBoardingPassesAvailable = boardingPassImageList.size,
                numberOfTrainBoardingPassesAvailable = trainBoardingPassImageList.size,
                boardingPassDataList = bpRawDataList,
                gateClosedNotificationTextList = bpRawDataList.mapNotNull {
                    // Entries without gate-closed text are dropped, so three raw passes with text
                    // on only one give a one-item list that is shorter than boardingPassDataList.
                    it.gateClosedNotificationText
                },
                boardingPassImageList = decodeBpImageBoardingPassImageList,
                trainBoardingPassImageList = decodeBpImageTrainBoardingPassImageList
            )
        )
    }
}

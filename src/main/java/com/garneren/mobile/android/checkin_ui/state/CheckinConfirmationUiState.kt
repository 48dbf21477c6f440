package com.garneren.mobile.android.checkin_ui.state

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.entity.passenger.CheckinNotification
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions

/**
 * This data class represents the states of information shown on the boarding passes screen.
 *
 * Properties:
 * - [checkinConfirmationDataState]: the state of the boarding passes data. Default value is Empty.
 * - [userEmail]: the email the user used for choose their finalization options. Can be null.
 * - [numberOfBoardingPassesAvailable]: the number of boarding passes available. Default is 0.
 * - [boardingPassDataList]: the list of data of multiple boarding passes. Default is empty.
 * - [gateClosedNotificationTextList]: list of gate is closed text by segment.
 * - [boardingPassImageList]: the list of images of the boarding passes. Default is empty
 * - [segmentList]: the list of segments
 * - [checkedPaxCount]: the number of finally checked in passengers
 * - [totalPaxInPNR]: the number of total passengers in the booking
 * - [showFNBVoucherSection] : the state which indicates whether or not we need to display eligible F&B products
 * - [shimmerFNBVoucherSection] : the state which indicates whether or not we need to display a shimmer effect to show content loading
 * - [fnbVoucherCount] : the count of eligible F&B products
 */
data class CheckinConfirmationUiState(
    val checkinConfirmationDataState: CheckinDataState = CheckinDataState.Empty,
    val deliveryOptions: DeliveryOptions? = null,
    val userEmail: String? = null,
    val numberOfBoardingPassesAvailable: Int = 0,
    val numberOfTrainBoardingPassesAvailable: Int = 0,
    val boardingPassDataList: List<BoardingPassRawData> = emptyList(),
    val gateClosedNotificationTextList: List<String> = emptyList(),
    val boardingPassImageList: List<ByteArray> = emptyList(),
    val trainBoardingPassImageList: List<ByteArray> = emptyList(),
    val segmentList: List<CheckinUiSegment> = emptyList(),
    val checkedPaxCount: Int = 0,
    val totalPaxInPNR: Int = 0,
    val locationSpecificTexts: List<CheckinNotification> = emptyList(),
    val confirmationErrorList: List<CheckinError> = emptyList(),
    val acceptanceErrorList: List<CheckinError> = emptyList(),
    var shouldNavigate: Boolean = false,
    val showFNBVoucherSection: Boolean = false,
    val shimmerFNBVoucherSection: Boolean = false,
    val fnbVoucherCount: Int = 0,
    val hasUmnrLink: Boolean = false
)

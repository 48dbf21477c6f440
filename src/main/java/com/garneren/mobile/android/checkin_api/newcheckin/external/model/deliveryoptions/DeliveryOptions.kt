package com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions

import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinApiError
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.CheckinResponse

/**
 *
 * Api to provide Delivery options information for all passenger
 *
 * @property passengerDeliveryDocumentList list that contains all Delivery options for all passenger
 * @property checkinDocumentsLink link associated to the Delivery options information
 * @param errorList error list
 */
data class DeliveryOptions(
    val passengerDeliveryDocumentList: List<PassengerDeliveryDocument> = emptyList(),
    val checkinDocumentsLink: String? = null,
    override val errorList: List<CheckinApiError>
) : CheckinResponse(errorList = errorList)

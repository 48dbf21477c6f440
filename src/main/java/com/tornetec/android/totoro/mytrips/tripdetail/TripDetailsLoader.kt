/*
 * Turns a reservation and its check-in, boarding-pass, ancillary and banner data into trip-detail
 * view model state. Raw boarding passes are stored first. For a non-null reservation, the loader
 * then updates the stored reservation, publishes partner banners, emits connection data for the
 * whole reservation, and finally emits the timeline for the connection at connectionIndex. Each
 * step writes its own view-model field or flow, so an early return leaves the earlier ones already
 * updated.
 */
package com.tornetec.android.totoro.mytrips.tripdetail

import com.garneren.mobile.android.apolloclient.model.homepage.CommercialBannerQueryData
import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassRawData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.nba.model.NextBestAction
import com.garneren.mobile.android.travelapi.reservation.entity.ResUpgradeInAdvanceEligibility
import com.garneren.mobile.android.travelapi.reservation.entity.Reservation
import com.tornetec.android.totoro.mytrips.tripdetail.data.NBALstInformation
import com.tornetec.android.totoro.mytrips.tripdetail.helper.TripDetailDataHelper
import com.tornetec.android.totoro.partners.model.PartnerItem

class TripDetailsLoader(private val viewModel: TripDetailViewModel) {
    suspend fun loadTripDetails(
        reservation: Reservation?,
        checkinGroups: CheckinGroups?,
        deliveryOptions: DeliveryOptions?,
        boardingPasses: List<BoardingPassRawData>,
        boardingPassImages: List<BoardingPassImage>,
        recoveryBagsAdditionalInfo: List<RecoveryBagAdditionalInfo>,
        ancillariesData: TripDetailDataHelper.AncillariesData,
        fastTrackData: List<NBALstInformation>?,
        merchInClusterList: List<NextBestAction>,
        connectionIndex: Int,
        isPastTrip: Boolean,
        upgradeSSCStatus: Result<ResUpgradeInAdvanceEligibility>?,
        photoAlbum: List<PartnerItem>,
        commercialBanners: CommercialBannerQueryData,
        preBookingTime: Int
    ) {
        // This runs before the null check, so boarding passes are stored even when no reservation
        // is available.
        viewModel.setBoardingPassRawData(boardingPasses)
        if (reservation == null) return
        viewModel.updateReservation(reservation)

        // Banners with a null or blank image URL are dropped, and the image URL is reused as the
        // icon URL; for example, three partners where one has an empty image yield two items.
        val banners = commercialBanners.partners
            .filter { !it.imageUrl.isNullOrBlank() }
            .map { banner ->
                PartnerItem(
                    title = banner.title,
                    subtitle = banner.description,
                    imageLink = banner.imageUrl,
                    redirectionUrl = banner.redirectionUrl,
                    eventValue = banner.eventValue,
                    partnerItemIconUrl = banner.imageUrl
                )
            }
        viewModel.partnerItems.value = banners

        // A null fast-track list is passed as empty, and an upgrade-eligibility result that is
        // null or a failure is passed as null.
        viewModel.connectionData.emit(
            viewModel.tripDetailDataHelper.buildConnectionData(
                reservation,
                checkinGroups,
                deliveryOptions,
                boardingPasses,
                boardingPassImages,
                merchInClusterList,
                ancillariesData,
                fastTrackData ?: emptyList(),
                isPastTrip,
                upgradeSSCStatus?.getOrNull(),
                photoAlbum,
                recoveryBagsAdditionalInfo,
                preBookingTime,
                viewModel.isFeatureEnabled()
            )
        )
        // An index beyond the connection list ends loading here, after connection data has already
        // been emitted, so no new timeline is emitted.
        val connection = reservation.connections?.getOrNull(connectionIndex) ?: return
        // The timeline is always built without a check-in link and with hideAsMuchAsPossible set,
        // whatever the trip state.
        viewModel.connectionItems.emit(
            viewModel.tripDetailDataHelper.buildTimeline(
                reservation = reservation,
                connection = connection,
                connectionIndex = connectionIndex,
                boardingPassList = boardingPasses,
                ancillaries = ancillariesData,
                includeCheckInLink = false,
                isPastTrip = isPastTrip,
                hideAsMuchAsPossible = true
            )
        )
    }
}

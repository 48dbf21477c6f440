/*
 * Fetches a check-in group's delivery options, caches them under the booking code, and then starts
 * concurrent boarding-pass requests for each kind of delivery the options contain. Each train EBP
 * passenger gets a separate async request. EBP and raw data EBP deliveries get one request each.
 * All the deferreds are awaited together and flattened into one list, and image passes from that
 * list whose airline code starts with 9B are saved. Because invoke extends CoroutineScope, callers
 * run it inside a scope, and the async requests become that scope's children.
 */
package com.garneren.mobile.android.cul.newcheckin

import com.garneren.mobile.android.checkin_api.newcheckin.external.checkingroups.CheckinGroups
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassData
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.boardingpass.BoardingPassImage
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.CheckinDeliveryType
import com.garneren.mobile.android.checkin_api.newcheckin.external.model.deliveryoptions.DeliveryOptions
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasEbpDelivery
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasEbpTrainDelivery
import com.garneren.mobile.android.checkin_api.newcheckin.external.util.hasRawDataEbpDelivery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * Loads the DeliveryOptions of a check-in group and the boarding pass data they give access to.
 *
 * @property checkinGroup The CheckinGroups involved
 * @property repository A CheckinFeatureRepository has function to request DeliveryOptions
 * */
internal class DeliveryOptionsAndBoardingPassDataLoader(
    private val checkinGroup: CheckinGroups, private val repository: CheckinFeatureRepository,
) {

    /**
     * Requests the boarding passes of an EBP delivery asynchronously.
     * */
    private fun CoroutineScope.ebpBoardingPassesAsync(
        repository: CheckinFeatureRepository, bookingCode: String, deliveryOptions: DeliveryOptions,
    ): Deferred<List<BoardingPassData>> = async {
        repository.requestEbpBoardingPasses(bookingCode, deliveryOptions)
    }

    /**
     * Requests the boarding passes of a raw data EBP delivery asynchronously.
     * */
    private fun CoroutineScope.rawDataEbpBoardingPassesAsync(
        repository: CheckinFeatureRepository, bookingCode: String, deliveryOptions: DeliveryOptions,
    ): Deferred<List<BoardingPassData>> = async {
        repository.requestRawDataEbpBoardingPasses(bookingCode, deliveryOptions)
    }

    /**
     * Function to do asynchronous requests for DeliveryOptions
     * */
    suspend operator fun CoroutineScope.invoke(): List<BoardingPassData>? = checkinGroup.links?.deliveryOptionsLink?.href?.run {
        // The link's href serves as the reference code for fetching delivery options; if the group
        // has no links, link or href, invoke returns null without making any request.
        val referenceCode = this
        val bookingCode = checkinGroup.bookingCode
        // A null response returns null from the run block, so invoke returns null and nothing is
        // cached or requested.
        val deliveryOptions = (repository.checkinRepository.getDeliveryOptions(referenceCode) ?: return@run null).apply {
            repository.updateDeliveryOptionsCache(this, bookingCode)
        }
        // Taken once before any train request starts, so every passenger's delayed request
        // receives the same timestamp.
        val timeStamp = System.currentTimeMillis()

        deliveryOptions.takeIf {
            it.hasEbpTrainDelivery()
        }
            ?.passengerDeliveryDocumentList
            ?.filter {
                // Only passengers with at least one EBP entry among their train delivery types get
                // a request; the others are skipped.
                it.trainBoardingPassDeliveryTypes.map { it.checkinDeliveryType }
                    .contains(CheckinDeliveryType.EBP)
            }
            ?.map {
                async {
                    // A missing passenger id or departure station becomes an empty string, and the
                    // station is read from the first train delivery type in the list. A null
                    // result becomes an empty list, so the later flatten gets no nulls.
                    repository.checkinRepository.requestBoardingPassesWithDelay(
                        it.passengerId.orEmpty(),
                        it.trainBoardingPassDeliveryTypes.firstOrNull()?.departureStationCode.orEmpty(),
                        checkinGroup,
                        deliveryOptions,
                        timeStamp
                    ).orEmpty()
                }
            }.orEmpty() + listOf(
            deliveryOptions.takeIf {
                // Without this delivery the slot holds null, and filterNotNull drops it before
                // awaitAll.
                it.hasEbpDelivery()
            }?.let {
                ebpBoardingPassesAsync(
                    repository,
                    bookingCode,
                    deliveryOptions
                )
            },

            deliveryOptions.takeIf {
                it.hasRawDataEbpDelivery()
            }?.let {
                rawDataEbpBoardingPassesAsync(
                    repository,
                    bookingCode,
                    deliveryOptions
                )
            }

        )
    }?.filterNotNull()
        ?.awaitAll()
        ?.flatten()
        ?.also { result ->
            // save the boarding pass images of airline code 9B
            result.filterIsInstance<BoardingPassImage>().run {
                filter {
                    // Case-insensitive prefix match, so a code starting with "9b" also counts; the
                    // filtered list is passed to save even when it is empty.
                    it.airlineCode.startsWith("9B", true)
                }
            }.apply {
                repository.checkinRepository.saveBoardingPassImages(this)
            }
        }
}

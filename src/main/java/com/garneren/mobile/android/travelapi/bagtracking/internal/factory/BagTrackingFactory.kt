/*
 * Converts bag tracking and bag recovery network DTOs into the entity objects that are stored and
 * returned, and turns failed HTTP responses into typed exceptions. Most mappers replace null
 * strings and lists with empty ones. toRecoveryBagStation, the passenger mapper and the
 * temporary-address mapper return null for null input, and toRecoveryBagData returns null when a
 * key field is missing. Parent keys such as ahlReference, tag and lastName are copied onto each
 * child object so that the foreign keys in the schema line up. The only state kept is config,
 * which is read when milestones are filtered.
 */
package com.garneren.mobile.android.travelapi.bagtracking.internal.factory

import com.garneren.mobile.android.travelapi.bagtracking.entity.BagTrackingException
import com.garneren.mobile.android.travelapi.bagtracking.entity.BagTrackingNotFoundException
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.FMBPax
import com.garneren.mobile.android.travelapi.bagtracking.entity.IBagConfigProvider
import com.garneren.mobile.android.travelapi.bagtracking.entity.Milestone
import com.garneren.mobile.android.travelapi.bagtracking.entity.MilestoneCode
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagBaggageData
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagFlightData
import com.garneren.mobile.android.travelapi.bagtracking.entity.TrackMyBagStatus
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureColor
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureMaterial
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.BagFeatureType
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.InventoryLetter
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBag
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAdditionalInfo
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagAddress
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagData
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFeatures
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagFlightSegment
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagPassenger
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStation
import com.garneren.mobile.android.travelapi.bagtracking.entity.recoverybag.RecoveryBagStatus
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagColorTypeParts
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagFeatureColorDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagFeatureMaterialDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagFeatureTypeDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagFeaturesResponseDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagRecoveryAdditionalInfoResponseDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagStationResponseDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BaggageRestExceptionDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.BagsDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.InventoryLetterDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.PaxRoutingDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.RecoveryBagAddressDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.RecoveryBagPassengerDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.StatusDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.TempRecoveryBagAddressDto
import com.garneren.mobile.android.travelapi.bagtracking.internal.model.TrackMyBagResultDto
import com.garneren.mobile.android.travelapi.common.TravelApiException

import java.io.IOException

import retrofit2.Response
import retrofit2.Retrofit

internal class BagTrackingFactory(
    private val config: IBagConfigProvider
) {

    // region DTO To Model
    fun toRecoveryBagFeatures(dto: BagFeaturesResponseDto?): RecoveryBagFeatures {
        return RecoveryBagFeatures().apply {
            colors = dto?.bagFeatureColorList?.map { it.toFeatureColor() } ?: emptyList()
            types = dto?.bagFeatureTypeList?.map { it.toFeatureType() } ?: emptyList()
            materials = dto?.bagFeatureMaterialList?.map { it.toFeatureMaterial() } ?: emptyList()
        }
    }

    /**
     * Returns null only when the response is null; otherwise every station field defaults to an
     * empty string.
     */
    fun toRecoveryBagStation(dto: BagStationResponseDto?): RecoveryBagStation? = dto?.toStation()

    /**
     * Each bag is stamped with its flight's number, airline code and arrival. The flat baggage
     * list that is later grouped by passenger therefore still records which flight each bag came
     * from. Null flights or null bags give empty lists.
     */
    fun toTrackMyBagFlights(bagResult: TrackMyBagResultDto): List<TrackMyBagFlightData> =
        bagResult.flights?.map { flight ->
            TrackMyBagFlightData(
                airlineCode = flight.airlineCode.orEmpty(),
                number = flight.number.orEmpty(),
                departure = flight.departure.orEmpty(),
                arrival = flight.arrival.orEmpty()
            ).apply {
                baggage = flight.bags?.map { bag ->
                    bag.toBaggageData(
                        flightNumber = flight.number.orEmpty(),
                        airlineCode = flight.airlineCode.orEmpty(),
                        arrival = flight.arrival.orEmpty()
                    )
                } ?: emptyList()
            }
        } ?: emptyList()

    /**
     * Flat fields default to empty strings. Weight comes from bagInfo, the delivery preference
     * from addressesAndDelivery.ld1Type and the record status from itinerary.
     */
    fun toRecoveryBagAdditionalInfo(dto: BagRecoveryAdditionalInfoResponseDto): RecoveryBagAdditionalInfo {
        return RecoveryBagAdditionalInfo(
            ahlReference = dto.ahlRef.orEmpty(),
            station = dto.station.orEmpty(),
            bagWeight = dto.bagInfo?.totalMissingWeight.orEmpty(),
            deliveryPreference = dto.addressesAndDelivery?.ld1Type.orEmpty(),
            recordStatus = dto.itinerary?.recordStatus.orEmpty(),
            creationDate = dto.creationDate.orEmpty()
        ).apply {
            passenger = dto.passenger.toPassenger()
            // Inside apply, ahlReference is this record's own property, already defaulted from
            // ahlRef. Each bag and flight segment therefore carries the same key that its foreign
            // key points at.
            bags = dto.bagInfo?.bagList?.map { toRecoveryBag(it, ahlReference) } ?: emptyList()
            flightSegments = dto.itinerary?.paxRoutingList?.map { it.toFlightSegment(ahlReference) } ?: emptyList()
            // address is never null, even when the response has no permanent address, while
            // alternateAddress stays null when no temporary address is sent.
            address = dto.addressesAndDelivery?.permanentAddress.toAddress()
            alternateAddress = dto.addressesAndDelivery?.temporaryAddress.toTemporaryAddress()
        }
    }

    /**
     * Returns null when the bag has no tag or no last name, since together they form the row's
     * primary key. A missing first name becomes "" and a missing paxId becomes 0.
     */
    fun toRecoveryBagData(ahlReference: String, bagsDto: BagsDto): RecoveryBagData? {
        val resultTag = bagsDto.tag
        val resultLastName = bagsDto.lastname
        return if (resultTag != null && resultLastName != null) {
            RecoveryBagData(
                ahlReference = ahlReference,
                tag = resultTag,
                firstName = bagsDto.firstname.orEmpty(),
                lastName = resultLastName,
                paxId = bagsDto.paxId ?: 0
            ).apply {
                // Each status gets the same tag and last name, so it references this row.
                statuses = bagsDto.statusDto?.map {
                    it.toRecoveryStatus(resultTag, resultLastName)
                } ?: emptyList()
            }
        } else null
    }

    /**
     * Builds one FMBPax per paxId across all flights. Bags are grouped per flight, flattened back
     * into one list and grouped again by paxId, so each passenger's bags from every flight end up
     * together in flight order. Example: flight A has bags for pax 1 and pax 2, and flight B has
     * one bag for pax 1; the result is two passengers, and pax 1 holds two bags. The names come
     * from each passenger's first bag, and bags whose paxId was missing all fall under paxId 0.
     */
    fun toFmbPaxList(flights: List<TrackMyBagFlightData>): List<FMBPax> {
        val bags = flights.map { flightData ->
            flightData.baggage.groupBy { it.paxId }
        }.flatMap { pieceCollection ->
            pieceCollection.values
        }.flatten().groupBy { it.paxId }
        return bags.map { bag ->
            FMBPax(
                paxId = bag.key,
                firstName = bag.value.firstOrNull()?.firstname.orEmpty(),
                lastName = bag.value.firstOrNull()?.lastname.orEmpty()
            ).apply {
                this.bags = bag.value.toFmbBags()
            }
        }
    }

    /**
     * The IOException can come from the converter while it reads the error body. With no error
     * body, or one that converts to null, the result is TravelApiException carrying the HTTP
     * status code.
     */
    @Throws(IOException::class)
    fun toTravelApiException(response: Response<*>, retrofit: Retrofit): Exception {
        return response.errorBody()?.let { error ->
            (retrofit.responseBodyConverter<BaggageRestExceptionDto>(
                BaggageRestExceptionDto::class.java,
                arrayOfNulls(0)
            ).convert(error))?.run {
                // This return exits toTravelApiException directly with the mapped exception. The
                // three listed codes all become BagTrackingNotFoundException carrying the error
                // name. Any other code becomes BagTrackingException, with each field defaulted to
                // an empty string.
                return when (restError.code) {
                    "business.404.001" -> BagTrackingNotFoundException(restError.name.orEmpty())
                    "business.404.002" -> BagTrackingNotFoundException(restError.name.orEmpty())
                    "business.404.003" -> BagTrackingNotFoundException(restError.name.orEmpty())
                    else -> BagTrackingException(
                        status = status.orEmpty(),
                        code = restError.code.orEmpty(),
                        name = restError.name.orEmpty(),
                        description = restError.description.orEmpty()
                    )
                }
            }
        } ?: TravelApiException(0, response.code())
    }
    // endregion

    // region Local mapping extensions
    private fun BagsDto.toBaggageData(
        arrival: String,
        flightNumber: String,
        airlineCode: String
    ): TrackMyBagBaggageData = TrackMyBagBaggageData(
        tag = tag.orEmpty(),
        lastname = lastname.orEmpty(),
        firstname = firstname.orEmpty(),
        paxId = paxId ?: 0,
        arrival = arrival,
        airlineNumber = flightNumber,
        airlineCode = airlineCode
    ).apply {
        // A bag with no statuses gets an empty list, which later yields no milestones.
        status = statusDto?.map { it.toTrackMyBagStatus() } ?: emptyList()
    }

    /**
     * bagId is converted with toInt() and the other fields are copied as they are; milestones are
     * derived from the bag's statuses.
     */
    private fun List<TrackMyBagBaggageData>.toFmbBags(): List<FMBBag> =
        this.map { bag ->
            FMBBag(
                bagId = bag.bagId.toInt(),
                tagNumber = bag.tag,
                airlineCode = bag.airlineCode,
                airlineNumber = bag.airlineNumber,
                arrival = bag.arrival
            ).apply {
                this.milestones = bag.status.filterMilestones()
            }
        }

    /**
     * Keeps only statuses whose state equals the string form of some MilestoneCode entry, and
     * turns each into a Milestone using valueOf on that state. It then keeps only the codes that
     * config lists; a null list from config keeps them all. Example: if config returns a list with
     * a single code, statuses matching any other entry are dropped too.
     */
    private fun List<TrackMyBagStatus>.filterMilestones(): List<Milestone> {
        return this.filter { status ->
            MilestoneCode.entries.map { it.toString() }.contains(status.state)
        }.map {
            Milestone(
                code = MilestoneCode.valueOf(it.state),
                description = it.label,
                utcDateTime = it.datetime
            )
        }.filter { milestone ->
            config.getMilestoneCodes()?.contains(milestone.code) ?: true
        }
    }

    /**
     * Joins the description lines with joinToString's default ", " separator, so ["A", "B"]
     * becomes "A, B"; a missing category becomes "".
     */
    fun toInventoryLetter(inventoryLetterDto: InventoryLetterDto, tagNumber: String): InventoryLetter =
        InventoryLetter(
            tagNumber = tagNumber,
            category = inventoryLetterDto.category.orEmpty(),
            description = inventoryLetterDto.descriptionList.joinToString()
        )

    /**
     * Colour, type and material come from splitting colorType. A colorType that is null or shorter
     * than seven characters leaves all three null.
     */
    fun toRecoveryBag(bag: BagDto, ahlReference: String): RecoveryBag =
        RecoveryBag(
            ahlReference = ahlReference,
            seqNumber = bag.seqNumber,
            brand = bag.brand,
            color = bag.colorType?.parseColorType()?.color,
            type = bag.colorType?.parseColorType()?.type,
            material = bag.colorType?.parseColorType()?.material,
            deliveryDate = bag.deliveryDate,
            tagNumber = bag.tagNumber
        ).apply {
            // Inventory letters are built only when the bag has a tag number, because each
            // letter's NOT NULL tagNumber references RecoveryBag.tagNumber. With no tag number or
            // no letter list, the result is empty.
            inventoryLetters = bag.tagNumber?.let { tagNumber ->
                bag.inventoryLetterList?.map {
                    toInventoryLetter(it, tagNumber)
                }
            } ?: emptyList()
        }

    private fun PaxRoutingDto.toFlightSegment(ahlReference: String): RecoveryBagFlightSegment =
        RecoveryBagFlightSegment(
            ahlReference = ahlReference,
            destination = destination.orEmpty(),
            flightNumber = flightNumber.orEmpty(),
            origin = origin.orEmpty(),
            ltDepartureDate = date.orEmpty()
        )

    /**
     * Null stays null, and the passenger fields are copied without defaulting.
     */
    private fun RecoveryBagPassengerDto?.toPassenger(): RecoveryBagPassenger? =
        this?.let {
            RecoveryBagPassenger(
                phone1 = phone1,
                phone2 = phone2,
                email1 = email1,
                email2 = email2,
                firstname = firstname,
                lastname1 = lastname1,
                lastname2 = lastname2,
                lastname3 = lastname3,
                pnr = pnr
            )
        }

    /**
     * Null stays null. validityDate passes through unchanged, while the other fields default to
     * "".
     */
    private fun TempRecoveryBagAddressDto?.toTemporaryAddress(): RecoveryBagAddress? =
        this?.run {
            RecoveryBagAddress(
                city = city.orEmpty(),
                country = country.orEmpty(),
                stateOrRegion = stateOrRegion.orEmpty(),
                postalCode = postalCode.orEmpty(),
                addressLine = line.orEmpty(),
                validityDate = validityDate
            )
        }

    /**
     * Never returns null: a missing address becomes one with every given field set to "".
     */
    private fun RecoveryBagAddressDto?.toAddress(): RecoveryBagAddress =
        RecoveryBagAddress(
            city = this?.city?.orEmpty() ?: "",
            country = this?.country.orEmpty(),
            stateOrRegion = this?.stateOrRegion.orEmpty(),
            postalCode = this?.postalCode.orEmpty(),
            addressLine = this?.line.orEmpty()
        )

    // First two characters are the colour, the next two the type, the last three the material
    private fun String.parseColorType(): BagColorTypeParts? =
        if (this.length >= 7) {
            // Example: "ABCDEFG" gives colour "AB", type "CD" and material "EFG". For longer
            // strings the material is still the last three characters, so "ABCDXEFG" gives
            // material "EFG" and the character at index 4 is not used.
            BagColorTypeParts(
                color = substring(0, 2),
                type = substring(2, 4),
                material = substring(length - 3)
            )
        } else null

    private fun BagFeatureColorDto.toFeatureColor(): BagFeatureColor =
        BagFeatureColor(
            code = code.orEmpty(),
            translatedName = translatedName.orEmpty()
        )

    private fun BagFeatureTypeDto.toFeatureType(): BagFeatureType =
        BagFeatureType(
            code = code.orEmpty(),
            translatedName = translatedName.orEmpty()
        )

    private fun BagFeatureMaterialDto.toFeatureMaterial(): BagFeatureMaterial =
        BagFeatureMaterial(
            code = code.orEmpty(),
            translatedName = translatedName.orEmpty()
        )

    private fun BagStationResponseDto.toStation(): RecoveryBagStation =
        RecoveryBagStation(
            code = code.orEmpty(),
            name = name.orEmpty(),
            city = city.orEmpty(),
            pickupOnly = pickupOnly.orEmpty(),
            pickupSchedule = pickupSchedule.orEmpty(),
            customDelivery = customDelivery.orEmpty(),
            noPickup = noPickup.orEmpty(),
            openHour1 = openHour1.orEmpty(),
            openHour2 = openHour2.orEmpty(),
            openHour3 = openHour3.orEmpty()
        )

    /**
     * tag and lastName are the parent RecoveryBagData key and match the status table's foreign
     * key.
     */
    private fun StatusDto.toRecoveryStatus(tag: String, lastName: String): RecoveryBagStatus =
        RecoveryBagStatus(
            state = state.orEmpty(),
            label = label.orEmpty(),
            datetime = datetime.orEmpty(),
            recoveryBagTag = tag,
            recoveryBagLastName = lastName
        )

    /**
     * Missing values become empty strings, so filterMilestones compares states against "" and
     * never against null.
     */
    private fun StatusDto.toTrackMyBagStatus(): TrackMyBagStatus =
        TrackMyBagStatus(
            state = state ?: "",
            label = label ?: "",
            datetime = datetime ?: ""
        )
    //endregion
}

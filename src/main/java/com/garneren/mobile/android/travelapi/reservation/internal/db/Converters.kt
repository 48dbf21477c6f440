/*
 * Maps the reservation enums to text columns and back, for the Room database that registers this
 * class through @TypeConverters. Room calls a writer when it stores an enum field and the matching
 * reader when it loads one. Writers keep toString(). Readers pass null through unchanged and turn
 * text they cannot match into a fallback value instead of failing the query. Most readers match by
 * constant name with valueOf. Loyalty program codes, seat product name codes and document types
 * are read differently.
 */
package com.garneren.mobile.android.travelapi.reservation.internal.db

import androidx.room.TypeConverter
import com.garneren.mobile.android.travelapi.reservation.entity.ResDocument
import com.garneren.mobile.android.travelapi.reservation.enums.ResAncillaryProductType
import com.garneren.mobile.android.travelapi.reservation.enums.ResApisAddressType
import com.garneren.mobile.android.travelapi.reservation.enums.ResBaggageAllowanceCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResBaggageUnitType
import com.garneren.mobile.android.travelapi.reservation.enums.ResCarType
import com.garneren.mobile.android.travelapi.reservation.enums.ResCheckInStatusType
import com.garneren.mobile.android.travelapi.reservation.enums.ResDimensionType
import com.garneren.mobile.android.travelapi.reservation.enums.ResEmergencyContactRelationType
import com.garneren.mobile.android.travelapi.reservation.enums.ResItineraryType
import com.garneren.mobile.android.travelapi.reservation.enums.ResLengthUnitType
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoungeEligibilityType
import com.garneren.mobile.android.travelapi.reservation.enums.ResLoyaltyProgramCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResMarketingFlightStatusType
import com.garneren.mobile.android.travelapi.reservation.enums.ResMealProductTypeCode
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerTitleType
import com.garneren.mobile.android.travelapi.reservation.enums.ResPassengerType
import com.garneren.mobile.android.travelapi.reservation.enums.ResRefreshStatus
import com.garneren.mobile.android.travelapi.reservation.enums.ResReservationStatusType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSeatCharacteristicType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSeatProductNameCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSeatProductTypeCodeType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSegmentType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSpecialBaggageProductNameType
import com.garneren.mobile.android.travelapi.reservation.enums.ResSpecialServiceRequestNameType
import com.garneren.mobile.android.travelapi.reservation.enums.ResUMContactGender
import com.garneren.mobile.android.travelapi.reservation.enums.ResUMContactType
import com.garneren.mobile.android.travelapi.reservation.enums.ResWeightUnitType

/**
 * Room creates this class itself through its no-argument constructor, so it keeps no state and
 * every method is a standalone mapping. Being internal, it can only be used directly from inside
 * this module.
 */
internal class Converters {

    /**
     * Writers like this one store toString(), which for an enum is the constant's name unless the
     * enum overrides it. The matching reader uses valueOf, which accepts only the exact,
     * case-sensitive name, so stored text reads back as the same constant only while toString is
     * not overridden.
     */
    @TypeConverter
    fun ancillaryProductTypeToString(type: ResAncillaryProductType?) = type?.toString()

    /**
     * Null text stays null, so a null column loads as a null field. Text that names no constant,
     * such as a value stored before a constant was renamed or removed, makes valueOf throw
     * IllegalArgumentException, and the catch returns Default. This enum's fallback is spelled
     * Default, not the DEFAULT used by the other enums here.
     */
    @TypeConverter
    fun parseAncillaryProductType(text: String?) =
        text?.let { try { ResAncillaryProductType.valueOf(it) } catch (e: Exception) { ResAncillaryProductType.Default } }

    @TypeConverter
    fun umContactGenderToString(gender: ResUMContactGender?) = gender?.toString()

    /**
     * Once a fallback has been loaded and the row is saved again, the writer stores the fallback's
     * name, so the original unrecognised text is lost from the column.
     */
    @TypeConverter
    fun parseUMContactGender(text: String?) =
        text?.let { try { ResUMContactGender.valueOf(it) } catch (e: Exception) { ResUMContactGender.DEFAULT } }

    @TypeConverter
    fun apisAddressTypeToString(type: ResApisAddressType?) = type?.toString()

    @TypeConverter
    fun parseApisAddressType(text: String?) =
        text?.let { try { ResApisAddressType.valueOf(it) } catch (e: Exception) { ResApisAddressType.DEFAULT } }

    @TypeConverter
    fun umContactTypeToString(type: ResUMContactType?) = type?.toString()

    @TypeConverter
    fun parseUMContactType(text: String?) =
        text?.let { try { ResUMContactType.valueOf(it) } catch (e: Exception) { ResUMContactType.DEFAULT } }

    @TypeConverter
    fun baggageAllowanceCodeTypeToString(type: ResBaggageAllowanceCodeType?) = type?.toString()

    @TypeConverter
    fun parseBaggageAllowanceCodeType(text: String?) = text?.let {
        try { ResBaggageAllowanceCodeType.valueOf(it) } catch (e: Exception) { ResBaggageAllowanceCodeType.DEFAULT }
    }

    @TypeConverter
    fun weightUnitTypeToString(type: ResWeightUnitType?) = type?.toString()

    @TypeConverter
    fun parseWeightUnitType(text: String?) =
        text?.let { try { ResWeightUnitType.valueOf(it) } catch (e: Exception) { ResWeightUnitType.DEFAULT } }

    @TypeConverter
    fun baggageUnitTypeToString(type: ResBaggageUnitType?) = type?.toString()

    @TypeConverter
    fun parseBaggageUnitType(text: String?) =
        text?.let { try { ResBaggageUnitType.valueOf(it) } catch (e: Exception) { ResBaggageUnitType.DEFAULT } }

    @TypeConverter
    fun carTypeToString(type: ResCarType?) = type?.toString()

    @TypeConverter
    fun parseCarType(text: String?) =
        text?.let { try { ResCarType.valueOf(it) } catch (e: Exception) { ResCarType.DEFAULT } }

    @TypeConverter
    fun checkInStatusTypeToString(type: ResCheckInStatusType?) = type?.toString()

    @TypeConverter
    fun parseCheckInStatusType(text: String?) =
        text?.let { try { ResCheckInStatusType.valueOf(it) } catch (e: Exception) { ResCheckInStatusType.DEFAULT } }

    @TypeConverter
    fun dimensionTypeToString(type: ResDimensionType?) = type?.toString()

    @TypeConverter
    fun parseDimensionType(text: String?) =
        text?.let { try { ResDimensionType.valueOf(it) } catch (e: Exception) { ResDimensionType.DEFAULT } }

    /**
     * The enum is nested inside the ResDocument entity, so its converter pair references it
     * through the outer class.
     */
    @TypeConverter
    fun documentTypeToString(type: ResDocument.ResDocumentType?) = type?.toString()

    /**
     * Unlike the other readers, unrecognised document type text loads as null rather than as a
     * default constant. Callers therefore get the same result for a null column and for a value
     * that no longer matches a constant.
     */
    @TypeConverter
    fun parseDocumentType(text: String?) =
        text?.let { try { ResDocument.ResDocumentType.valueOf(it) } catch (e: Exception) { null } }

    @TypeConverter
    fun emergencyContactRelationTypeToString(type: ResEmergencyContactRelationType?) = type?.toString()

    @TypeConverter
    fun parseEmergencyContactRelationType(text: String?) =
        text?.let { try { ResEmergencyContactRelationType.valueOf(it) } catch (e: Exception) { ResEmergencyContactRelationType.DEFAULT } }

    @TypeConverter
    fun itineraryTypeToString(type: ResItineraryType?) = type?.toString()

    @TypeConverter
    fun parseItineraryType(text: String?) =
        text?.let { try { ResItineraryType.valueOf(it) } catch (e: Exception) { ResItineraryType.DEFAULT } }

    @TypeConverter
    fun lengthUnitTypeToString(type: ResLengthUnitType?) = type?.toString()

    @TypeConverter
    fun parseLengthUnitType(text: String?) =
        text?.let { try { ResLengthUnitType.valueOf(it) } catch (e: Exception) { ResLengthUnitType.DEFAULT } }

    @TypeConverter
    fun loungeEligibilityTypeToString(type: ResLoungeEligibilityType?) = type?.toString()

    @TypeConverter
    fun parseLoungeEligibilityType(text: String?) =
        text?.let { try { ResLoungeEligibilityType.valueOf(it) } catch (e: Exception) { ResLoungeEligibilityType.DEFAULT } }

    @TypeConverter
    fun loyaltyProgramCodeTypeToString(type: ResLoyaltyProgramCodeType?) = type?.toString()

    /**
     * Compares the text with each entry's code property instead of looking up the name with
     * valueOf. first throws NoSuchElementException when no entry's code equals the text, and the
     * catch turns that into DEFAULT. Because the writer above stores toString(), a saved value
     * reads back as itself only when its toString equals its code.
     */
    @TypeConverter
    fun parseLoyaltyProgramCodeType(text: String?) =
        text?.let { try { ResLoyaltyProgramCodeType.entries.first { v -> v.code == text } } catch (e: Exception) { ResLoyaltyProgramCodeType.DEFAULT } }

    @TypeConverter
    fun marketingFlightStatusTypeToString(type: ResMarketingFlightStatusType?) = type?.toString()

    @TypeConverter
    fun parseMarketingFlightStatusType(text: String?) =
        text?.let { try { ResMarketingFlightStatusType.valueOf(it) } catch (e: Exception) { ResMarketingFlightStatusType.DEFAULT } }

    @TypeConverter
    fun mealProductTypeCodeToString(code: ResMealProductTypeCode?) = code?.toString()

    @TypeConverter
    fun parseMealProductTypeCode(text: String?) =
        text?.let { try { ResMealProductTypeCode.valueOf(it) } catch (e: Exception) { ResMealProductTypeCode.DEFAULT } }

    @TypeConverter
    fun passengerTitleTypeToString(type: ResPassengerTitleType?) = type?.toString()

    @TypeConverter
    fun parsePassengerTitleType(text: String?) =
        text?.let { try { ResPassengerTitleType.valueOf(it) } catch (e: Exception) { ResPassengerTitleType.DEFAULT } }

    @TypeConverter
    fun passengerTypeToString(type: ResPassengerType?) = type?.toString()

    @TypeConverter
    fun parsePassengerType(text: String?) =
        text?.let { try { ResPassengerType.valueOf(it) } catch (e: Exception) { ResPassengerType.DEFAULT } }

    @TypeConverter
    fun refreshStatusToString(status: ResRefreshStatus?) = status?.toString()

    @TypeConverter
    fun parseRefreshStatus(text: String?) =
        text?.let { try { ResRefreshStatus.valueOf(it) } catch (e: Exception) { ResRefreshStatus.DEFAULT } }

    @TypeConverter
    fun reservationStatusTypeToString(type: ResReservationStatusType?) = type?.toString()

    @TypeConverter
    fun parseReservationStatusType(text: String?) =
        text?.let { try { ResReservationStatusType.valueOf(it) } catch (e: Exception) { ResReservationStatusType.DEFAULT } }

    /**
     * Takes and returns non-null types, so unlike the readers around it there is no null
     * passthrough. Any text that is not a constant name becomes DEFAULT.
     */
    @TypeConverter
    fun parseSeatCharacteristicType(value: String): ResSeatCharacteristicType {
        return try { ResSeatCharacteristicType.valueOf(value) } catch (e: Exception) { ResSeatCharacteristicType.DEFAULT }
    }

    @TypeConverter
    fun seatProductNameCodeTypeToString(type: ResSeatProductNameCodeType?) = type?.toString()

    /**
     * Hands the lookup to findByType and returns whatever that call returns. Any exception it
     * throws is caught and mapped to DEFAULT.
     */
    @TypeConverter
    fun parseSeatProductNameCodeType(text: String?) =
        text?.let { try { ResSeatProductNameCodeType.findByType(it) } catch (e: Exception) { ResSeatProductNameCodeType.DEFAULT } }

    @TypeConverter
    fun seatProductTypeCodeTypeToString(type: ResSeatProductTypeCodeType?) = type?.toString()

    @TypeConverter
    fun parseSeatProductTypeCodeType(text: String?) =
        text?.let { try { ResSeatProductTypeCodeType.valueOf(it) } catch (e: Exception) { ResSeatProductTypeCodeType.DEFAULT } }

    @TypeConverter
    fun segmentTypeToString(type: ResSegmentType?) = type?.toString()

    @TypeConverter
    fun parseSegmentType(text: String?) =
        text?.let { try { ResSegmentType.valueOf(it) } catch (e: Exception) { ResSegmentType.DEFAULT } }

    @TypeConverter
    fun specialBaggageProductNameTypeToString(type: ResSpecialBaggageProductNameType?) = type?.toString()

    @TypeConverter
    fun parseSpecialBaggageProductNameType(text: String?) =
        text?.let { try { ResSpecialBaggageProductNameType.valueOf(it) } catch (e: Exception) { ResSpecialBaggageProductNameType.DEFAULT } }

    @TypeConverter
    fun specialServiceRequestNameTypeToString(type: ResSpecialServiceRequestNameType?) = type?.toString()

    @TypeConverter
    fun parseSpecialServiceRequestNameType(text: String?) =
        text?.let { try { ResSpecialServiceRequestNameType.valueOf(it) } catch (e: Exception) { ResSpecialServiceRequestNameType.DEFAULT } }
}
